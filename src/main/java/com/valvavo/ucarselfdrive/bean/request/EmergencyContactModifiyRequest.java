/*
 * Request parameters with three strings: the contact person, the relation and the phone number.
 * Each is assigned as given.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 修改紧急联系人
 */
public class EmergencyContactModifiyRequest extends BaseRequestParams {
    public String urgentPeople;
    public String urgentRelation;
    /**
     * The phone number is not validated here. Callers must check its format before setting it.
     */
    public String urgentPhone;

    public void setUrgentPeople(String urgentPeople) {
        this.urgentPeople = urgentPeople;
    }

    public void setUrgentRelation(String urgentRelation) {
        this.urgentRelation = urgentRelation;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }
}
