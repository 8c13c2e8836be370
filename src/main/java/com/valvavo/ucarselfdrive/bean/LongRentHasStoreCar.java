/*
 * Wraps one public flag string; hasStore() returns true only when it is exactly "1".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class LongRentHasStoreCar implements Serializable {
    public String hasStore;

    public boolean hasStore() {
        return !Utils.isEmpty(hasStore) && "1".equals(hasStore);
    }
}
