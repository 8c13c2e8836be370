/*
 * Holds one key and value string pair. Each getter replaces an empty field with "" and writes it
 * back, so reads never return null, even when nothing was ever set.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class LongOrderInfoBean implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        key = Utils.isEmpty(key) ? "" : key;
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        value = Utils.isEmpty(value) ? "" : value;
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
