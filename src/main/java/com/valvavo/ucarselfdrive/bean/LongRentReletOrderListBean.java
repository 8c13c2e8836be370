/*
 * Wraps the list of renewal order entries that LongRentDetailBean exposes; getList returns the
 * stored reference, which may be null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentReletOrderListBean implements Serializable {
     private ArrayList<LongRentReletOrderBean> list;

    public ArrayList<LongRentReletOrderBean> getList() {
        return list;
    }

    public void setList(ArrayList<LongRentReletOrderBean> list) {
        this.list = list;
    }
}
