/*
 * Wraps feedback entries one level down: getData yields an entity, and its getList yields the
 * FeedBackBean list.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.FeedBackBean;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedBackResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * The list field has no setter; it is filled only by direct field writing and stays null
     * otherwise.
     */
    public static class DataEntity implements Serializable {
        private ArrayList<FeedBackBean> list;

        public ArrayList<FeedBackBean> getList() {
            return list;
        }
    }
}
