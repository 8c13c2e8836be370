package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 网点区域
 */
public class StationAreaRequest extends BaseRequestParams {
}
