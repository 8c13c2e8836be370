/*
 * Single callback receiving the updated CarStationCarsInfo object for the implementer to redraw.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;

/**
 * 车站车辆信息改变的监听器
 */

public interface OnCarStationCarsInfoChangeListener {
	void onCarStationCarsInfoChanged(CarStationCarsInfo carStationCarsInfo);
}
