/*
 * Carries a UserAddressCheckerResult payload on a BaseResponse. The field is private, and the
 * class declares only a getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserAddressCheckerResult;

/**
 * 检查用户地址响应
 */
public class CheckUserAddressResponse extends BaseResponse {

    private UserAddressCheckerResult data;

    public UserAddressCheckerResult getData() {
        return data;
    }
}
