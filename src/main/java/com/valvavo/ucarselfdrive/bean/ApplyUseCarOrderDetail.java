/*
 * Detail data for one car-use application. Most getters return raw strings, flag getters compare a
 * code string with "0", "1" or "2", and time getters format numeric strings with TimeUtils. Start
 * and return times each have two getters: the Mills variant returns the raw string, and the other
 * returns formatted text. isOutletCar builds on getPlateNumber, and getFailedReason and setP21 are
 * the only members that change state.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;

import java.util.ArrayList;

public class ApplyUseCarOrderDetail {
    private String p4;//申请人部门
    private String p1;
    private String p5;
    private String p2;
    private String p6;
    private String p17;
    private String p7;
    private String p8;
    private String p9;
    private String p10;
    private String p3;//是否自动通过 0- 手动通过 1- 自动通过
    private String p11;
    private String p12;
    private String p13;
    private String p14;
    private String p15;
    private String p21;
    private String p16;
    private String p18;//订单状态 1- 使用中或预订成功 2- 未支付或已取消
    private String p20;
    private String p19;
    private String p26;
    private String p22;
    private ArrayList<ApplyUseCarOderOAFlowData> p23;
    private String p24;//是否显示重新申请按钮
    private ArrayList<String> p25;

    public String getApplyUserDepartment() {
        return p4;
    }

    public String getApplyId() {
        return p1;
    }

    public String getPlateNumber() {
        return p5;
    }

    public String getApplyStatus() {
        return p2;
    }

    public boolean isAutoApplyPass() {
        // Any value other than exactly "1", including null or empty, counts as manual approval
        // here.
        return !Utils.isEmpty(p3) && "1".equals(p3);
    }

    public String getPayType() {
        return p6;
    }

    public String getApplyTime() {
        String time = "";
        try {
            if (!Utils.isEmpty(p7)) {
                // All four time getters follow the same pattern. An empty field, or a value
                // Long.parseLong rejects such as "abc", returns "" and only prints the stack
                // trace.
                time = TimeUtils.getTime(Long.parseLong(p7), TimeUtils.STRING_DEFAULT_DATE_FORMAT2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns p9 unformatted, the same value getStartUseCarTime parses, so callers can compare or
     * do arithmetic on it.
     */
    public String getStartUseCarTimeMills() {
        return p9;
    }

    public String getStartUseCarTime() {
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

    public String getReturnCarTimeMills() {
        return p10;
    }

    public String getReturnCarTime() {
        String time = "";
        try {
            if (!Utils.isEmpty(p10)) {
                time = TimeUtils.getTime(Long.parseLong(p10), TimeUtils.STRING_DEFAULT_DATE_FORMAT2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public String getApplyPassTime() {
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

    public String getStartAddress() {
        return p11;
    }

    public String getTerminalAddress() {
        return p12;
    }

    public String getApplyPredictPrice() {
        return p13;
    }

    public String getApplyUseReason() {
        return p14;
    }

    public String getApplyFialdReason() {
        return p15;
    }

    public String getApplyAdminAgreePesionPhone() {
        return p16;
    }

    public String getApplyPersionName() {
        return p17;
    }

    public String getApplyUseCarRealityName() {
        return p19;
    }

    public boolean hasOrderInUsingOrBookSucessed() {
        // The two order-state checks on p18 are mutually exclusive. Null, empty or any other code
        // makes both hasOrderInUsingOrBookSucessed and hasOrderNotPayOrCancled false.
        return !Utils.isEmpty(p18) && "1".equals(p18);
    }

    public boolean hasOrderNotPayOrCancled() {
        return !Utils.isEmpty(p18) && "2".equals(p18);
    }

    public String getPayTypeWayCode() {
        return p20;
    }

    public String getFailedReason() {
        // Replaces a null or empty p21 with "" in the field itself, so later reads of p21 see ""
        // as well.
        p21 = Utils.isEmpty(p21) ? "" : p21;
        return p21;
    }

    public void setP21(String p21) {
        this.p21 = p21;
    }

    public boolean isMutileNode() {
        // True only when p22 is exactly "1"; null or empty gives false.
        return !TextUtils.isEmpty(p22) && "1".equals(p22);
    }

    public boolean isShowApplyButton() {
        // The code is inverted compared with the other flags: the button shows when p24 is "0",
        // and null, empty or "1" hide it.
        return !TextUtils.isEmpty(p24) && "0".equals(p24);
    }

    public ArrayList<ApplyUseCarOderOAFlowData> getOAFlow() {
        return p23;
    }

    public ArrayList<String> getResion() {
        return p25;
    }

    public boolean hasBookedCar() {
        return !Utils.isEmpty(p26) && "1".equals(p26);
    }

    /**
     * 申请单是否是点车（没有车牌号）。
     */
    public boolean isOutletCar() {
        // Derived from getPlateNumber on every call rather than stored, so it follows any change
        // to p5.
        return Utils.isEmpty(getPlateNumber());
    }
}
