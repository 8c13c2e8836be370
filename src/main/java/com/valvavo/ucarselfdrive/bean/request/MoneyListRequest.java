/*
 * A paged request with a string page number, the same shape as MessageListsRequest. Its setter
 * assigns the value unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 分页列表（充值记录、虚拟币、预授权）
 */
public class MoneyListRequest extends BaseRequestParams {
    public String pageNum;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
