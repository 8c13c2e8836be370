/*
 * A read-only payment option: sort key, mode code, display name and icon path, all strings.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * paymentMode "0" WeChat, "1" Alipay; list order follows sort.
 */
public class PayWayInfo implements Serializable {
    /**
     * The sort key is text, so sorting must parse it as a number. Plain string order would put
     * "10" before "2".
     */
    private String sort;
    private String paymentMode;
    private String paymentName;
    private String iconPath;

    public String getSort() {
        return sort;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getIconPath() {
        return iconPath;
    }
}
