/*
 * Wraps the parking-point list p6 of NodeBeanForLong items; getP6 returns null until setP6 is
 * called.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分时租赁停放点信息
 */

public class NodeBeanForShortBean implements Serializable {
    private ArrayList<NodeBeanForLong> p6;

    public ArrayList<NodeBeanForLong> getP6() {
        return p6;
    }

    public void setP6(ArrayList<NodeBeanForLong> p6) {
        this.p6 = p6;
    }
}
