/*
 * Carries a price result: a count amount in p7, a list of ActivitysDiscountBean in p9, a result to
 * pay in p10 and a best discount in p30. All are returned unchanged and may be null. No arithmetic
 * here ties the amounts together.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FixedPrice4TypeABean implements Serializable {
    private String p10;
    private String p30;
    private ArrayList<ActivitysDiscountBean> p9;
    private String p7;

    public String getCountMoney() {
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public ArrayList<ActivitysDiscountBean> getDiscountList() {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9) {
        this.p9 = p9;
    }

    public String getResultPay() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getBestDiscount() {
        return p30;
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }
}
