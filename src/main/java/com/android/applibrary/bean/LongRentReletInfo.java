/*
 * Serializable payload with the relet terms. Each getter swaps a value that Utils.isEmpty reports
 * as empty for "" and stores it back before returning, and isCanRelet turns the flag into a
 * boolean.
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class LongRentReletInfo implements Serializable {
    public String canRelet; //是否可以续租  1：可以，0：不可以
    public String minMonth; //最少延长月数
    public String maxMonth; //最多延长月数
    public String reletBeginTime; //续租开始时间
    public String reletDesc; //续租描述 需求中分平台，其它

    public boolean isCanRelet() {
        this.canRelet = Utils.isEmpty(canRelet) ? "" : canRelet;
        // Only the exact string "1" allows a relet; "0", empty or any other value gives false.
        return "1".equals(canRelet);
    }

    public void setCanRelet(String canRelet) {
        this.canRelet = canRelet;
    }

    public String getMinMonth() {
        this.minMonth = Utils.isEmpty(minMonth) ? "" : minMonth;
        // Month counts stay strings, and parsing them into numbers is left to the caller.
        return minMonth;
    }

    public void setMinMonth(String minMonth) {
        this.minMonth = minMonth;
    }

    public String getMaxMonth() {
        this.maxMonth = Utils.isEmpty(maxMonth) ? "" : maxMonth;
        return maxMonth;
    }

    public void setMaxMonth(String maxMonth) {
        this.maxMonth = maxMonth;
    }

    public String getReletBeginTime() {
        this.reletBeginTime = Utils.isEmpty(reletBeginTime) ? "" : reletBeginTime;
        return reletBeginTime;
    }

    public void setReletBeginTime(String reletBeginTime) {
        this.reletBeginTime = reletBeginTime;
    }

    public String getReletDesc() {
        this.reletDesc = Utils.isEmpty(reletDesc) ? "" : reletDesc;
        return reletDesc;
    }

    public void setReletDesc(String reletDesc) {
        this.reletDesc = reletDesc;
    }
}
