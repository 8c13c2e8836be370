/*
 * Adds no fields; it sends only what BaseRequestParams carries.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class AliPayAuthRequest extends BaseRequestParams {
}
