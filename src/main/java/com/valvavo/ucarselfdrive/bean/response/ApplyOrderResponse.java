/*
 * Wraps the application result, a code and a message, in a nested entity reached through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * Apply-booking result: resultCode "1"/"2" booked, "3" an unfinished order exists, "4" notice only.
 */
public class ApplyOrderResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * The private fields have no setters, so only code that writes fields directly, such as
     * reflective JSON parsing, can fill them; both stay null otherwise.
     */
    public static class DataEntity implements Serializable {
        private String resultCode;
        private String message;

        public String getResultCode() {
            return resultCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
