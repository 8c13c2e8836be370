/*
 * A paged request with the page size and number as strings. For example, size "10" and number "2"
 * are kept exactly as set, with no check.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 事故列表
 */
public class IllegalAccidentRequest extends BaseRequestParams {
    public String pageSize;
    public String pageNum;

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
