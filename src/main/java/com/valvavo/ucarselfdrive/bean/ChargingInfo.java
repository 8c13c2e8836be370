/*
 * A mutable record of one charging session: terminal code, plate number, charger status, time left
 * until full, and remaining charge. All five are kept as strings with plain getters and setters.
 * Nothing here parses or checks them. The reader must convert numeric values such as the time
 * left, and must allow for null or non-numeric text.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * State of the current charging session, kept by ChargeManager.
 */
public class ChargingInfo implements Serializable {
    private String chargeTerminalCode;
    private String plateNum;
    /**
     * The charger status is a raw string, so compare it with equals rather than ==.
     */
    private String chargerStatus;
    private String chargeFullTimeLeft;
    private String chargeLeftElectric;

    public String getChargeTerminalCode() {
        return chargeTerminalCode;
    }

    public void setChargeTerminalCode(String chargeTerminalCode) {
        this.chargeTerminalCode = chargeTerminalCode;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getChargerStatus() {
        return chargerStatus;
    }

    public void setChargerStatus(String chargerStatus) {
        this.chargerStatus = chargerStatus;
    }

    public String getChargeFullTimeLeft() {
        return chargeFullTimeLeft;
    }

    public void setChargeFullTimeLeft(String chargeFullTimeLeft) {
        this.chargeFullTimeLeft = chargeFullTimeLeft;
    }

    public String getChargeLeftElectric() {
        return chargeLeftElectric;
    }

    public void setChargeLeftElectric(String chargeLeftElectric) {
        this.chargeLeftElectric = chargeLeftElectric;
    }
}
