/*
 * Single callback with no arguments and no return value.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 跳转到地图去借车的监听器
 */

public interface ApplyGovOutCarsListener {
	void onGoMapsForCars();
}
