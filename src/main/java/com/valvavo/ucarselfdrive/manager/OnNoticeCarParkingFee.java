/*
 * Single callback that hands over a Car for the implementer to inspect.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * 表明当前车辆是否是车位费车型的监听器
 */

public interface OnNoticeCarParkingFee {
	void onNotice(Car car);
}
