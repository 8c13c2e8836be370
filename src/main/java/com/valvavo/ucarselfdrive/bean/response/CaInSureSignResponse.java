package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * // 凯利退保签名同步
 */

public class CaInSureSignResponse extends BaseResponse {
}
