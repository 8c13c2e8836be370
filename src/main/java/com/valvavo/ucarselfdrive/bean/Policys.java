/*
 * Serializable summary row for one policy, holding status, status name, begin and end times,
 * price, policy id, member name and id, all as strings. Each getter replaces its field with "" in
 * place when Utils.isEmpty reports it empty, so reading has a side effect. Setters store values
 * unchanged.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class Policys implements Serializable
{

    /**
     * status and statusName are independent fields and nothing here keeps them consistent, so
     * setting one leaves the other as it was.
     */
    private String status;
    private String statusName;
    private String beginTime;
    private String endTime;
    private String price;
    private String policyId;
    private String memberName;
    /**
     * id is a separate field from policyId. Both are read through their own getters with the same
     * in-place rewrite of an empty value to "".
     */
    private String id;

    public String getStatus()
    {
        status = Utils.isEmpty(status)?"":status;
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatusName()
    {
        statusName = Utils.isEmpty(statusName)?"":statusName;
        return statusName;
    }

    public void setStatusName(String statusName)
    {
        this.statusName = statusName;
    }

    public String getBeginTime()
    {
        beginTime = Utils.isEmpty(beginTime)?"":beginTime;
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public String getEndTime()
    {
        endTime = Utils.isEmpty(endTime)?"":endTime;
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getPrice()
    {
        price = Utils.isEmpty(price)?"":price;
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getPolicyId()
    {
        policyId = Utils.isEmpty(policyId)?"":policyId;
        return policyId;
    }

    public void setPolicyId(String policyId)
    {
        this.policyId = policyId;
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

    public String getId()
    {
        id = Utils.isEmpty(id)?"":id;
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }


}
