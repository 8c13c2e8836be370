/*
 * Package-private callback that receives an Order, usable only inside this package.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Order;

/**
 * 处理页面上预约的车被修改的情况的监听器
 */

interface BookedCarInfoUpdateListener {
	void onBookedCarInfoUpdated(Order order);
}
