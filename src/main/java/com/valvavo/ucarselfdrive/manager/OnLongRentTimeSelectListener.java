/*
 * Single callback that passes the chosen start and end times as one RentCarTimeInfo.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;

/**
 * 当前选择的开始和结束时间的监听器
 */

public interface OnLongRentTimeSelectListener {
	void onTimeSelected(RentCarTimeInfo rentCarTimeInfo);
}
