/*
 * Reports whether an installment can be paid and any overdue late fee, using coded string fields.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class LongRentHasInstallMent2PayInfo implements Serializable {
    private String p1;//是否还有可支付的期供，1-有
    private String p2;
    private String p3;//支付期供数
    private String p4;//逾期滞纳金

    public boolean hasInstalment() {
        return !Utils.isEmpty(p1) && "1".equals(p1);
    }

    public String getInstallmentPayData() {
        return p2;
    }

    public String getInstallmentIndex(){
        return p3;
    }

    public boolean hasInstallmentOverTime(){
        // Float.valueOf parses p4: "0.00" gives false and "12.5" gives true, while non-numeric
        // text throws NumberFormatException.
        return !Utils.isEmpty(p4) && Float.valueOf(p4) > 0;
    }

    public String getOverTime(){
        // Returns p4 only when hasInstallmentOverTime holds, otherwise "".
        return hasInstallmentOverTime() ? p4 : "";
    }
}
