/*
 * Concrete class with two empty hooks, so subclasses override only what they need.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * Dialog操作监听器
 */

public class DialogOperateListener {

	public void onInsure() {

	}

	public void onCancle() {

	}
}
