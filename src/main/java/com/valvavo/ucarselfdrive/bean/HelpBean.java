/*
 * One help entry with an id, a title and a link, plus a viewed marker that hasLooked turns into a
 * boolean.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class HelpBean implements Serializable{
    private String p1;//id
    private String p2;//标题
    private String p3;//url
    private String p4;//是否已经查看过的标记

    public String getId() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getTitle() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getUrl() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    /**
     * Returns true only when p4 is exactly "0"; "1", an empty string or an unset marker all give
     * false.
     */
    public boolean hasLooked() {
        return "0".equals(p4);
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }
}
