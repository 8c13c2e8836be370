/*
 * Wraps a single balance amount in a nested entity.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

public class GetBalanceResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * balance is a primitive double, so an absent value reads as 0.0, not null, and cannot be
         * told apart from a real zero.
         */
        private double balance;

        public double getBalance() {
            return balance;
        }
    }
}
