/*
 * Wraps a list of reason beans. getList returns the stored list itself, not a copy, and it may be
 * null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DespositeReasonList implements Serializable {
    private ArrayList<DespositeReasonBean> list;

    public ArrayList<DespositeReasonBean> getList() {
        return list;
    }
}
