/*
 * Serializable detail record of one insurance policy and its order, holding every value as a
 * string. Setters store their argument unchanged. Each getter first asks Utils.isEmpty about its
 * field and, when it reports empty, overwrites the field with "" before returning it. Reading
 * therefore changes state: a null field stays null only until its getter runs, after which later
 * reads and the serialized form carry "". No getter parses or validates the text it returns.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class PolicyDetailInfo implements Serializable
{

    private String policyId;
    private String status;
    private String remark;
    /**
     * Bound through getBeginTime and setBeginTime, so the Str suffix appears only on the field.
     * Code that binds by field name and code that binds by accessor name see different keys.
     */
    private String beginTimeStr;
    /**
     * Paired with getEndTime and setEndTime, with the same split between field name and accessor
     * name as beginTimeStr.
     */
    private String endTimeStr;
    private String price;
    private String orderId;
    private String orderNum;
    private String memberName;
    private String insuredLongText;
    private String insuranceCompanyName;
    private String idCard;
    private String phone;
    private String riskOfDrivingName;
    private String operatorName;
    private String fileUrl;
    private String orderStatus;
    private String h5Url;
    /**
     * Paired with getOrderBeginTime and setOrderBeginTime, again without the Str suffix.
     */
    private String orderBeginTimeStr;

    /**
     * Worked case of the shared rule: with policyId null, the first call stores "" in policyId and
     * returns it. From then on, only setPolicyId can bring back a non-empty value.
     */
    public String getPolicyId()
    {
        policyId = Utils.isEmpty(policyId)?"":policyId;
        return policyId;
    }

    public void setPolicyId(String policyId)
    {
        this.policyId = policyId;
    }

    public String getStatus()
    {
        status = Utils.isEmpty(status)?"":status;
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getRemark()
    {
        remark = Utils.isEmpty(remark)?"":remark;
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * Returns, and may rewrite, the beginTimeStr field; this class has no field named beginTime.
     */
    public String getBeginTime()
    {
        beginTimeStr = Utils.isEmpty(beginTimeStr)?"":beginTimeStr;
        return beginTimeStr;
    }

    public void setBeginTime(String beginTimeStr)
    {
        this.beginTimeStr = beginTimeStr;
    }

    public String getEndTime()
    {
        endTimeStr = Utils.isEmpty(endTimeStr)?"":endTimeStr;
        return endTimeStr;
    }

    public void setEndTime(String endTimeStr)
    {
        this.endTimeStr = endTimeStr;
    }

    public String getOrderId()
    {
        orderId = Utils.isEmpty(orderId)?"":orderId;
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * Price stays text, so callers doing arithmetic must parse it and handle the "" returned for
     * an empty value.
     */
    public String getPrice()
    {
        price = Utils.isEmpty(price)?"":price;
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getFileUrl()
    {
        fileUrl = Utils.isEmpty(fileUrl)?"":fileUrl;
        return fileUrl;
    }

    public void setFileUrl(String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    public String getOperatorName()
    {
        operatorName = Utils.isEmpty(operatorName)?"":operatorName;
        return operatorName;
    }

    public void setOperatorName(String operatorName)
    {
        this.operatorName = operatorName;
    }

    public String getOrderNum()
    {
        orderNum = Utils.isEmpty(orderNum)?"":orderNum;
        return orderNum;
    }

    public void setOrderNum(String orderNum)
    {
        this.orderNum = orderNum;
    }

    public String getMemberName()
    {
        memberName = Utils.isEmpty(memberName)?"":memberName;
        return memberName;
    }

    public void setMemberName(String memberName)
    {
        this.memberName = memberName;
    }

    public String getPhone()
    {
        phone = Utils.isEmpty(phone)?"":phone;
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getInsuredLongText()
    {
        insuredLongText = Utils.isEmpty(insuredLongText)?"":insuredLongText;
        return insuredLongText;
    }

    public void setInsuredLongText(String insuredLongText)
    {
        this.insuredLongText = insuredLongText;
    }

    public String getInsuranceCompanyName()
    {
        insuranceCompanyName = Utils.isEmpty(insuranceCompanyName)?"":insuranceCompanyName;
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName)
    {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getIdCard()
    {
        idCard = Utils.isEmpty(idCard)?"":idCard;
        return idCard;
    }

    public void setIdCard(String idCard)
    {
        this.idCard = idCard;
    }

    public String getRiskOfDrivingName()
    {
        riskOfDrivingName = Utils.isEmpty(riskOfDrivingName)?"":riskOfDrivingName;
        return riskOfDrivingName;
    }

    public void setRiskOfDrivingName(String riskOfDrivingName)
    {
        this.riskOfDrivingName = riskOfDrivingName;
    }

    public String getOrderStatus()
    {
        orderStatus = Utils.isEmpty(orderStatus)?"":orderStatus;
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public String getH5Url()
    {
        h5Url = Utils.isEmpty(h5Url)?"":h5Url;
        return h5Url;
    }

    public void setH5Url(String h5Url)
    {
        this.h5Url = h5Url;
    }

    public String getOrderBeginTime()
    {
        orderBeginTimeStr = Utils.isEmpty(orderBeginTimeStr)?"":orderBeginTimeStr;
        return orderBeginTimeStr;
    }

    public void setOrderBeginTime(String orderBeginTimeStr)
    {
        this.orderBeginTimeStr = orderBeginTimeStr;
    }
}
