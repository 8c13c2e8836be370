/*
 * Carries a CaSignDataUploadReturnData payload on a BaseResponse. The private field has only a
 * getter. The codes for a rejected signature are listed in the comment on the field.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CaSignDataUploadReturnData;

/**
 * 退保签名存储凯利
 */

public class CaSignDataUploadResponse extends BaseResponse {
    /**
     * 8006  签名未通过：国政通基于人脸识别安全策略对签名的多维度检测统计全部检测未通过
     * 8005  签名未通过：不是第一次上传的签名，未变化
     * 9001  签名未通过原因:与订单不符合
     */
    private CaSignDataUploadReturnData data;

    public CaSignDataUploadReturnData getData() {
        return data;
    }
}
