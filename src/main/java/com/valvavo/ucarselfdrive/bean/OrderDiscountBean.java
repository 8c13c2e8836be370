/*
 * Holds one discount entry, made up of an index code and a name, and serves as the element type of
 * the order discount lists. Both getters replace a value that Utils.isEmpty reports empty with ""
 * and store that back in the field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class OrderDiscountBean implements Serializable{
    private String p19_1;//0 礼包 1 活动 2 企业1号件事
    private String p19_2;//礼包 活动 支付工单 油品加油 企业一号券
    private String helpRefresh;

    public String getIndex() {
        p19_1=Utils.isEmpty(p19_1)?"":p19_1;
        return p19_1;
    }

    public void setIndex(String index) {
        this.p19_1 = index;
    }

    public String getName() {
        p19_2=Utils.isEmpty(p19_2)?"":p19_2;
        return p19_2;
    }

    public void setName(String name) {
        this.p19_2 = name;
    }

    public String getHelpRefresh() {
        return helpRefresh;
    }

    public void setHelpRefresh(String helpRefresh) {
        this.helpRefresh = helpRefresh;
    }
}
