/*
 * Holds an invoice header and a tax recognition string. Each getter swaps a value that
 * Utils.isEmpty flags for "" and writes that back into the public field, so later direct reads see
 * "" too.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ListInvoiceInfo implements Serializable {
    public String invoiceHeader;
    public String taxRecognition;

    public String getInvoiceHeader() {
        invoiceHeader = Utils.isEmpty(invoiceHeader) ? "" : invoiceHeader;
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getTaxRecognition() {
        taxRecognition = Utils.isEmpty(taxRecognition) ? "" : taxRecognition;
        return taxRecognition;
    }

    public void setTaxRecognition(String taxRecognition) {
        this.taxRecognition = taxRecognition;
    }
}
