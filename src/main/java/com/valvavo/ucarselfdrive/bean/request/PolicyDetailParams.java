/*
 * Holds one id string on top of BaseRequestParams. getId stores and returns "" in place of a value
 * that Utils.isEmpty reports as empty.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 查询保单详情
 */

public class PolicyDetailParams extends BaseRequestParams{
    public String id;

    public String getId() {
        id = Utils.isEmpty(id) ? "" : id;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
