/*
 * Serializable holder of three strings: a code number plus a parking-space status and a
 * charging-pile status. Each has a plain getter and setter, and the values are stored exactly as
 * given, with nothing here checking or interpreting them.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class CarRefrash implements Serializable {
    private String codeNum;
    private String parkingSpaceStatus;
    private String chargingPileStatus;

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }

    public String getParkingSpaceStatus() {
        return parkingSpaceStatus;
    }

    public void setParkingSpaceStatus(String parkingSpaceStatus) {
        this.parkingSpaceStatus = parkingSpaceStatus;
    }

    public String getChargingPileStatus() {
        return chargingPileStatus;
    }

    public void setChargingPileStatus(String chargingPileStatus) {
        this.chargingPileStatus = chargingPileStatus;
    }
}
