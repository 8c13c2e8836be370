/*
 * Request parameters with one listType string. No allowed values are defined or checked here.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 违章列表
 */
public class IllegalDriveRequest extends BaseRequestParams {
    public String listType;

    public void setListType(String listType) {
        this.listType = listType;
    }
}
