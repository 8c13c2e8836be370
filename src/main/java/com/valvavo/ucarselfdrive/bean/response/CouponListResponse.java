/*
 * Wraps a coupon list one level down: getData returns an entity whose getList holds the Coupon
 * entries.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponListResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Either level can be null, so a reader must check getData before calling getList.
     */
    public static class DataEntity implements Serializable {
        private ArrayList<Coupon> list;

        public ArrayList<Coupon> getList() {
            return list;
        }
    }
}
