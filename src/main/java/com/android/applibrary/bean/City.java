/*
 * Serializable value holder with a name and three public fields and no behaviour.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

public class City implements Serializable {

    public String name;

    public int ProID;
    public int ProSort;
    public String ProRemark;

}
