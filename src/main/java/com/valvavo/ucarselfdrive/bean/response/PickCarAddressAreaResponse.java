/*
 * Response wrapper whose private data is a string-to-string HashMap, read only through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.HashMap;

public class PickCarAddressAreaResponse extends BaseResponse {

    private HashMap<String,String> data;

    public HashMap<String, String> getData() {
        return data;
    }
}
