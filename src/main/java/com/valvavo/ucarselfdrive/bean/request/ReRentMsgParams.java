/*
 * Holds an order id, an auto-select flag and a renewal end time on a BaseRequestParams subclass.
 * Only the last two getters normalize empty values to "" in place.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class ReRentMsgParams extends  BaseRequestParams{

    public String orderId;// 订单id
    public String autoSelect;// 自动生成
    public String endTime;//续租时间

    /**
     * Unlike the other two getters, this one returns orderId unchecked, so it may be null.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAutoSelect() {
        autoSelect = Utils.isEmpty(autoSelect) ? "" : autoSelect;
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }

    public String getEndTime() {
        endTime = Utils.isEmpty(endTime) ? "" : endTime;
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
