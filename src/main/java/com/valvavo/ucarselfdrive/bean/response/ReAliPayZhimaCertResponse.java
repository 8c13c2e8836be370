package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * Result of re-running the Zhima credit check for the deposit waiver.
 */
public class ReAliPayZhimaCertResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * A primitive boolean, so a reply without this field reads as false, the same as a failed
         * check.
         */
        private boolean reAlipayZhimaCertSucess;

        public boolean isReAlipayZhimaCertSucess() {
            return reAlipayZhimaCertSucess;
        }
    }
}
