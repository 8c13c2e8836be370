/*
 * Serializable detail of a successful transaction, holding a deduct type and price plus four pN
 * fields, each paired with a pNValue field. Fields are public, while each getter rewrites its
 * field to "" in place when Utils.isEmpty reports it empty. Direct field reads can therefore still
 * see null where a getter would return "".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 交易成功详情
 */
public class PreSucDetailInfo implements Serializable
{
    /**
     * Spelled deducePrice beside deductType, and its accessors keep that spelling as
     * getDeducePrice and setDeducePrice.
     */
    public String deducePrice;
    public String deductType;
    public String p1;
    public String p2;
    public String p3;
    public String p4;

    /**
     * Each pNValue is independent of its pN. Nothing here checks that both halves of a pair are
     * set, so one may read "" while the other holds text.
     */
    public String p1Value;
    public String p2Value;
    public String p3Value;
    public String p4Value;

    public String getDeductType()
    {
        deductType = Utils.isEmpty(deductType) ? "" : deductType;
        return deductType;
    }

    public void setDeductType(String deductType)
    {
        this.deductType = deductType;
    }

    public String getDeducePrice()
    {
        deducePrice = Utils.isEmpty(deducePrice) ? "" : deducePrice;
        return deducePrice;
    }

    public void setDeducePrice(String deducePrice)
    {
        this.deducePrice = deducePrice;
    }

    public String getP1()
    {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1)
    {
        this.p1 = p1;
    }

    public String getP1Value()
    {
        p1Value = Utils.isEmpty(p1Value) ? "" : p1Value;
        return p1Value;
    }

    public void setP1Value(String p1Value)
    {
        this.p1Value = p1Value;
    }

    public String getP2()
    {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2)
    {
        this.p2 = p2;
    }

    public String getP2Value()
    {
        p2Value = Utils.isEmpty(p2Value) ? "" : p2Value;
        return p2Value;
    }

    public void setP2Value(String p2Value)
    {
        this.p2Value = p2Value;
    }

    public String getP3()
    {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3)
    {
        this.p3 = p3;
    }

    public String getP3Value()
    {
        p3Value = Utils.isEmpty(p3Value) ? "" : p3Value;
        return p3Value;
    }

    public void setP3Value(String p3Value)
    {
        this.p3Value = p3Value;
    }

    public String getP4()
    {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4)
    {
        this.p4 = p4;
    }

    public String getP4Value()
    {
        p4Value = Utils.isEmpty(p4Value) ? "" : p4Value;
        return p4Value;
    }

    public void setP4Value(String p4Value)
    {
        this.p4Value = p4Value;
    }
}
