/*
 * Wraps a list of ChargeSite entries; getData returns the list object itself, so changes to it
 * affect this response.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeSite;

import java.util.ArrayList;

public class ChargeSiteResponse extends BaseResponse {
    public ArrayList<ChargeSite> data;

    public ArrayList<ChargeSite> getData() {
        return data;
    }
}
