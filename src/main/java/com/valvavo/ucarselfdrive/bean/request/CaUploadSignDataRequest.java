/*
 * Request parameters carrying orderId, contractId, encryFile, contractUrl and contractCode. All
 * five are private strings with setters only. The class only collects these values and never
 * validates them or offers a way to read them back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: CaUploadSignDataRequest.java
 * @Desc: 上传签名数据到服务器
 */

public class CaUploadSignDataRequest extends BaseRequestParams {
    private String orderId;
    private String contractId;
    private String encryFile;
    private String contractUrl;
    private String contractCode;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setEncryFile(String encryFile) {
        this.encryFile = encryFile;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }
}
