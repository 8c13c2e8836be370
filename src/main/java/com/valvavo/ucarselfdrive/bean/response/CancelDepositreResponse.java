/*
 * Wraps the outcome of withdrawing a deposit refund in a one-field nested entity.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * flag is "true" when the refund request was withdrawn.
 */
public class CancelDepositreResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * flag is a String, not a boolean, so a check must compare text; it is null when the reply
         * omits it.
         */
        private String flag;

        public String getFlag() {
            return flag;
        }
    }
}
