/*
 * Four payment-option strings whose getters turn an empty value into "" and write that back into
 * the field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class PayWayBean implements Serializable {

    private String p2_1;
    private String p2_2;
    private String p2_3;
    private String p2_4;

    public String getPayWayId() {
        // After this call p2_1 holds "" if Utils.isEmpty reported it empty. The other three
        // getters follow the same rule for their own field.
        p2_1 = Utils.isEmpty(p2_1) ? "" : p2_1;
        return p2_1;
    }

    public void setP2_1(String p2_1) {
        this.p2_1 = p2_1;
    }

    public String getPayWayTitle() {
        p2_2 = Utils.isEmpty(p2_2) ? "" : p2_2;
        return p2_2;
    }

    public void setP2_2(String p2_2) {
        this.p2_2 = p2_2;
    }

    public String getPayTimes() {
        p2_3 = Utils.isEmpty(p2_3) ? "" : p2_3;
        return p2_3;
    }

    public void setP2_3(String p2_3) {
        this.p2_3 = p2_3;
    }

    public String getPaySaved() {
        p2_4 = Utils.isEmpty(p2_4) ? "" : p2_4;
        return p2_4;
    }

    public void setP2_4(String p2_4) {
        this.p2_4 = p2_4;
    }
}
