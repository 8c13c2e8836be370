/*
 * Abstract class with empty click hooks. The right-click hook accepts any number of strings.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 对话框操作的监听器
 */

public abstract class OnDialogOperatorListener {
	public void onLeftClick() {}
	public void onRightClick(String... params) {}
}
