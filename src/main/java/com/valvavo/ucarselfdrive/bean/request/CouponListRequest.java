/*
 * A paged request that takes the page number as a string, unlike the int setter in
 * ActivitesRequest.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 分页列表（优惠券、协议）
 */
public class CouponListRequest extends BaseRequestParams {
    public String pageNum;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
