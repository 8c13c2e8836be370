/*
 * Wraps a list of car-use records. Each record holds raw strings and formats its pickup and return
 * times into labelled text using a date format constant from TimeUtils.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;

import java.util.ArrayList;

public class UseCarRecorderList {
    private ArrayList<UseCarRecorder> list;

    public ArrayList<UseCarRecorder> getList() {
        return list;
    }

    public void setList(ArrayList<UseCarRecorder> list) {
        this.list = list;
    }

    public static class UseCarRecorder {
        private String p1;
        private String p2;
        private String p3;
        private String p4;
        private String p5;

        public String getCarSeriousNumber() {
            return p1;
        }

        public String getCarPlateNumber() {
            return p2;
        }

        public String getTakeCarTime() {
            // Starts as "", which is returned when the value is empty or when parsing or
            // formatting throws, because the exception is printed and swallowed.
            String takeCarTime = "";
            try {
                // The value must be a decimal long string; for example, "abc" makes parseLong
                // throw, and the result stays "".
                if (!Utils.isEmpty(p3))
                    takeCarTime = "取： " + TimeUtils.getTime(Long.parseLong(p3),
                            TimeUtils.DEFAULT_DATE_FORMAT_NOSECNDS_CHINISE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return takeCarTime;
        }

        public String getReturnCarTime() {
            // Follows the same pattern as getTakeCarTime, but with the return-time field and the
            // "还： " prefix.
            String returnCarTime = "";
            try {
                if (!Utils.isEmpty(p4))
                    returnCarTime = "还： " + TimeUtils.getTime(Long.parseLong(p4),
                            TimeUtils.DEFAULT_DATE_FORMAT_NOSECNDS_CHINISE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnCarTime;
        }

        public boolean hasOrderInsurence() {
            // Only "1" gives true; for a digit, equalsIgnoreCase behaves the same as equals.
            return !Utils.isEmpty(p5) && "1".equalsIgnoreCase(p5);
        }
    }
}
