/*
 * Lazily created singleton that holds the URL, the booking request and the Car of the last booking
 * in memory only, so the values are lost when the process ends. Every field starts null and is
 * overwritten by its setter. Nothing here persists or clears them.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.request.SubmitBookingRequest;

/**
 * 上次预约车的时候用到的相关信息的缓存
 */

public class LastBookCarReqestInfoManager {
	private String url;
	private SubmitBookingRequest submitBookingRequest;
	private Car car;
	private static LastBookCarReqestInfoManager lastBookCarReqestInfoManager;

	private LastBookCarReqestInfoManager() {
	}

	public static LastBookCarReqestInfoManager getInstance() {
		if (lastBookCarReqestInfoManager == null) {
			lastBookCarReqestInfoManager = new LastBookCarReqestInfoManager();
		}
		return lastBookCarReqestInfoManager;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public SubmitBookingRequest getSubmitBookingRequest() {
		return submitBookingRequest;
	}

	public void setSubmitBookingRequest(SubmitBookingRequest submitBookingRequest) {
		this.submitBookingRequest = submitBookingRequest;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}
}
