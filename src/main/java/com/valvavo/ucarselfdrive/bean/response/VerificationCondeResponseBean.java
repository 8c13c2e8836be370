package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * Only the status fields are read; the reply carries no data the app uses.
 */
public class VerificationCondeResponseBean extends BaseResponse {
}
