/*
 * Carries a list of ApplyUseCarListItemData on a BaseResponse. The private field has no setter,
 * and getData returns the stored list itself, which may be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;

import java.util.ArrayList;

/**
 * 以往审批结果
 */

public class ApplyUseCarHistoryListResponse extends BaseResponse {
    private ArrayList<ApplyUseCarListItemData> data;

    public ArrayList<ApplyUseCarListItemData> getData() {
        return data;
    }
}
