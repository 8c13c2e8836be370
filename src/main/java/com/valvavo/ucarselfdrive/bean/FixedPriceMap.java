/*
 * Holds a booking time window, a package kilometre limit and a payment type as strings, exposed
 * only through read-only getters; nothing in the class itself ever assigns these fields.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 特惠用车用车时间段等
 */

public class FixedPriceMap implements Serializable{
    private String custom_prebook_time_begin;//开启预约用车最早用车时间段
    private String custom_prebook_time_end;//开启预约用车最晚用车时间段
    private String limit_kilom;//套餐限制公里数
    private String pay_type;//用户支付方式

    public String getCustomPrebookTimeBegin() {
        return custom_prebook_time_begin;
    }

    public String getCustomPrebookTimeEnd() {
        return custom_prebook_time_end;
    }

    public String getLimitKilom() {
        return limit_kilom;
    }

    public String getPayType() {
        return pay_type;
    }
}
