/*
 * Holds one predicted price as a raw string, without parsing it.
 */
package com.valvavo.ucarselfdrive.bean;

public class ApplyUsecarPredictPrice {
    private String p1;

    public String getPredictPrice() {
        return p1;
    }
}
