/*
 * Holds one short-rent order's detail as string codes, nested objects, maps and lists, and turns
 * the codes into display strings and boolean flags when read. Each String getter first replaces a
 * value that Utils.isEmpty reports as empty with "" and writes it back to the field, so a read can
 * change the object and later reads see "". Flag getters compare the stored code with a fixed
 * literal, so empty input falls to whichever side that comparison gives. Object, map and list
 * getters return the field as it is, which is null until a setter or deserializer fills it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShortRentDetailBean implements Serializable {
    private String p0;
    private String p1;
    private String p2;
    private String p3;
    private String p7;
    private String p8;
    private String p9;
    private String p4;
    private LongCar ct;
    private ShortPackageBean ob;
    private Map<String, String> oc;
    private Map<String, String> oooc;
    private ArrayList<ShortReRentBean> relets;
    private ArrayList<Coupon> p11;
    private String p5;
    private List<OrderDiscountBean> p19;
    private String p24;
    private String p26;
    private String p30;
    private String p31;
    private String p32;
    private String p33;
    private String p34;
    private String p35;//800 试驾
    private String p37;   //是否有照片  "1" 表示有
    private String p36;   //是否强制要传图  空或 "1" 表示是

    public String getPlate() {
        p0 = Utils.isEmpty(p0) ? "" : p0;
        return p0;
    }

    public void setP0(String p0) {
        this.p0 = p0;
    }

    public String getOrderId() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getOrderStatus() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * True only for the exact code "1"; empty or any other value gives false.
     */
    public boolean hasIllOrAcc() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return "1".equals(p3);
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getFirstFee() {
        p7 = Utils.isEmpty(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getSecFee() {
        p8 = Utils.isEmpty(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getAllFee() {
        p9 = Utils.isEmpty(p9) ? "" : p9;
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getCouponMoney() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public LongCar getCarDetail() {
        return ct;
    }

    public void setCt(LongCar ct) {
        this.ct = ct;
    }

    public ShortPackageBean getPackageBean() {
        return ob;
    }

    public void setOb(ShortPackageBean ob) {
        this.ob = ob;
    }

    /**
     * The same map instance is returned, not a copy, so a caller that edits it edits this bean.
     */
    public Map<String, String> getOc() {
        return oc;
    }

    public void setOc(Map<String, String> oc) {
        this.oc = oc;
    }

    public Map<String, String> getOooc() {
        return oooc;
    }

    public void setOooc(Map<String, String> oooc) {
        this.oooc = oooc;
    }

    /**
     * The stored list reference is returned, so additions by a caller show up in this bean.
     */
    public ArrayList<ShortReRentBean> getRelets() {
        return relets;
    }

    public void setRelets(ArrayList<ShortReRentBean> relets) {
        this.relets = relets;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }

    public String getDeviceNum() {
        p5 = Utils.isEmpty(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public List<OrderDiscountBean> getDiscountList() {
        return p19;
    }

    public void setP19(List<OrderDiscountBean> p19) {
        this.p19 = p19;
    }

    /*车机平台 0 包含车机平台*/
    public boolean hasCarMachine() {
        p24 = Utils.isEmpty(p24) ? "" : p24;
        // After normalization, empty and any code other than "0" give false.
        return "0".equals(p24);
    }

    public void setP24(String p24) {
        this.p24 = p24;
    }

    public boolean showContract() {
        p26 = Utils.isEmpty(p26) ? "" : p26;
        // An empty code gives false without parsing. Otherwise the code must be an integer string:
        // "2" gives true, while "0" or "-1" give false. A non-numeric code lets parseInt's
        // NumberFormatException reach the caller.
        return Utils.isEmpty(p26) ? false : Integer.parseInt(p26) > 0;
    }

    public void setP26(String p26) {
        this.p26 = p26;
    }

    public String getOrderDiscountIndex() {
        p30 = Utils.isEmpty(p30) ? "" : p30;
        return p30;
    }

    public void setOrderDiscountIndex(String p30) {
        this.p30 = p30;
    }

    /**
     * The test is negative: only the exact code "0" gives false, so an empty or missing value
     * returns true. hasIllegal does the opposite and treats empty as false.
     */
    public boolean hasUnDealIllegal() {
        p31 = Utils.isEmpty(p31) ? "" : p31;
        return !"0".equals(p31);
    }

    public void setP31(String p31) {
        this.p31 = p31;
    }

    /**
     * Uses the same negative test as hasUnDealIllegal: empty gives true and only "0" gives false.
     */
    public boolean hasUnDealAccident() {
        p33 = Utils.isEmpty(p33) ? "" : p33;
        return !"0".equals(p33);
    }

    public void setP33(String p33) {
        this.p33 = p33;
    }

    public boolean hasIllegal() {
        // Empty and "0" give false, and any other code, such as "3", gives true. Unlike the
        // normalizing getters, this one leaves the field unchanged.
        return !Utils.isEmpty(p32) && !"0".equals(p32);
    }

    public void setP32(String p32) {
        this.p32 = p32;
    }

    public boolean hasAccident() {
        // Empty and "0" give false and any other code gives true; the field is not written.
        return !Utils.isEmpty(p34) && !"0".equals(p34);
    }

    public void setP34(String p34) {
        this.p34 = p34;
    }

    public boolean isTestDriveOrder() {
        p35 = Utils.isEmpty(p35) ? "" : p35;
        // Any other code, including empty, gives false.
        return "800".equals(p35);
    }

    public void setP35(String p35) {
        this.p35 = p35;
    }

    public boolean hasOrderPicture() {
        // Only the exact code "1" gives true. This getter never writes the field, and this class
        // declares no setter for it.
        return !Utils.isEmpty(p37) && "1".equals(p37);
    }

    public boolean shouldInsureUseCarImage() {
        // The default is true: only a non-empty code other than "1", such as "0", gives false.
        // This class declares no setter for this field.
        return Utils.isEmpty(p36) || "1".equals(p36);
    }
}
