/*
 * Holds a user's profile, verification and deposit state mostly as strings, with public fields and
 * matching accessors. Boolean helpers turn status codes into checks. lastStatus drives the
 * certification predicates, userType drives the customer-type predicates, and
 * shouldSupplementDriverCardBackSide combines lastStatus with licenseVerifyStatus. Several getters
 * replace null with "" in place. isNewRegistUser and loginType are static, so their instance
 * accessors read and write one value shared by every UserInfo.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String userName;//登录用户名
    public String phone;//手机号
    public String imei;//手机标示号
    public String userId;//用户标示号
    public String headTime;//最后一次更新头像的时间
    public String headImg = "";//头像地址
    public String lastStatus = "";//最后审核状态
    /**
     * The three verification statuses start at "0", and headImg, lastStatus and inviteCode start
     * at "". A fresh instance therefore has non-null values for these before any data is set.
     */
    public String idverifyStatus = "0";//身份证提交状态
    public String licenseVerifyStatus = "0";//行驶证提交状态
    public String handIDVerifyStatus = "0";//手持身份证提交状态
    public String canUseCar;
    public String nickName;
    public String rfID = "-1";

    /**
     * Defaults to "1"; the customer-type checks compare it with "2", "3" and "4", so the default
     * matches none of them.
     */
    private String userType = "1";//1普通用户，2车购b端专属用户，3分时b端用户，4企业通用

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadTime() {
        return headTime;
    }

    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getIdverifyStatus() {
        return idverifyStatus;
    }

    public void setIdverifyStatus(String idverifyStatus) {
        this.idverifyStatus = idverifyStatus;
    }

    public String getLicenseVerifyStatus() {
        return licenseVerifyStatus;
    }

    public void setLicenseVerifyStatus(String licenseVerifyStatus) {
        this.licenseVerifyStatus = licenseVerifyStatus;
    }

    public String getHandIDVerifyStatus() {
        return handIDVerifyStatus;
    }

    public void setHandIDVerifyStatus(String handIDVerifyStatus) {
        this.handIDVerifyStatus = handIDVerifyStatus;
    }

    public String getCanUseCar() {
        return canUseCar;
    }

    public void setCanUseCar(String canUseCar) {
        this.canUseCar = canUseCar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRfID() {
        return rfID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

    private String integralBalance;//积分余额
    private String isCertified;//1 信用认证
    private String certifiedWay;//4 通过支付宝认证信用
    private String zmxyScore;

    public String getIntegralBalance() {
        return integralBalance;
    }

    public void setIntegralBalance(String integralBalance) {
        this.integralBalance = integralBalance;
    }

    public String getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }

    public String getCertifiedWay() {
        return certifiedWay;
    }

    public void setCertifiedWay(String certifiedWay) {
        this.certifiedWay = certifiedWay;
    }

    public String getZmxyScore() {
        return zmxyScore;
    }

    public void setZmxyScore(String zmxyScore) {
        this.zmxyScore = zmxyScore;
    }

    private String rentalCertificationStatus;
    private RentalCertificationStatusMapBean rentalCertificationStatusMap;

    public String getRentalCertificationStatus() {
        return rentalCertificationStatus;
    }

    public void setRentalCertificationStatus(String rentalCertificationStatus) {
        this.rentalCertificationStatus = rentalCertificationStatus;
    }

    public RentalCertificationStatusMapBean getRentalCertificationStatusMap() {
        return rentalCertificationStatusMap;
    }

    public void setRentalCertificationStatusMap(RentalCertificationStatusMapBean rentalCertificationStatusMap) {
        this.rentalCertificationStatusMap = rentalCertificationStatusMap;
    }

    /**
     * Static, so every instance shares one value despite the instance getter and setter. Java
     * serialization does not write static fields, so this value is not carried in a serialized
     * UserInfo.
     */
    private static boolean isNewRegistUser;//是否是新注册用户

    public boolean isNewRegistUser() {
        return isNewRegistUser;
    }

    public void setNewRegistUser(boolean newRegistUser) {
        isNewRegistUser = newRegistUser;
    }

    /**
     * Also static and therefore left out of serialization; -1 stands until setLoginType is called
     * on any instance.
     */
    private static int loginType = -1;//用户登录类型

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        UserInfo.loginType = loginType;
    }

    /**
     * The certification checks match lastStatus against "0", "1", "2", "3" and "5"; the default
     * "", null or any other code makes all five false.
     */
    public boolean isCertNotUpload() {//未提交
        return "0".equals(lastStatus);
    }

    public boolean isCertAuthFaild() {//失败
        return "2".equals(lastStatus);
    }

    public boolean isCertAuthPassed() {//通过
        return "3".equals(lastStatus);
    }

    public boolean isCertAuthInJustmenting() {//审核中
        return "1".equals(lastStatus);
    }

    public boolean isCertAuthAutoPassed() {//自动通过
        return "5".equals(lastStatus);
    }

    public String inviteCode = "";//推荐码

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    private String realName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private String exemptDepositZmxyScore;//蚂蚁认证分数

    public String getExemptDepositZmxyScore() {
        return exemptDepositZmxyScore;
    }

    public void setExemptDepositZmxyScore(String exemptDepositZmxyScore) {
        this.exemptDepositZmxyScore = exemptDepositZmxyScore;
    }

    /**
     * These five deposit fields have getters only in this class and are returned raw, so callers
     * may receive null.
     */
    private String exemptDeposit;//是否参加过免押金活动  0否  1是
    private String exemptDepositWay;//免押方式，1蚂蚁认证，2免签约支付   0没有记录不知道
    private String zmExemptDeposit;//是否可用蚂蚁免押  0不可以  1可以
    private String jdExemptDeposit;//是否可用免押  0不可以  1可以
    private String ylExemptDeposit;//是否可用免押  0不可以  1可以

    private String operatorId;//供应商id

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Calls equals on userType, so after setUserType(null) these three checks throw
     * NullPointerException; with the default "1" all three return false.
     */
    public boolean isCBCustomer() {
        return userType.equals("2");
    }//判断是否是车购的b端用户类型

    public boolean isBCustomer() {
        return userType.equals("3");
    }//判断是否是分时b端用户类型3

    public boolean isBTABCustomer() {
        return userType.equals("4");
    }//判断是否是企业通用用户

    /**
     * True when lastStatus is "3" or "5" and licenseVerifyStatus is exactly "7". The emptiness
     * check does not change the result, since "7".equals already rejects null and empty, and with
     * the default "0" it is false.
     */
    public boolean shouldSupplementDriverCardBackSide() {
        return (isCertAuthAutoPassed() || isCertAuthPassed()) && !Utils.isEmpty(licenseVerifyStatus) && "7".equals(licenseVerifyStatus);
    }//行驶证（反面）存在  .需要展示审核通过，但需要补充行驶证的样式

    public String getExemptDeposit() {
        return exemptDeposit;
    }

    public String getExemptDepositWay() {
        return exemptDepositWay;
    }

    public String getZmExemptDeposit() {
        return zmExemptDeposit;
    }

    public String getJdExemptDeposit() {
        return jdExemptDeposit;
    }

    public String getYlExemptDeposit() {
        return ylExemptDeposit;
    }

    public String email;

    public String getEmail() {
        // Writes "" back into the public field when it was null or empty, so direct reads of email
        // after this call also see "".
        email = Utils.isEmpty(email) ? "" : email;
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    /**
     * preauthSwitch and alipayPreauthSwith are read both as booleans and as raw strings, and the
     * string getters normalize null to "" and store it.
     */
    private String preauthSwitch;//是否展示免押金栏 0不展示  1展示
    private String alipayPreauthSwith;//是否展示支付宝预授权栏 0不展示  1展示
    private String preauthStatus;//预授权状态	0未冻结 1已冻结 2冻结失败 3冻结中
    private String alipayPreauthStatus;//支付宝预授权状态	0未冻结 1已冻结 2冻结失败 3冻结中

    /**
     * True only when preauthSwitch is "1"; it reads the field directly and does not normalize it.
     */
    public boolean isUserHasPreAuthor() {
        return !Utils.isEmpty(preauthSwitch) && "1".equals(preauthSwitch);
    }

    public void setPreauthSwitch(String preauthSwitch) {
        this.preauthSwitch = preauthSwitch;
    }

    /**
     * Normalizes the field to "" before comparing, so a null value stays "" afterwards and the
     * result is false unless the value is "1".
     */
    public boolean isShowAlipayPreauthSwith() {//展示支付宝预授权栏
        alipayPreauthSwith = Utils.isEmpty(alipayPreauthSwith) ? "" : alipayPreauthSwith;
        return "1".equals(alipayPreauthSwith);
    }

    public void setAlipayPreauthSwith(String alipayPreauthSwith) {
        this.alipayPreauthSwith = alipayPreauthSwith;
    }

    /**
     * Returns "" instead of null, overwriting the stored field with "" as a side effect;
     * getAlipayPreauthStatus does the same.
     */
    public String getPreauthStatus() {
        preauthStatus = Utils.isEmpty(preauthStatus) ? "" : preauthStatus;
        return preauthStatus;
    }

    public void setPreauthStatus(String preauthStatus) {
        this.preauthStatus = preauthStatus;
    }

    public String getAlipayPreauthStatus() {
        alipayPreauthStatus = Utils.isEmpty(alipayPreauthStatus) ? "" : alipayPreauthStatus;
        return alipayPreauthStatus;
    }

    public void setAlipayPreauthStatus(String alipayPreauthStatus) {
        this.alipayPreauthStatus = alipayPreauthStatus;
    }

    /**
     * The string forms of the two switches normalize in place like the status getters, while
     * isUserHasPreAuthor leaves preauthSwitch untouched.
     */
    public String getPreauthSwitch() {
        preauthSwitch = Utils.isEmpty(preauthSwitch) ? "" : preauthSwitch;
        return preauthSwitch;
    }

    public String getAlipayPreauthSwith() {
        alipayPreauthSwith = Utils.isEmpty(alipayPreauthSwith) ? "" : alipayPreauthSwith;
        return alipayPreauthSwith;
    }
}
