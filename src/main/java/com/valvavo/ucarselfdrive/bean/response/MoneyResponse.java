/*
 * MoneyCostInfo is used without an import, so it resolves within this package.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

public class MoneyResponse extends BaseResponse {
    public MoneyCostInfo data;

    public MoneyCostInfo getData() {
        return data;
    }
}
