/*
 * A paged request with a page size and a page number as strings. Each is assigned unchanged, with
 * no range check.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 开票历史
 */
public class InvoiceRequestHistoryRequest extends BaseRequestParams {
    public String pageSize;
    public String pageNum;

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
