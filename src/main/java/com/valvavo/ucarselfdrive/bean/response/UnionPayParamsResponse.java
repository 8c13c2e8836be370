/*
 * Wraps UnionPay parameters in a BaseResponse alongside a separate tn string; both fields are
 * public and each has a getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UnionPayParams;

public class UnionPayParamsResponse extends BaseResponse{

    public UnionPayParams getData() {
        return data;
    }

    public String getTn() {
        return tn;
    }

    public UnionPayParams data;
    public String tn;
}
