/*
 * Reports whether p1 carries the exact text "true".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class OrderUnPayOrderInfo implements Serializable {

    private String p1;

    public boolean hasNotPayOrder() {
        // The comparison is case-sensitive, so "TRUE" or "1" give false.
        return !Utils.isEmpty(p1) && "true".equals(p1);
    }
}
