/*
 * Declares no members of its own, relying entirely on BaseResponse.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

public class UploadBluelogsResponse extends BaseResponse {
}
