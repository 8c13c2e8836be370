/*
 * Response wrapper on BaseResponse whose private data holds one RaildDrawDetails, read only
 * through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RaildDrawDetails;

public class RaildDrawDetailsResponse extends BaseResponse {

   private RaildDrawDetails data;

    public RaildDrawDetails getData() {
        return data;
    }


}
