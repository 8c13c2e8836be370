/*
 * Single callback passing two long values, a start time and an acquire time.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 政务时间选择 监听器
 */

public interface ApplyGovTimeSelectListener {
	void onTimeSelect( long startTime, long acquireTime);
}
