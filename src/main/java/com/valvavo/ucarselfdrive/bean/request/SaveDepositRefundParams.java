/*
 * Carries a deposit-refund submission as a BaseRequestParams subclass: reason ids, a common-reason
 * code, a free-text reason, the refund account and its holder name, plus a refund source and
 * WeChat and Alipay user ids. The reason getters return fields unchanged, while the two account
 * getters normalize empty values to "" in place.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class SaveDepositRefundParams extends BaseRequestParams {
    public String refundReasonIds;// 退款原因ID

    /**
     * This is kept as a string code; nothing here limits it to the 0 and 1 values named beside it.
     */
    public String commenReasons;// 0没钱1用不上
    public String otherReason;// 其他原因
    public String refundAccount;// 退款账号
    public String refundAccountUserName;// 退款用户名称

    public String refundSource;// 退款来源
    public String openId;// 微信openId
    public String alipayuid;// 支付宝用户id

    public String getRefundReasonIds() {
        return refundReasonIds;
    }

    public void setRefundReasonIds(String refundReasonIds) {
        this.refundReasonIds = refundReasonIds;
    }

    public String getCommenReasons() {
        return commenReasons;
    }

    public void setCommenReasons(String commenReasons) {
        this.commenReasons = commenReasons;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public String getRefundAccount() {
        refundAccount = Utils.isEmpty(refundAccount) ? "" : refundAccount;
        return refundAccount;
    }

    public void setRefundAccount(String refundAccount) {
        this.refundAccount = refundAccount;
    }

    public String getRefundAccountUserName() {
        refundAccountUserName = Utils.isEmpty(refundAccountUserName) ? "" : refundAccountUserName;
        return refundAccountUserName;
    }

    public void setRefundAccountUserName(String refundAccountUserName) {
        this.refundAccountUserName = refundAccountUserName;
    }

    /**
     * The source and the two payment-platform ids have setters but no getters, so reading them
     * needs the public fields directly.
     */
    public void setRefundSource(String refundSource) {
        this.refundSource = refundSource;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAlipayuid(String alipayuid) {
        this.alipayuid = alipayuid;
    }
}
