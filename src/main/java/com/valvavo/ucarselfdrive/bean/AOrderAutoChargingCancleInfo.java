/*
 * Read-only holder for cancellation text, a list of key/value items and a free-cancel flag. No
 * setters exist, so the fields must be filled without them, and the getters return p1, p2 and p8
 * as stored, possibly null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class AOrderAutoChargingCancleInfo implements Serializable
{
    private String p1; // 取消说明

    private ArrayList<AOrderAutoChargingCancleInfoItem> p2;

    private String p7; // 是否允许免费取消：0：免费，1：违约，

    private String p8; // 不允许免费取消文案

    public String getAOrderAutoChargingCancleDescription()
    {
        return p1;
    }

    public ArrayList<AOrderAutoChargingCancleInfoItem> getAOrderAutoChargingCancleInfoItems()
    {
        return p2;
    }

    public boolean isCanFreeCancle()
    {
        // Only the exact text "0" gives true; null, empty or any other value such as "1" gives
        // false.
        return !Utils.isEmpty(p7) && "0".equals(p7);
    }

    public String getFreeCancleMsg()
    {
        return p8;
    }

}
