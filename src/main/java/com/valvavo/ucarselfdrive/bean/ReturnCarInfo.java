package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * Result of a return-car check: isBackCar as a string flag and message as text, both public and
 * returned exactly as set.
 */
public class ReturnCarInfo implements Serializable {
    public String isBackCar;
    public String message;

    public String getIsBackCar() {
        return isBackCar;
    }

    public void setIsBackCar(String isBackCar) {
        this.isBackCar = isBackCar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
