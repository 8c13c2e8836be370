/*
 * Request parameters carrying one private detailsId, set through a setter only. An unset value
 * stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: CaInSureSignRequest.java
 * @Desc: 从服务器获取SM2编码的待签名和待加密字符串
 */

public class CaInSureSignRequest extends BaseRequestParams {
    private String detailsId;

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }
}
