/*
 * Serializable holder of three strings with getters and setters; only the third is normalised when
 * read.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class BananerBean implements Serializable {
    private String p1_1;
    private String p1_2;
    private String p1_3;

    public String getP1_1() {
        return p1_1;
    }

    public void setP1_1(String p1_1) {
        this.p1_1 = p1_1;

    }

    public String getP1_2() {
        return p1_2;
    }

    public void setP1_2(String p1_2) {
        this.p1_2 = p1_2;
    }

    public String getP1_3() {
        // Writes "" back into p1_3 when it is null or empty, so after the first read the field
        // stays non-null until setP1_3 stores null again.
        p1_3 = Utils.isEmpty(p1_3) ? "" : p1_3;
        return p1_3;
    }

    public void setP1_3(String p1_3) {
        this.p1_3 = p1_3;
    }
}
