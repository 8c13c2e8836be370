package com.android.applibrary.manager;

/**
 * 功能： 监听处理事件
 */
public abstract class OnCalendarSelectedListener {
	/**
	 * 初始化日期，方便列表初始化页面
	 * 
	 * @param position
	 */
	public void onInitCalanderChoosed(int position) {

	}

	/**
	 * 日期数据发生更改
	 *
	 * @param dateMills 所选日期的时间戳
	 */
	public void onCalanderSelected(long dateMills) {

	}
}
