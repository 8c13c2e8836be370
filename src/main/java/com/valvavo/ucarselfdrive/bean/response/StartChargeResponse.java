/*
 * Wraps the start-charging reply in a nested entity holding two string values.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * time: time left until full; electric: battery level.
 */
public class StartChargeResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Both values are strings, so any numeric use needs parsing by the caller; each reads as null
     * when absent.
     */
    public static class DataEntity implements Serializable {
        private String time;
        private String electric;

        public String getTime() {
            return time;
        }

        public String getElectric() {
            return electric;
        }
    }
}
