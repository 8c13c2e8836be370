/*
 * Wraps a UserInfo payload as response data; getData returns that reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserInfo;

public class SignInResponse extends BaseResponse {
    public UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
