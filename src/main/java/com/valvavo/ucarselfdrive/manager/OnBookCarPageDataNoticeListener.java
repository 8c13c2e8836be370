/*
 * Two callbacks: one passes an int rent type together with a Car, the other passes nothing.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * 预约车辆数据的监听器
 */

public interface OnBookCarPageDataNoticeListener {
	void onRentTypeChanged(int rentType, Car car);

	void onBookCarSucess();
}
