package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * A car type offered by an activity: p7_5 and p7_2 form its label, p7_4 the cars left.
 */
public class CarTypeBean implements Serializable {
    private String p7_2;
    private String p7_4;
    private String p7_5;

    public String getP7_2() {
        return p7_2;
    }

    /**
     * The cars-left count is kept as a string, so it must be parsed before any numeric comparison.
     */
    public String getP7_4() {
        return p7_4;
    }

    public String getP7_5() {
        return p7_5;
    }
}
