/*
 * Wraps a list of MainActivitysBean entries; getData returns the list directly, null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;

import java.util.ArrayList;

public class NoticeListResponse extends BaseResponse {
    public ArrayList<MainActivitysBean> data;

    public ArrayList<MainActivitysBean> getData() {
        return data;
    }
}
