/*
 * Wraps the detail of one charging pile: station name, pile code and type, state, payment type and
 * electric value, all as strings in a nested entity.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * Charging pile detail; pileState is the server's status text, e.g. "空闲" or "充电中".
 */
public class ChargeTerminalDetailResponse extends BaseResponse {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Every field is a private String with only a getter, so values come in through direct field
     * writing such as reflective parsing; any missing one reads as null.
     */
    public static class DataEntity implements Serializable {
        private String staName;
        private String pileCode;
        private String pileType;
        private String pileState;
        private String payType;
        private String electric;

        public String getStaName() {
            return staName;
        }

        public String getPileCode() {
            return pileCode;
        }

        public String getPileType() {
            return pileType;
        }

        public String getPileState() {
            return pileState;
        }

        public String getPayType() {
            return payType;
        }

        public String getElectric() {
            return electric;
        }
    }
}
