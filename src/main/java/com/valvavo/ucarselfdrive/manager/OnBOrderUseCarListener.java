/*
 * Two callbacks: success carries an Order, failure carries a URL string.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Order;

/**
 * B端订单用车监听器
 */

public interface OnBOrderUseCarListener {
	void onUseCarSucess(Order order);

	void onUseCarFailed(String url);
}
