/*
 * Single no-argument callback that carries no data about the selection itself.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 重新选择时间监听器
 */

public interface OnChooseDataAgainListener {
	void onSelected();
}
