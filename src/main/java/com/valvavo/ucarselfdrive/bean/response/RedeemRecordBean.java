/*
 * Carries one redeem record's code, goods, status name and validity text as a BaseResponse. Each
 * getter first replaces a value that Utils.isEmpty judges empty with an empty string, stores that
 * back into the field and returns it. A later getter call therefore sees the stored result.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.utils.Utils;

public class RedeemRecordBean extends BaseResponse{
    private String exchangeCode;
    private String activityGoods;
    private String exchangeStatusName;
    private String validityTimeStr;

    /**
     * The normalization writes to the field itself, so after one read the empty value the setter
     * stored is gone from the object.
     */
    public String getExchangeCode() {
        exchangeCode = Utils.isEmpty(exchangeCode) ? "" : exchangeCode;
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getActivityGoods() {
        activityGoods = Utils.isEmpty(activityGoods) ? "" : activityGoods;
        return activityGoods;
    }

    public void setActivityGoods(String activityGoods) {
        this.activityGoods = activityGoods;
    }

    public String getExchangeStatusName() {
        exchangeStatusName = Utils.isEmpty(exchangeStatusName) ? "" : exchangeStatusName;
        return exchangeStatusName;
    }

    public void setExchangeStatusName(String exchangeStatusName) {
        this.exchangeStatusName = exchangeStatusName;
    }

    /**
     * Returns the validity text as delivered; no date parsing happens here.
     */
    public String getValidityTimeStr() {
        validityTimeStr = Utils.isEmpty(validityTimeStr) ? "" : validityTimeStr;
        return validityTimeStr;
    }

    public void setValidityTimeStr(String validityTimeStr) {
        this.validityTimeStr = validityTimeStr;
    }
}
