/*
 * Carries a failure report made of a plate, a fault type, up to four picture URLs and a free-text
 * description, all as public strings. Every getter passes its field through Utils.isEmpty and,
 * when that reports it empty, stores "" back before returning, so getter reads yield "" instead of
 * the empty value while the setters store input unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class SubmitFailureReportParams extends BaseRequestParams {
    public String plate;
    public String faultType;
    /**
     * The four picture slots are independent fields, each normalized by its own getter, so filling
     * one slot says nothing about the others and they can be set in any order.
     */
    public String pic1Url;
    public String pic2Url;
    public String pic3Url;
    public String pic4Url;
    public String additionalDescription;

    public String getPlate() {
        plate = Utils.isEmpty(plate) ? "" : plate;
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getFaultType() {
        faultType = Utils.isEmpty(faultType) ? "" : faultType;
        return faultType;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public String getPic1Url() {
        pic1Url = Utils.isEmpty(pic1Url) ? "" : pic1Url;
        return pic1Url;
    }

    public void setPic1Url(String pic1Url) {
        this.pic1Url = pic1Url;
    }

    public String getPic2Url() {
        pic2Url = Utils.isEmpty(pic2Url) ? "" : pic2Url;
        return pic2Url;
    }

    public void setPic2Url(String pic2Url) {
        this.pic2Url = pic2Url;
    }

    public String getPic3Url() {
        pic3Url = Utils.isEmpty(pic3Url) ? "" : pic3Url;
        return pic3Url;
    }

    public void setPic3Url(String pic3Url) {
        this.pic3Url = pic3Url;
    }

    public String getPic4Url() {
        pic4Url = Utils.isEmpty(pic4Url) ? "" : pic4Url;
        return pic4Url;
    }

    public void setPic4Url(String pic4Url) {
        this.pic4Url = pic4Url;
    }

    public String getAdditionalDescription() {
        additionalDescription = Utils.isEmpty(additionalDescription) ? "" : additionalDescription;
        return additionalDescription;
    }

    public void setAdditionalDescription(String additionalDescription) {
        this.additionalDescription = additionalDescription;
    }
}
