/*
 * Holds one update record as three Strings: a type, a time and a price, each with a getter and a
 * setter. It is Serializable, so instances can go through Java serialization.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ALiPreAuthDetailBean implements Serializable
{
    /*
     "updateType": "09",[必须]//记录类型：09：金额有变更",
     "updateTime": "20171219 17:24:48", //时间yyyyMMdd
     "updatePrice": "100"//变更订金金额(元)",
     */
    private String updateType;

    private String updateTime;

    private String updatePrice;

    public String getUpdateType()
    {
        // When Utils.isEmpty reports the field empty, "" is written back into it before returning.
        // getUpdateTime and getUpdatePrice do the same, so after a read the field itself holds ""
        // rather than its earlier empty value.
        updateType = Utils.isEmpty(updateType) ? "" : updateType;
        return updateType;
    }

    public void setUpdateType(String updateType)
    {
        this.updateType = updateType;
    }

    public String getUpdateTime()
    {
        updateTime = Utils.isEmpty(updateTime) ? "" : updateTime;

        return updateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    public String getUpdatePrice()
    {
        updatePrice = Utils.isEmpty(updatePrice) ? "" : updatePrice;
        return updatePrice;
    }

    public void setUpdatePrice(String updatePrice)
    {
        this.updatePrice = updatePrice;
    }
}
