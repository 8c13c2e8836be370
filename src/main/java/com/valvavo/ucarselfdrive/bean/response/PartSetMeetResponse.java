/*
 * Wraps a list of PartSetMeet entries; getData returns that list object, or null if never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;

import java.util.ArrayList;

public class PartSetMeetResponse extends BaseResponse {
    public ArrayList<PartSetMeet> data;

    public ArrayList<PartSetMeet> getData() {
        return data;
    }
}
