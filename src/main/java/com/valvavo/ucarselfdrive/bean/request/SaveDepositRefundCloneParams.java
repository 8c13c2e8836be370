/*
 * Holds deposit-refund form data as a plain Serializable bean rather than a BaseRequestParams
 * subclass. Its first five fields share names with SaveDepositRefundParams. In place of that
 * class's source, openId and alipayuid fields, it adds money and extra detail text. The reason
 * getters return fields as stored, while the getters from the refund account on replace a value
 * Utils.isEmpty reports as empty with "" and write it back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class SaveDepositRefundCloneParams implements Serializable{
    public String refundReasonIds;// 退款原因ID

    public String commenReasons;// 0没钱1用不上
    public String otherReason;// 其他原因
    public String refundAccount;// 退款账号
    public String refundAccountUserName;// 退款用户名称

    public String moneyDetail;// 具体费用
    public String moreDetail;// 更多明细


    /**
     * The reason ids are one string, and this class neither splits nor checks them.
     */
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

    public String getMoneyDetail() {
        // The detail text is normalized in the field itself, so an instance serialized after this
        // call carries "" in place of the earlier empty value.
        moneyDetail = Utils.isEmpty(moneyDetail) ? "" : moneyDetail;
        return moneyDetail;
    }

    public void setMoneyDetail(String moneyDetail) {
        this.moneyDetail = moneyDetail;
    }

    public String getMoreDetail() {
        moreDetail = Utils.isEmpty(moreDetail) ? "" : moreDetail;
        return moreDetail;
    }

    public void setMoreDetail(String moreDetail) {
        this.moreDetail = moreDetail;
    }
}
