/*
 * Stores a page number as text for a paged request.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 分页列表（活动、兑换记录、预授权记录）
 */
public class ActivitesRequest extends BaseRequestParams {
    public String pageNum;

    /**
     * Converts the int to decimal text, so setPageNum(3) stores "3". Zero and negative values are
     * accepted unchecked.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = String.valueOf(pageNum);
    }
}
