/*
 * Wraps a list of PartSite entries; getData returns the same list object held by data.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PartSite;

import java.util.ArrayList;

public class PartSiteResponse extends BaseResponse {
    public ArrayList<PartSite> data;

    public ArrayList<PartSite> getData() {
        return data;
    }
}
