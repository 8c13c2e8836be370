/*
 * Request parameters with one type string, which its setter stores unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 芝麻信用回调地址
 */
public class AlipayZhimaSchameRequest extends BaseRequestParams {
    public String type;

    public void setType(String type) {
        this.type = type;
    }
}
