/*
 * Read-only result holding an order id and a signed document URL as strings.
 */
package com.valvavo.ucarselfdrive.bean;

public class CaSignDataUploadReturnData {
    private String p1;
    private String p2;

    public String getOrderId() {
        return p1;
    }

    public String getSignedDocumentUrl() {
        return p2;
    }
}
