package com.vise.baseble.bean;

/**
 * Common fields for parsed frames: the device IDC and the local receive time in milliseconds.
 */
public class ZisBaseBean {
    /** IDC */
    public String IDC;
    /** Time the data was received */
    public long ReceivedTime;
}
