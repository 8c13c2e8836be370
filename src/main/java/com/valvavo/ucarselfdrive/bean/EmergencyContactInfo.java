/*
 * Holds one emergency contact's phone, name and relation as public strings. The getters and
 * setters read and write them unchanged, so any field may be null until set.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class EmergencyContactInfo implements Serializable {

    public String urgentPhone;
    public String urgentPeople;
    public String urgentRelation;

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }

    public String getUrgentPeople() {
        return urgentPeople;
    }

    public void setUrgentPeople(String urgentPeople) {
        this.urgentPeople = urgentPeople;
    }

    public String getUrgentRelation() {
        return urgentRelation;
    }

    public void setUrgentRelation(String urgentRelation) {
        this.urgentRelation = urgentRelation;
    }
}
