/*
 * Wraps a paid count t_1 with a list of LongOnePayedBean entries. getPayedNum normalises an empty
 * count to "" in place, while getLi returns the list unchanged and may return null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongPayedBean implements Serializable {
    private String t_1;
    private ArrayList<LongOnePayedBean> li;

    public String getPayedNum() {
        t_1 = Utils.isEmpty(t_1) ? "" : t_1;
        return t_1;
    }

    public void setT_1(String t_1) {
        this.t_1 = t_1;
    }

    public ArrayList<LongOnePayedBean> getLi() {
        return li;
    }

    public void setLi(ArrayList<LongOnePayedBean> li) {
        this.li = li;
    }
}
