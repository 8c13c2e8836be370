/*
 * Declares no members of its own, so callers can read only what BaseResponse holds.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

public class ApplyOrderCompanyBalancePayReponse extends BaseResponse {

    /**
     * 调用企业余额支付成功后，如果企业余额够用并且支付成功，则返回10000；
     * 如果支付失败，则返回企业余额不足的错误码 = 20009；
     * 如果审核被拒绝后，则返回审核被拒绝的错误码 = 20013；
     */

}
