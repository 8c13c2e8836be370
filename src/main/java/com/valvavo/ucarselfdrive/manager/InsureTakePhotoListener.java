/*
 * Single callback with no arguments, meant to be overridden by the implementing screen.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 投保拍照退出监听器
 */

public interface InsureTakePhotoListener {
	void insure();
}
