package com.valvavo.ucarselfdrive.manager;

/**
 * 支付宝冻结押金监听器
 */

public interface OnAliPreAuthorChargeListener {
	//支付冻结押金成功
	void onStatusCharged();
}
