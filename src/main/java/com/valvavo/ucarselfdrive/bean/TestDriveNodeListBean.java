/*
 * Wraps a single node list, which getNodeList returns exactly as stored, and null until setP6 or
 * deserialization fills it.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TestDriveNodeListBean implements Serializable {
    private ArrayList<NodeBeanForLong> p6;

    public ArrayList<NodeBeanForLong> getNodeList() {
        return p6;
    }

    public void setP6(ArrayList<NodeBeanForLong> p6) {
        this.p6 = p6;
    }
}
