/*
 * Holds invoice options: two String flags, two String lists and a list of ListInvoiceInfo entries.
 * The flags p1 and p4 are read only as booleans. isCanEamil and isCanPaper each replace their
 * field with "" when Utils.isEmpty reports it empty, then return true only when it equals "1".
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发票信息
 */

public class InvoiceInfo implements Serializable {

    /**
     * 是否可以发票邮寄
     */
    public String p1;

    /**
     * 发票类型
     */
    public ArrayList<String> p2;

    /**
     * 发票抬头
     */
    public ArrayList<String> p3;

    /**
     * 是否可以开纸质发票
     */
    public String p4;

    public ArrayList<ListInvoiceInfo> listInvoice;

    public boolean isCanEamil() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        // Any value other than exactly "1", such as "0" or "true", gives false.
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public ArrayList<String> getP2() {
        return p2;
    }

    public void setP2(ArrayList<String> p2) {
        this.p2 = p2;
    }

    public ArrayList<String> getP3() {
        return p3;
    }

    public void setP3(ArrayList<String> p3) {
        this.p3 = p3;
    }

    public boolean isCanPaper() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        // As with p1, the field may be rewritten to "" here, so a later read of p4 sees "" rather
        // than its earlier empty value.
        return "1".equals(p4);
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public ArrayList<ListInvoiceInfo> getListInvoice() {
        return listInvoice;
    }

    public void setListInvoice(ArrayList<ListInvoiceInfo> listInvoice) {
        this.listInvoice = listInvoice;
    }
}
