package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * result "1" means the car is not inside a return station.
 */
public class JustmentReturnCarResponse extends BaseResponse {
    /**
     * May be null; check it before reading result.
     */
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Kept as text, so the check for "1" must use equals, not a numeric compare.
         */
        private String result;

        public String getResult() {
            return result;
        }
    }
}
