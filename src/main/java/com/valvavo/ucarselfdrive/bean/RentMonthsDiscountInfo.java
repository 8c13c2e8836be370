package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Long-rent discounts per number of months, with a title and a link to their description.
 */
public class RentMonthsDiscountInfo implements Serializable {
    private String title;
    private String descriptionUrl;
    private ArrayList<MonthDiscountInfo> mothDiscountInfo;

    public String getTitle() {
        return title;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    /**
     * Returns the list itself, not a copy, and null if never set. Check it before iterating.
     */
    public ArrayList<MonthDiscountInfo> getMothDiscountInfo() {
        return mothDiscountInfo;
    }

    /**
     * p1 the number of months, p2 the discount shown beside it, p3 the extra discount text.
     */
    public static class MonthDiscountInfo implements Serializable {
        private String p1;
        private String p2;
        private String p3;

        /**
         * The number of months as a string, e.g. "12". Parse it before using it as a number.
         */
        public String getP1() {
            return p1;
        }

        public String getP2() {
            return p2;
        }

        public String getP3() {
            return p3;
        }
    }
}
