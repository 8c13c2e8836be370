/*
 * Holds one long-rent order detail as a Serializable bean with short coded fields, read through
 * descriptive getters and boolean flag methods. Most String getters replace a value that
 * Utils.isEmpty reports as empty with "" and store it back before returning, so calling a getter
 * changes what a later serialization writes. Flag methods turn coded strings into booleans by
 * comparing them with "1" or "0". Nested beans, the maps and the coupon list are returned exactly
 * as stored, with no empty check.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LongRentDetailBean implements Serializable {
    private String p0;//车牌号
    private String p1;//订单号
    private String p2;//长租订单状态
    private String p3;//1:含违章或者事故
    /**
     * p7, p8 and p9 are read by getFirstFee, getSecFee and getAllFee respectively.
     */
    private String p7;
    private String p8;
    private String p9;
    private String p4;//优惠券抵消的费用
    private ShortAndLongRentNodeBean rmap;

    /**
     * The four maps ob, oc, ocd and oooc only pass through their getters and setters; nothing in
     * this class reads their keys.
     */
    private Map<String, String> ob;
    private Map<String, String> oc;
    private Map<String, String> ocd;
    private Map<String, String> oooc;
    private ArrayList<Coupon> p11;
    private LongFirstPayBean p12;
    private LongPayedBean p13;
    private String p5;//中控设备编号
    private String p24;//0—有中控
    private String p22;//备用人电话
    private String p25;//是否需要签署合约,1代表需要
    private String p26;//合约列表数量,大于0则显示合约列表
    private String p6;

    private String p27;
    private String p28;
    private String p29;
    private String p99;//取车配送人员状态

    private String p14;
    private LongRentReletOrderListBean ors;//续租订单列表
    private String p32;//违章
    private String p31;//待处理违章数量
    private String p34;//事故
    private String p33;//待处理事故数量
    private String p37;

    /**
     * p35 has no setter here and is read only by shouldInsureUseCarImage.
     */
    private String p35;

    public String getPlate() {
        // After the first call an empty p0 holds "" instead of its earlier empty value, because
        // the normalized value is written back into the field.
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

    public boolean hasIllOrAcc() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        // Only the exact string "1" gives true; the "" from the step above, "0" or "01" all give
        // false.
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

    private LongCar ct;//车辆详情

    public LongCar getCarDetail() {
        return ct;
    }

    public void setCt(LongCar ct) {
        this.ct = ct;
    }

    public Map<String, String> getOb() {
        return ob;
    }

    public void setOb(Map<String, String> ob) {
        this.ob = ob;
    }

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

    public Map<String, String> getOcd() {
        return ocd;
    }

    public void setOcd(Map<String, String> ocd) {
        this.ocd = ocd;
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

    public String getLeftTime() {
        p6 = Utils.isEmpty(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public LongFirstPayBean getLongFirstPayBean() {
        return p12;
    }

    public void setP12(LongFirstPayBean p12) {
        this.p12 = p12;
    }

    public LongPayedBean getLongPayedBean() {
        return p13;
    }

    public void setP13(LongPayedBean p13) {
        this.p13 = p13;
    }

    /**
     * Returned raw and possibly null; unlike most getters here it does not normalize.
     */
    public String getUnPayedNums() {
        return p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }

    public String getBrotherPhone() {
        p22 = Utils.isEmpty(p22) ? "" : p22;
        return p22;
    }

    public void setP22(String p22) {
        this.p22 = p22;
    }

    public boolean hasCarMachine() {
        p24 = Utils.isEmpty(p24) ? "" : p24;
        // Inverted sense compared with the other flags: true only when p24 is exactly "0", while
        // "1" or empty gives false.
        return "0".equals(p24);
    }

    public void setP24(String p24) {
        this.p24 = p24;
    }

    public boolean isNeedSignContract() {
        p25 = Utils.isEmpty(p25) ? "" : p25;
        return "1".equals(p25);
    }

    public void setP25(String p25) {
        this.p25 = p25;
    }

    public ShortAndLongRentNodeBean getRmap() {
        return rmap;
    }

    public void setRmap(ShortAndLongRentNodeBean rmap) {
        this.rmap = rmap;
    }

    /**
     * 是否需要展示合同列表
     */
    public boolean showContract() {
        p26 = Utils.isEmpty(p26) ? "" : p26;
        // The step above leaves either "" or a non-empty string; "" gives false, otherwise
        // Integer.parseInt runs, e.g. "3" gives true and "0" gives false, and text that is not an
        // int, or is out of int range, throws NumberFormatException.
        return Utils.isEmpty(p26) ? false : Integer.parseInt(p26) > 0;
    }

    public void setP26(String p26) {
        this.p26 = p26;
    }

    public boolean isShowCarToHomePro() {
        p27 = Utils.isEmpty(p27) ? "" : p27;
        // True only for the exact string "1".
        return "1".equals(p27);
    }

    public String getDeliveryStatus() {
        // Returned raw, possibly null.
        return p99;
    }

    public String getPickCarAddress() {
        // Unlike the normalizing getters, p29 is not written back: the caller gets "" but the
        // field keeps its empty value; getPickCarTime does the same with p28.
        return !Utils.isEmpty(p29) ? p29 : "";
    }

    public String getPickCarTime() {
        return !Utils.isEmpty(p28) ? p28 : "";
    }

    /**
     * 为0时返回false，否则（包括为空）返回true
     */
    public boolean hasUnDealIllegal() {
        p31 = Utils.isEmpty(p31) ? "" : p31;
        // An empty count becomes "", which is not "0", so missing data reads as having unhandled
        // items; hasIllegal treats the same empty input as false.
        return !"0".equals(p31);
    }

    public void setP31(String p31) {
        this.p31 = p31;
    }

    /**
     * 为0时返回false，否则（包括为空）返回true
     */
    public boolean hasUnDealAccident() {
        p33 = Utils.isEmpty(p33) ? "" : p33;
        return !"0".equals(p33);
    }

    public void setP33(String p33) {
        this.p33 = p33;
    }

    /**
     * 为空或为0时返回false
     */
    public boolean hasIllegal() {
        // Examples: "0" gives false and "2" gives true; p32 is read without being normalized or
        // written back.
        return !(Utils.isEmpty(p32) || "0".equals(p32));
    }

    public void setP32(String p32) {
        this.p32 = p32;
    }

    /**
     * 为空或为0时返回false
     */
    public boolean hasAccident() {
        // Same rule as hasIllegal, applied to p34, which is left unchanged.
        return !(Utils.isEmpty(p34) || "0".equals(p34));
    }

    public void setP34(String p34) {
        this.p34 = p34;
    }

    public LongRentReletOrderListBean getOrderReletOrderListBean() {
        return ors;
    }

    public void setOrs(LongRentReletOrderListBean ors) {
        this.ors = ors;
    }

    public boolean isHasPhoto() {
        p37 = Utils.isEmpty(p37) ? "" : p37;
        return "1".equals(p37);
    }

    public void setP37(String p37) {
        this.p37 = p37;
    }

    public boolean shouldInsureUseCarImage() {
        // Defaults to true: empty or "1" gives true, and any other value such as "0" gives false.
        return Utils.isEmpty(p35) || "1".equals(p35);
    }
}
