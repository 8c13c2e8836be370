/*
 * Single callback passing two DayTimeEntity values, a start and an end.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.DayTimeEntity;

/**
 * 传入起始还车时间的监听器
 */

public interface OnDataFirstListener {
	void onFirsted(DayTimeEntity startTime, DayTimeEntity endTime);
}
