/*
 * Single callback passing an IllegalDriveInfo object, with no return value.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;

/**
 * 违章缴纳监听
 */

public interface OnIllegalPayListener {
	void onIllegalPay(IllegalDriveInfo illegalDriveInfo);
}
