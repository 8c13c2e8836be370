/*
 * Wraps a list of HistoryInvoice entries; getData returns the list itself, so edits to it change
 * this response.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.HistoryInvoice;

import java.util.ArrayList;

public class InvoiceTripHistoryResponse extends BaseResponse {
    public ArrayList<HistoryInvoice> data;

    public ArrayList<HistoryInvoice> getData() {
        return data;
    }
}
