/*
 * Serializable pre-booking message combining rail info, car info, a price string, a pay-type
 * string, two time strings parsed to longs, two time strings formatted for display, and a list of
 * strings. The long getters fall back to 0 instead of throwing, while the formatted getters let a
 * parse failure propagate.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class ApplyUseCarPrebookMsg implements Serializable{
    private String p1;
    private String p2;
    private ApplyUseCarRailInfo p3;
    private String p5;
    private ApplyCarInfo p6;
    private String p7;

    public long getStartUseCarTime() {
        // Returns 0 when p1 is empty or not a number such as "12ab", so callers cannot tell that
        // case apart from a real value of 0.
        long startUseCarTime = 0L;
        if (!Utils.isEmpty(p1)) {
            try {
                startUseCarTime = Long.valueOf(p1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return startUseCarTime;
    }

    public long getReturnCarTime() {
        long returnCarTime = 0L;

        if (!Utils.isEmpty(p2)) {
            try {
                returnCarTime = Long.valueOf(p2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnCarTime;
    }

    public ApplyUseCarRailInfo getApplyUseCarRailInfo() {
        return p3;
    }

    public String getCostPrice() {
        return p5;
    }

    public ApplyCarInfo getCarInfo() {
        return p6;
    }

    public String getSupportedPayType() {
        return p7;
    }

    private String p8;

    public String getLestTime() {
        // Unlike getStartUseCarTime, nothing catches here, so a non-numeric p8 makes Long.valueOf
        // throw NumberFormatException to the caller.
        return Utils.isEmpty(p8) ? "" : TimeUtils.getTime(Long.valueOf(p8));
    }

    public void setP8( String p8) {
        this.p8 = p8;
    }

    private String p9;

    public String getLastTime() {
        return Utils.isEmpty(p9) ? "" : TimeUtils.getTime(Long.valueOf(p9));
    }

    public void setP9( String p9) {
        this.p9 = p9;
    }

    private List<String> p10;

    public List<String> getSeasons() {
        return p10;
    }

    public void setP10(List<String> p10) {
        this.p10 = p10;
    }
}
