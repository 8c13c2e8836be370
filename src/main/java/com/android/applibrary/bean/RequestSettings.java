/*
 * Carries per-request options, whether errors are handled and a timeout in milliseconds, next to
 * class-wide static defaults for timing and attempt counts.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * The static values are neither final nor per instance, so changing one affects every user of the
 * class; 30 * 1000 is 30000 ms and 1000 * 5 is 5000 ms.
 */
public class RequestSettings implements Serializable {

	/**
	 * 第一次超时时间
	 */
	public static int FIRST_REQUEST_TIMEOUT_MS = 30 * 1000;

	/**
	 * 周期时间
	 */
	public static int CHERKER_REQUEST_TIMEOUT_MS = 1000 * 5;

	/**
	 * 尝试次数
	 */
	public static int REQUEST_COUNTS = 10;

	/**
	 * 重试次数
	 */
	public static int DEFAULT_MAX_RETRIES = 0;

	/**
	 * 超时设置系数
	 */
	public static int DEFAULT_BACKOFF_MULT = 0;

	/**
	 * 是否处理错误
	 */
	public boolean handleError = true;
	/**
	 * 超时时间
	 */
	public int timeOutMs = 60000;


	/**
	 * Sets the same values as the field initialisers, handleError true and 60000 ms, which is 60
	 * s.
	 */
	public RequestSettings() {
		this.handleError = true;
		this.timeOutMs = 60000;
	}

	public RequestSettings(boolean handleError, int timeOutMs) {
		super();
		this.handleError = handleError;
		this.timeOutMs = timeOutMs;
	}

	public boolean isHandleError() {
		return handleError;
	}

	public void setHandleError(boolean handleError) {
		this.handleError = handleError;
	}

	public int getTimeOutMs() {
		return timeOutMs;
	}

	public void setTimeOutMs(int timeOutMs) {
		this.timeOutMs = timeOutMs;
	}

}
