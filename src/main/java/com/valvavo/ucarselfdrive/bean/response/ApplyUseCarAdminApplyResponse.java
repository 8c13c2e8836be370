package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * No payload. The outcome is read from the error codes listed below.
 */
public class ApplyUseCarAdminApplyResponse extends BaseResponse {
    /**
     * 管理员审批用车申请
     * errorCode = 20011	订单不存在
     * errorCode = 20012	您的账号暂时不可正常用车
     * error_code: 20013,//已被其他管理员审批，请刷新后重新审批！
     */

}
