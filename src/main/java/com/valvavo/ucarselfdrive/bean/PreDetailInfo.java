/*
 * Transaction detail row with public string fields. Its getters rewrite an empty field to "" in
 * place via Utils.isEmpty, and canItemClick reads p as a flag.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 交易详情
 */
public class PreDetailInfo implements Serializable
{
    /**
     * Fields are public, so direct reads bypass the getters' defaulting to "" and can see null.
     */
    public String typeName;//类型
    public String tradeName;//交易名称
    public String id; //交易id
    public String tradeTime; //交易时间
    public String tradePrice; //交易金额
    public String color;
    /**
     * p has no getter or setter of its own and is read only through canItemClick.
     */
    public String p;//是否可点击

    public String getId()
    {
        id = Utils.isEmpty(id) ? "" : id;
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTypeName()
    {
        typeName = Utils.isEmpty(typeName) ? "" : typeName;
        return typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public String getTradeName()
    {
        tradeName = Utils.isEmpty(tradeName) ? "" : tradeName;
        return tradeName;
    }

    public void setTradeName(String tradeName)
    {
        this.tradeName = tradeName;
    }

    public String getColor()
    {
        color = Utils.isEmpty(color) ? "" : color;
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public String getTradeTime()
    {
        tradeTime = Utils.isEmpty(tradeTime) ? "" : tradeTime;
        return tradeTime;
    }

    public void setTradeTime(String tradeTime)
    {
        this.tradeTime = tradeTime;
    }

    public String getTradePrice()
    {
        tradePrice = Utils.isEmpty(tradePrice) ? "" : tradePrice;
        return tradePrice;
    }

    public void setTradePrice(String tradePrice)
    {
        this.tradePrice = tradePrice;
    }

    /**
     * True only for the exact string "1" in p. Empty input returns false early, and any other
     * value, for example "0", also gives false.
     */
    public boolean canItemClick()
    {
        if (Utils.isEmpty(p)) {
            return false;
        }
        return "1".equals(p);
    }

}
