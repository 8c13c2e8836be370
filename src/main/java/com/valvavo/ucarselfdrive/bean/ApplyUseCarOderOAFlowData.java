/*
 * Read-only record of one approval-flow step holding handler name, status and handling time as raw
 * strings.
 */
package com.valvavo.ucarselfdrive.bean;

public class ApplyUseCarOderOAFlowData {
    private String p1;
    private String p2;
    private String p3;

    public String getHandlerPersonName() {
        return p1;
    }

    public String getCurrentStatus() {
        return p2;
    }

    public String getHanderTime() {
        return p3;
    }
}
