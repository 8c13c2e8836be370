/*
 * Pairs a message text with an isClear string. Both are public and returned unchanged, and nothing
 * here interprets either value.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class EmptyMessage implements Serializable {
    public String isClear;
    public String message;

    public String getIsClear() {
        return isClear;
    }

    public void setIsClear(String isClear) {
        this.isClear = isClear;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
