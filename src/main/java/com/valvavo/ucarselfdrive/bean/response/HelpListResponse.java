/*
 * Wraps a list of HelpBean entries; getData returns the list object itself, not a copy.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.HelpBean;

import java.util.ArrayList;

public class HelpListResponse extends BaseResponse {
    public ArrayList<HelpBean> data;

    public ArrayList<HelpBean> getData() {
        return data;
    }
}
