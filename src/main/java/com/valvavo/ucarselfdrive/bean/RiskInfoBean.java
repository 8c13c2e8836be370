/*
 * Holds the settings for the driving risk statement, including two flags, price, time, name,
 * synopsis, full text, charges and an insurance-related field, all kept as strings. The two flag
 * readers return a boolean that is true only when the stored string is exactly "1"; every other
 * reader returns the string. Every reader first replaces a value that Utils.isEmpty reports as
 * empty with "" and stores that back, so reading also normalizes the field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 风险说明书
 */

public class RiskInfoBean implements Serializable {
    //用户是否开启风险说明书1：开启，0：未开启
    private String isOpenRiskOfDriving;
    //用户是否强制购买风险说明书1:强制 0：非强制
    private String compulsoryRiskOfDriving;
    //风险说明书价格
    private String riskOfDrivingPrice;
    //风险说明书时间
    private String riskOfDrivingTime;
    //风险说明书名称
    private String riskOfDrivingName;
    //风险说明书简介
    private String riskOfDrivingSynopsis;
    //风险说明书详细介绍
    private String riskOfDrivingText;

    //风险说明书相关费用
    private String riskOfDrivingCharge;

    //保险相关的业务
    private String insuranceRelatedBusiness;

    /**
     * The comparison is exact: "1" gives true, while "0", "true", " 1" and an empty value all give
     * false. Normalizing to "" does not change the answer, because "" is not "1", but it still
     * overwrites the field. Callers must use the capitalized name IsOpenRiskOfDriving.
     */
    public boolean IsOpenRiskOfDriving() {
        isOpenRiskOfDriving = Utils.isEmpty(isOpenRiskOfDriving) ? "" : isOpenRiskOfDriving;
        return "1".equals(isOpenRiskOfDriving);
    }

    public void setIsOpenRiskOfDriving(String isOpenRiskOfDriving) {
        this.isOpenRiskOfDriving = isOpenRiskOfDriving;
    }

    /**
     * Uses the same exact "1" test as IsOpenRiskOfDriving, so missing or malformed data reads as
     * not compulsory.
     */
    public boolean isCompulsoryRiskOfDriving() {
        compulsoryRiskOfDriving = Utils.isEmpty(compulsoryRiskOfDriving) ? "" : compulsoryRiskOfDriving;
        return "1".equals(compulsoryRiskOfDriving);
    }

    public void setCompulsoryRiskOfDriving(String compulsoryRiskOfDriving) {
        this.compulsoryRiskOfDriving = compulsoryRiskOfDriving;
    }

    /**
     * The price stays a string, so callers that parse it as a number must cope with "" when no
     * price was set.
     */
    public String getRiskOfDrivingPrice() {
        riskOfDrivingPrice = Utils.isEmpty(riskOfDrivingPrice) ? "" : riskOfDrivingPrice;
        return riskOfDrivingPrice;
    }

    public void setRiskOfDrivingPrice(String riskOfDrivingPrice) {
        this.riskOfDrivingPrice = riskOfDrivingPrice;
    }

    public String getRiskOfDrivingTime() {
        riskOfDrivingTime = Utils.isEmpty(riskOfDrivingTime) ? "" : riskOfDrivingTime;
        return riskOfDrivingTime;
    }

    public void setRiskOfDrivingTime(String riskOfDrivingTime) {
        this.riskOfDrivingTime = riskOfDrivingTime;
    }

    public String getRiskOfDrivingName() {
        riskOfDrivingName = Utils.isEmpty(riskOfDrivingName) ? "" : riskOfDrivingName;
        return riskOfDrivingName;
    }

    public void setRiskOfDrivingName(String riskOfDrivingName) {
        this.riskOfDrivingName = riskOfDrivingName;
    }

    public String getRiskOfDrivingSynopsis() {
        riskOfDrivingSynopsis = Utils.isEmpty(riskOfDrivingSynopsis) ? "" : riskOfDrivingSynopsis;
        return riskOfDrivingSynopsis;
    }

    public void setRiskOfDrivingSynopsis(String riskOfDrivingSynopsis) {
        this.riskOfDrivingSynopsis = riskOfDrivingSynopsis;
    }

    public String getRiskOfDrivingText() {
        riskOfDrivingText = Utils.isEmpty(riskOfDrivingText) ? "" : riskOfDrivingText;
        return riskOfDrivingText;
    }

    public void setRiskOfDrivingText(String riskOfDrivingText) {
        this.riskOfDrivingText = riskOfDrivingText;
    }

    /**
     * Like the price, the charge comes back as an unparsed string, or "" when empty.
     */
    public String getRiskOfDrivingCharge() {
        riskOfDrivingCharge = Utils.isEmpty(riskOfDrivingCharge) ? "" : riskOfDrivingCharge;
        return riskOfDrivingCharge;
    }

    public void setRiskOfDrivingCharge(String riskOfDrivingCharge) {
        this.riskOfDrivingCharge = riskOfDrivingCharge;
    }

    /**
     * Follows the same empty-to-"" write-back as the other readers.
     */
    public String getInsuranceRelatedBusiness() {
        insuranceRelatedBusiness = Utils.isEmpty(insuranceRelatedBusiness) ? "" : insuranceRelatedBusiness;
        return insuranceRelatedBusiness;
    }

    public void setInsuranceRelatedBusiness(String insuranceRelatedBusiness) {
        this.insuranceRelatedBusiness = insuranceRelatedBusiness;
    }
}
