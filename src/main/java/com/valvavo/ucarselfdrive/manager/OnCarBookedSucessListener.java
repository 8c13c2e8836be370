/*
 * Three callbacks: success and countdown end each receive the Order, and failure receives an int
 * flag.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Order;

/**
 * 预约车之后监听器
 */

public interface OnCarBookedSucessListener {
	void onCarBookedSucess(Order order);

	//倒计时结束
	void onOrderCountDownFinished(Order order);

	//预约失败
	void onCarBookedFaild(int isReBookSucess);
}
