/*
 * Carries a single id as a string, assigned unchanged by its setter.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 上传违章处理凭证
 */
public class UploadIllegaHanderImageRequest extends BaseRequestParams {
    public String id;

    public void setId(String id) {
        this.id = id;
    }
}
