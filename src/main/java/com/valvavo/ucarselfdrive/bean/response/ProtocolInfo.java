/*
 * Holds four protocol strings in fields p1 to p4 and extends BaseResponse. Each is read through a
 * descriptively named getter and written through setP1 to setP4. Every getter replaces a value
 * that Utils.isEmpty flags with "" and stores it back before returning.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.utils.Utils;

public class ProtocolInfo extends BaseResponse{
    private String p1;   //协议id
    private String p2;   //协议title名称
    private String p3;   //协议网址
    private String p4;   //更新时间

    /**
     * Getter and setter names differ: getAgreementId pairs with setP1, getAgreementTitle with
     * setP2, getAgreementUrl with setP3, and getUpdateDate with setP4.
     */
    public String getAgreementId() {
        p1   = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getAgreementTitle() {
        p2   = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getAgreementUrl() {
        p3   = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getUpdateDate() {
        p4   = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }
}
