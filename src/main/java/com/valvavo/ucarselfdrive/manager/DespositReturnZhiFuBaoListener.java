/*
 * Single no-argument callback with nothing returned to the caller.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 支付宝退款监听器
 */

public interface DespositReturnZhiFuBaoListener {
	void onDespositReturnSucesss();
}
