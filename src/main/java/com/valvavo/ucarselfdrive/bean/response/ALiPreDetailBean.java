/*
 * Holds one Alipay pre-authorization detail record and is Serializable, so it can be passed whole
 * between components. Each String getter first checks its field with Utils.isEmpty. When that
 * reports empty, the getter stores "" back into the field and returns it. The list getter does no
 * such replacement, so preDetailList comes back exactly as set, null included.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.Utils;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthDetailBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支付宝返回详情
 */

public class ALiPreDetailBean implements Serializable {

    public String pId;
    public String prePrice;
    public String freePrice;
    public String preType;
    public String preValidity;
    public ArrayList<ALiPreAuthDetailBean> preDetailList;

    public String getpId() {
        // Because the normalized value is written back, the field itself holds "" rather than its
        // earlier empty value after the first get.
        pId = Utils.isEmpty(pId) ? "" : pId;
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getPrePrice() {
        prePrice = Utils.isEmpty(prePrice) ? "" : prePrice;
        return prePrice;
    }

    public void setPrePrice(String prePrice) {
        this.prePrice = prePrice;
    }

    public String getFreePrice() {
        freePrice = Utils.isEmpty(freePrice) ? "" : freePrice;
        return freePrice;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
    }

    public String getPreType() {
        preType = Utils.isEmpty(preType) ? "" : preType;
        return preType;
    }

    public void setPreType(String preType) {
        this.preType = preType;
    }

    public String getPreValidity() {
        preValidity = Utils.isEmpty(preValidity) ? "" : preValidity;
        return preValidity;
    }

    public void setPreValidity(String preValidity) {
        this.preValidity = preValidity;
    }

    public ArrayList<ALiPreAuthDetailBean> getPreDetailList() {
        return preDetailList;
    }

    public void setPreDetailList(ArrayList<ALiPreAuthDetailBean> preDetailList) {
        this.preDetailList = preDetailList;
    }
}
