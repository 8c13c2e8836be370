/*
 * Serializable validation payload whose single flag p1 is normalised like the other beans and read
 * as true only when it equals "1".
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class LongRentReletValidateInfo implements Serializable {
    public String p1; //1-可以重租，0-不能重租

    public boolean canReRent() {
        this.p1 = Utils.isEmpty(p1) ? "" : p1;
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }
}
