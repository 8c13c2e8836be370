/*
 * Holds an exchange code and an activity type, both as plain strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 兑换码兑换
 */
public class ReDeemParams extends BaseRequestParams {
    /**
     * Both fields stay null until their setters run; the setters assign without checking or
     * trimming.
     */
    public String exchangeCode;
    public String activityType;

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
