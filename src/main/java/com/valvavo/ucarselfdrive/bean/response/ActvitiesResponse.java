/*
 * Wraps a list of CompanyActivity entries; getData hands back the same list object, null if never
 * set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CompanyActivity;

import java.util.ArrayList;

public class ActvitiesResponse extends BaseResponse {
    public ArrayList<CompanyActivity> data;

    public ArrayList<CompanyActivity> getData() {
        return data;
    }
}
