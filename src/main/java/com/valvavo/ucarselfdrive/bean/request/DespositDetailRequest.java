/*
 * A paged request holding a page number string. It is stored unchanged, with no check that it is
 * numeric.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 押金退款记录
 */
public class DespositDetailRequest extends BaseRequestParams {
    public String pageNum;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
