/*
 * Three callbacks: one receives long-rent car info, the other two take no arguments.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;

/**
 * 长租页面的所有操作回调到当前页面
 */

public interface OnLongRentCarOperatorListener {
	void showLongRentCarCalendar(LongRentCarInfo longRentCarInfo);

	void onOrderSubmited();

	void onRefresh();
}
