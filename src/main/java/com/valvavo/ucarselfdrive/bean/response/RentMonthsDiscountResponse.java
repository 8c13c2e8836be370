/*
 * Wraps rent-month discount info, giving its title, description link and a month-discount map,
 * with empty-string fallbacks when data is absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RentMonthsDiscountInfo;

import java.util.HashMap;

public class RentMonthsDiscountResponse extends BaseResponse {
    private RentMonthsDiscountInfo data;

    public String getTitle() {
        return data != null ? data.getTitle() : "";
    }

    public String getUrl() {
        return data != null ? data.getDescriptionUrl() : "";
    }

    /**
     * Keys each entry by getP1, and a repeated key keeps the last entry. Returns null when data or
     * its list is absent, and an empty map for an empty list.
     */
    public HashMap<String, RentMonthsDiscountInfo.MonthDiscountInfo> getMonthDiscountInfoMap() {
        HashMap<String, RentMonthsDiscountInfo.MonthDiscountInfo> infoMap = new HashMap<>();
        if (data != null && data.getMothDiscountInfo() != null) {
            for (RentMonthsDiscountInfo.MonthDiscountInfo info : data.getMothDiscountInfo()) {
                infoMap.put(info.getP1(), info);
            }
        } else {
            infoMap = null;
        }
        return infoMap;
    }
}
