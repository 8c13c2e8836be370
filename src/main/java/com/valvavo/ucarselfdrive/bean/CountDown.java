/*
 * Holds one countdown value as text, in a public field that the setter also writes.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class CountDown implements Serializable {
    public String counttime;

    public String getCounttime() {
        return counttime;
    }

    public void setCounttime(String counttime) {
        this.counttime = counttime;
    }
}
