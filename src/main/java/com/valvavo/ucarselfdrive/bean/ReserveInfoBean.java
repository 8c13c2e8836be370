/*
 * Holds four reservation strings, p200_1 to p200_4. Each getter stores and returns "" whenever
 * Utils.isEmpty reports its field as empty, and otherwise returns the value as set.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 预约租车信息
 */

public class ReserveInfoBean implements Serializable {
    private String p200_1;
    private String p200_2;
    private String p200_3;
    private String p200_4;

    public String getP200_1() {
        // Because the getter writes back, the field is normalized after the first read, and a
        // later serialization carries "" rather than the original empty value.
        p200_1 = Utils.isEmpty(p200_1) ? "" : p200_1;
        return p200_1;
    }

    public void setP200_1(String p200_1) {
        this.p200_1 = p200_1;
    }

    public String getP200_2() {
        p200_2 = Utils.isEmpty(p200_2) ? "" : p200_2;
        return p200_2;
    }

    public void setP200_2(String p200_2) {
        this.p200_2 = p200_2;
    }

    public String getP200_3() {
        p200_3 = Utils.isEmpty(p200_3) ? "" : p200_3;
        return p200_3;
    }

    public void setP200_3(String p200_3) {
        this.p200_3 = p200_3;
    }

    public String getP200_4() {
        p200_4 = Utils.isEmpty(p200_4) ? "" : p200_4;
        return p200_4;
    }

    public void setP20_4(String p200_4) {
        this.p200_4 = p200_4;
    }
}
