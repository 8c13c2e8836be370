/*
 * A paged request whose only field is a page number string, which its setter stores unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 行程列表
 */
public class OrderListRequest extends BaseRequestParams {
    public String pageNum;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
