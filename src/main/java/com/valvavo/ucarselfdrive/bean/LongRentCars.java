/*
 * Lists long-rent cars as LongRentCarBean entries, each pairing pricing and booking fields with a
 * nested LongRentCarInfo. p200 holds the type codes present, and hasEnergyCar and hasOilCar test
 * whether it contains "0" or "1". The nested getters build slash-joined display fragments: seats,
 * type and charge each get a trailing "/" only when the next field in the chain has a value.
 * Joining them in that order gives, for example, "5/SUV/X/300".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class LongRentCars implements Serializable {
    private List<LongRentCarBean> p1;
    private String p200;//电车和油车类型

    public List<LongRentCarBean> getCarList() {
        return p1;
    }

    public boolean hasEnergyCar(){
        return !Utils.isEmpty(p200) && p200.contains("0");
    }
    public boolean hasOilCar(){
        return !Utils.isEmpty(p200) && p200.contains("1");
    }

    public static class LongRentCarBean implements Serializable {
        private String p1_7;
        private String p1_10;
        private String p1_6;
        private String p1_8;
        private LongRentCarInfo ct;


        public LongRentCarInfo getCarInfo() {
            return ct;
        }

        public String getLimtedDistance() {
            return p1_6;
        }

        public String getPrice() {
            return p1_7;
        }

        /**
         * True only for the exact value "1"; any other non-empty value counts as not fully booked.
         */
        public boolean hasBookedFull() {
            return !Utils.isEmpty(p1_10) && "1".equals(p1_10);
        }

        public boolean isAddMonthDiscount() {
            return !Utils.isEmpty(p1_8);
        }

        /**
         * Returns p1_8 unchanged when it is non-empty and "" otherwise, without writing back.
         * isAddMonthDiscount is true exactly when this method returns a non-empty string.
         */
        public String getDiscountMoney() {
            if (!Utils.isEmpty(p1_8)) {
                return p1_8;
            }
            return "";
        }

        /**
         * Nested class distinct from the top level LongRentCarInfo of the same name; it is
         * Serializable, like its outer class.
         */
        public static class LongRentCarInfo implements Serializable {
            private String p1_1;
            private String p1_2;
            private String p1_3;
            private String p1_4;
            private String p1_5;
            private String p1_6;

            private String p1_8;
            private String p1_7;

            private OilCarInfo p101;
            private String p100;//是否是油车 ‘0’：电车，’1’：油车

            public String getCarTypeId() {
                return p1_1;
            }

            public String getCarBrand() {
                return p1_2;
            }

            public String getCarName() {
                return p1_3;
            }

            /**
             * If p1_4 is empty, the result is "" even when later fields have values, so a missing
             * seat count drops only this fragment. For example, p1_4 "5" with p1_6 "SUV" gives
             * "5/", and "5" with an empty p1_6 gives "5".
             */
            public String getSeatNumber() {
                if (Utils.isEmpty(p1_4)) {
                    return "";
                }
                if (Utils.isEmpty(p1_6)) {
                    return p1_4;
                }
                return p1_4 + "/";
            }

            public String getImageUrl() {
                return p1_5;
            }

            public String getCarType() {
                if (Utils.isEmpty(p1_6)) {
                    return "";
                }
                if (Utils.isEmpty(p1_7)) {
                    return p1_6;
                }
                return p1_6 + "/";
            }

            public String getChargeType() {
                if (Utils.isEmpty(p1_7)) {
                    return "";
                }
                if (Utils.isEmpty(p1_8)) {
                    return p1_7;
                }
                return p1_7 + "/";
            }

            public String getDistance() {
                return Utils.isEmpty(p1_8) ? "" : p1_8;
            }
            /**
             * Normalises p100 in place and then matches "0" exactly, so an empty or unknown value
             * makes both isEnergyCar and isOilCar false.
             */
            public boolean isEnergyCar(){
                p100 = Utils.isEmpty(p100) ? "" : p100;
                return "0".equals(p100);
            }
            public boolean isOilCar(){
                p100 = Utils.isEmpty(p100) ? "" : p100;
                return "1".equals(p100);
            }

            public OilCarInfo getOilCarInfo() {
                return p101;
            }

            public void setP101(OilCarInfo p101) {
                this.p101 = p101;
            }

        }
    }
}
