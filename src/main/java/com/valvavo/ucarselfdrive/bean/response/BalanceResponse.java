/*
 * Wraps a BalanceDataBean payload; getData returns that reference, or null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.BalanceDataBean;

public class BalanceResponse extends BaseResponse {
    public BalanceDataBean data;

    public BalanceDataBean getData() {
        return data;
    }
}
