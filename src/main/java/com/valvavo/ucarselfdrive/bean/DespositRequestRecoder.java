/*
 * Holds one deposit record: an id, a type code and name, a time, two price texts and a color
 * string, all in public fields. Every getter except getId writes "" back into its field when
 * Utils.isEmpty reports it empty, so those fields change on the first read.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class DespositRequestRecoder implements Serializable {
    public String id;
    public String type;
    public String typeName;
    public String time;
    public String priceStr;
    public String priceBelowStr;
    public String color;

    /**
     * getId alone returns its field raw. The public fields can also be read directly, which skips
     * normalization entirely.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        type=Utils.isEmpty(type)? "":type;
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        typeName=Utils.isEmpty(typeName)? "":typeName;
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTime() {
        time=Utils.isEmpty(time)? "":time;
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPriceStr() {
        priceStr=Utils.isEmpty(priceStr)? "":priceStr;
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getPriceBelowStr() {
        priceBelowStr=Utils.isEmpty(priceBelowStr)? "":priceBelowStr;
        return priceBelowStr;
    }

    public void setPriceBelowStr(String priceBelowStr) {
        this.priceBelowStr = priceBelowStr;
    }

    /**
     * Returned as text; nothing here parses or checks it as a color value.
     */
    public String getColor() {
        color=Utils.isEmpty(color)? "":color;
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
