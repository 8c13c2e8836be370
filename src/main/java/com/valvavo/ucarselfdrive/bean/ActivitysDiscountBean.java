package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * One activity discount line: p9_3 its name, p9_2 the amount.
 */
public class ActivitysDiscountBean implements Serializable {
    /**
     * There are no setters, so both values are returned exactly as they were stored.
     */
    private String p9_2;
    private String p9_3;

    public String getP9_2() {
        return p9_2;
    }

    public String getP9_3() {
        return p9_3;
    }
}
