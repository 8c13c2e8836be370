/*
 * A read-only feedback entry. getStatus returns the raw code string, which may be null, so compare
 * it with equals and not ==.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * A submitted feedback; status "0" pending, "1" answered in remark.
 */
public class FeedBackBean implements Serializable {
    /**
     * The timestamp is kept as text, and this class enforces no unit or format on it.
     */
    private String timestamp;
    private String idea;
    private String status;
    private String remark;

    public String getTimestamp() {
        return timestamp;
    }

    public String getIdea() {
        return idea;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
