/*
 * Holds a type and an id, both plain strings set as given with no checks.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 分享配置
 */
public class ShareConfigRequest extends BaseRequestParams {
    public String type;
    public String id;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
