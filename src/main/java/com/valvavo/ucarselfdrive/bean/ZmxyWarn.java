/*
 * Serializable pair of warning strings, zmxyOrderWarn and zmxyIllegalWarn, each with a plain
 * getter and setter; neither value is validated or defaulted.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 芝麻信用预警、超额提醒
 */

public class ZmxyWarn implements Serializable{
    private String zmxyOrderWarn;
    private String zmxyIllegalWarn;

    public String getZmxyOrderWarn() {
        return zmxyOrderWarn;
    }

    public void setZmxyOrderWarn(String zmxyOrderWarn) {
        this.zmxyOrderWarn = zmxyOrderWarn;
    }

    public String getZmxyIllegalWarn() {
        return zmxyIllegalWarn;
    }

    public void setZmxyIllegalWarn(String zmxyIllegalWarn) {
        this.zmxyIllegalWarn = zmxyIllegalWarn;
    }
}
