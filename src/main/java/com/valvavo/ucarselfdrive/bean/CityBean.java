/*
 * Describes one entry of a city list: an operator id in p3_1, a name in p3_2 and a long-rent flag
 * in p3_3. Each getter writes "" back into an empty field before using it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class CityBean implements Serializable {
    private String p3_2;
    private String p3_1;
    private String p3_3;//0 未开通，1 开通

    public String getCityOperatorId() {
        p3_1=Utils.isEmpty(p3_1)? "":p3_1;
        return p3_1;
    }

    public void setP3_1(String p3_1) {
        this.p3_1 = p3_1;
    }

    public String getCityName() {
        p3_2=Utils.isEmpty(p3_2)? "":p3_2;
        return p3_2;
    }

    public void setP3_2(String p3_2) {
        this.p3_2 = p3_2;
    }

    /**
     * Only the exact string "1" counts as open.
     */
    public boolean hasLongActivity() {
        p3_3=Utils.isEmpty(p3_3)? "":p3_3;
        return "1".equals(p3_3);
    }

    public void setP3_3(String p3_3) {
        this.p3_3 = p3_3;
    }
}
