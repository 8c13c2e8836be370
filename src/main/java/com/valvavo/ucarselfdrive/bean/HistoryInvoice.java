/*
 * A read-only summary of one past invoice request: id, amount, apply time, status and address, all
 * kept as strings.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * A past invoice request in the invoice history list; applyTime is in milliseconds.
 */
public class HistoryInvoice implements Serializable {
    private String id;
    private String invoiceValue;
    /**
     * Milliseconds kept as text. Callers must parse it to a long before formatting it as a date.
     */
    private String applyTime;
    private String invoiceStatus;
    private String detailedAddress;

    public String getId() {
        return id;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }
}
