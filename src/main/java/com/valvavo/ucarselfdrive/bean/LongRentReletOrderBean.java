/*
 * One renewal order entry with an id, a title and a time, each read through a getter that turns an
 * empty value into "" and stores it back. LongRentReletOrderListBean holds a list of these,
 * reached from LongRentDetailBean.getOrderReletOrderListBean.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class LongRentReletOrderBean implements Serializable {
    private String p1;//订单号
    private String p2;//订单名称
    private String p3;

    public String getOrderId() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getOrderTitle() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getTime() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
