/*
 * Holds the parameters returned for a UnionPay payment together with coupon status fields. The
 * fields are public and the getters return them unchanged, with no empty-string normalization, so
 * null can come back.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 银联支付参数
 */
public class UnionPayParams implements Serializable {

	public String tn;
	public String accNo;
    /*优惠券是否被占用  "1"  是  "0"  否*/
	public String checkCoupon;
	public String couponStatus;
	public String couponMsg;

	public String getTn() {
		return tn;
	}

	public String getAccNo() {
		return accNo;
	}

	public String getCheckCoupon() {
		return checkCoupon;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public String getCouponMsg() {
		return couponMsg;
	}
}
