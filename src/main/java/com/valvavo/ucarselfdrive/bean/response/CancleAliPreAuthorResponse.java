/*
 * Carries a CancleAliPreAuthorResult payload on a BaseResponse. The private field has only a
 * getter, and its comment lists the fund types the result can report.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CancleAliPreAuthorResult;

public class CancleAliPreAuthorResponse extends BaseResponse{

    /**
     * 资金类型  NO_PRE_AUTH: 不需要预授权
     CREDIT:芝麻预授权 , MONEY:资金类预授权.   double 金额格式
     */
    private CancleAliPreAuthorResult data;

    public CancleAliPreAuthorResult getData() {
        return data;
    }
}
