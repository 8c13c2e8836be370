/*
 * A paged request holding only a page number string; it has no page size field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 消息列表
 */
public class MessageListsRequest extends BaseRequestParams {
    public String pageNum;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
