/*
 * Row data for a list of car-use applications. It has plain string getters plus four time getters
 * that parse a stored numeric string and format it with TimeUtils.STRING_DEFAULT_DATE_FORMAT2.
 * Each time getter returns "" when its field is empty or not a valid long, printing the stack
 * trace instead of throwing.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;

public class ApplyUseCarListItemData {
    private String p1;
    private String p2;
    private String p3;
    private String p5;
    private String p10;
    private String p6;
    private String p9;
    private String p7;
    private String p8;
    private String p4;

    public String getApplyId() {
        return p1;
    }

    public String getPlateNumber() {
        return p2;
    }

    public String getApplyStatus() {
        return p3;
    }

    public boolean isAutoApplyPass(){
        // True only for exactly "1"; null, empty or any other value gives false.
        return !Utils.isEmpty(p4) && "1".equals(p4);
    }

    public String getPayType() {
        return p5;
    }

    public String getApplyTime() {
        String time = "";
        try {
            if (!Utils.isEmpty(p6)) {
                // Long.parseLong throws NumberFormatException on input such as "abc" or "12.5",
                // and the catch turns that into an empty result, so a blank time can come from bad
                // data as well as missing data.
                time = TimeUtils.getTime(Long.parseLong(p6), TimeUtils.STRING_DEFAULT_DATE_FORMAT2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public String getStartUseCarTime() {
        String time = "";
        try {
            if (!Utils.isEmpty(p7)) {
                time = TimeUtils.getTime(Long.parseLong(p7), TimeUtils.STRING_DEFAULT_DATE_FORMAT2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public String getReturnCarTime() {
        String time = "";
        try {
            if (!Utils.isEmpty(p8)) {
                time = TimeUtils.getTime(Long.parseLong(p8), TimeUtils.STRING_DEFAULT_DATE_FORMAT2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public String getApplyPassTime() {
        String time = "";
        try {
            if (!Utils.isEmpty(p9)) {
                time = TimeUtils.getTime(Long.parseLong(p9), TimeUtils.STRING_DEFAULT_DATE_FORMAT2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public String getPersonName() {
        return p10;
    }

}
