/*
 * Describes one traffic-violation record: car, order and driver identifiers, where and how the
 * violation was caught and handled, points, fine and service charge, and payment and status fields
 * kept in p1 to p19. Several getters replace an empty field with "" and store it back, so reading
 * a field can also change the object. Status strings become booleans by comparison with fixed
 * codes. getIllageDealInfo joins getDegree and getMoney into one display line.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class IllegalDriveInfo implements Serializable{
    private String id;//		    流水号
    private String vid;//		    违章车辆id
    private String carId;//			车辆id
    private String orderId;//		订单
    private String orderCode;//		订单号
    private String orderUserId;//	订单用户
    private String carPlate;//		车牌号
    private String carCode;//		车辆编号
    private String carDrive;//		违章司机
    private String catchCity;//		缉查单位-城市
    private String catchUnit;//		缉查单位
    private String handleAddress;//		处理地址
    private String handleTel;//		处理电话
    private String infoSource;//		信息来源
    /**
     * Among the named fields, only degree, money and serviceCharge get the empty-to-"" step; date,
     * the times, the ids and imgeUrl are returned exactly as stored and may be null.
     */
    private String date;//	    	日期
    private String area;//			事发地点
    private String act;//			违法行为
    private String code;//			违章代码
    private String degree;//			扣分
    private String money;//			罚款金额
    /**
     * isHandle is read raw by getIsHandle and as a boolean by hasHandle, and neither method
     * rewrites it.
     */
    private String isHandle;//	    是否处理(0-未处理,1-已处理)
    private String handleDate;//	    处理时间
    private String createTime;//	    添加时间
    private String updateTime;//	    更新时间
    private String operatorId;//	    操作人ID
    private String companyId;//	    公司ID
    private String imgeUrl;
    private String serviceCharge;//		服务费
    private String tempDate;//		临时时间
    private String p10;
    private String p11;
    private String p12;//违章信息

    /**
     * p1 drives isAllPayEd, isUnPayEd, isNoNeedPay and needShowPay, while getP1 reads the same
     * field as a string.
     */
    private String p1;//支付状态：0，未支付，1已支付，2不需要支付
    private String p2;//已支付金额
    private String p3;//未支付金额
    private String p4;//描述是否被处理，1 为处理
    private String p5;//是否可以申请，1可以
    private String p6;//总费用
    private String p7;//取车时间
    private String p8;//还车时间
    private String p9;//温馨提示
    private String p13;//操作标记，0表示自己操作
    private String p14;//状态背景颜色
    private String p15;//状态文字
    private String p16;//订单状态
    private String p19;//订单类型
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCarDrive() {
        return carDrive;
    }

    public void setCarDrive(String carDrive) {
        this.carDrive = carDrive;
    }

    public String getCatchCity() {
        return catchCity;
    }

    public void setCatchCity(String catchCity) {
        this.catchCity = catchCity;
    }

    public String getCatchUnit() {
        return catchUnit;
    }

    public void setCatchUnit(String catchUnit) {
        this.catchUnit = catchUnit;
    }

    public String getHandleAddress() {
        return handleAddress;
    }

    public void setHandleAddress(String handleAddress) {
        this.handleAddress = handleAddress;
    }

    public String getHandleTel() {
        return handleTel;
    }

    public void setHandleTel(String handleTel) {
        this.handleTel = handleTel;
    }

    public String getInfoSource() {
        return infoSource;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Appends the points unit to the stored degree, so "3" becomes "3分". An empty degree is first
     * replaced by "" and stored, which gives just "分".
     */
    public String getDegree() {
        degree = Utils.isEmpty(degree) ? "" : degree;
        return degree + "分";
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * Writes "" into money when Utils.isEmpty reports it empty, then returns it. getServiceCharge
     * and the getters for p1 to p16 follow the same replace-and-store step.
     */
    public String getMoney() {
        money = Utils.isEmpty(money) ? "" : money;
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIsHandle() {
        return isHandle;
    }

    public void setIsHandle(String isHandle) {
        this.isHandle = isHandle;
    }

    public String getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(String handleDate) {
        this.handleDate = handleDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getServiceCharge() {
        
        serviceCharge = Utils.isEmpty(serviceCharge) ? "" : serviceCharge;
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getImgeUrl() {
        return imgeUrl;
    }

    public void setImgeUrl(String imgeUrl) {
        this.imgeUrl = imgeUrl;
    }

    public String getTempDate() {
        return tempDate;
    }

    public void setTempDate(String tempDate) {
        this.tempDate = tempDate;
    }

    /**
     * True only when isHandle is exactly "1"; "0", an empty value and any other code, such as "2",
     * all give false.
     */
    public boolean hasHandle (){
        return !(Utils.isEmpty(isHandle) || "0".equals(isHandle)) && "1".equals(isHandle);
    }

    /**
     * Builds the line from getDegree and getMoney, so it also stores "" into an empty degree or
     * money. With degree "3" and money "200" the result is "扣3分,罚款200元"; with both empty it is
     * "扣分,罚款元".
     */
    public String getIllageDealInfo () {
        return new StringBuffer().append("扣").append(getDegree()).append((",")).append("罚").append("款").append(getMoney()).append("元").toString();
    }

    /**
     * Each of these three checks matches one exact code of p1 and does not normalize it, so a
     * null, empty or unknown code makes all three false.
     */
    public boolean isAllPayEd() {
        return "1".equals(p1);
    }

    public boolean isUnPayEd() {
        return "0".equals(p1);
    }

    public boolean isNoNeedPay() {
        return "2".equals(p1);
    }

    /**
     * Negates isNoNeedPay, so the payment part shows for "0", "1", an empty or unset p1 and any
     * unknown code; only "2" hides it.
     */
    public boolean needShowPay(){
        return !isNoNeedPay();
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getPayEdMoney() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getUnPayEdMoney() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    /**
     * Treats p4 as the handled flag and is true only for "1". Like getP4, it first stores "" into
     * an empty p4.
     */
    public boolean desIsHandle() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return "1".equals(p4);
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    /**
     * Once this call has stored "" into an empty p1, the payment checks above still all return
     * false for it, because "" matches none of "0", "1" or "2".
     */
    public String getP1() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public String getP2() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public String getP3() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public String getP4() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    /**
     * True only for "1"; an empty p5 becomes "" first and so gives false.
     */
    public boolean isCanApply() {

        p5 = Utils.isEmpty(p5) ? "" : p5;
        return "1".equals(p5);
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getAllPay() {
        p6 = Utils.isEmpty(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getPickCarTime() {
        p7 = Utils.isEmpty(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getReturnCarTime() {
        p8 = Utils.isEmpty(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getWarmPrompt() {
        p9 = Utils.isEmpty(p9) ? "" : p9;
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getP10() {
        p10 = Utils.isEmpty(p10) ? "" : p10;
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getP11() {
        p11 = Utils.isEmpty(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public String getIllStr() {
        p12 = Utils.isEmpty(p12) ? "" : p12;
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    /**
     * True only when p13 is exactly "0"; an empty p13 is stored as "" and gives false.
     */
    public boolean doSelf(){
        p13 = Utils.isEmpty(p13) ? "" : p13;
        return "0".equals(p13);
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }

    public String getStatusBGColor() {
        p14 = Utils.isEmpty(p14) ? "" : p14;
        return p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }

    public String getStatusStr() {
        p15 = Utils.isEmpty(p15) ? "" : p15;
        return p15;
    }

    public void setP15(String p15) {
        this.p15 = p15;
    }

    public String getOrderStatus() {
        p16 = Utils.isEmpty(p16) ? "" : p16;
        return p16;
    }

    public void setP16(String p16) {
        this.p16 = p16;
    }

    /**
     * Returned as stored, without the replace-and-store step the other p getters use. No method of
     * this class assigns p19, so the result can be null.
     */
    public String getOrderType() {
        return p19;
    }
}
