/*
 * Holds a single id on a BaseRequestParams subclass. getId swaps an empty id for "" and stores it
 * back into the public field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 预定成功
 */
public class PreSuccRequest extends BaseRequestParams {
    public String id;

    public String getId() {
        id = Utils.isEmpty(id) ? "" : id;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
