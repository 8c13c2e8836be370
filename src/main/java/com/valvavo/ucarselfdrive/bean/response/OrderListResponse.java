/*
 * Wraps order items two levels deep: the outer data field holds an entity whose own data field
 * holds the list.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderListItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Reading items takes getData().getData(); the outer call can return null, so check it before
     * the inner one.
     */
    public static class DataEntity implements Serializable {
        private ArrayList<OrderListItemData> data;

        public ArrayList<OrderListItemData> getData() {
            return data;
        }
    }
}
