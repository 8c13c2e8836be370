/*
 * Wraps a PicUrlBean payload in a BaseResponse; data is public and also returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PicUrlBean;

public class UpErrorPicResponse extends BaseResponse {

    public PicUrlBean getData() {
        return data;
    }

    public PicUrlBean data;

}
