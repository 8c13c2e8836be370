package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * Date and time shown in a track point's info window.
 */
public class TripTrackPointDataAndTime implements Serializable {
    private String data;
    private String time;

    /**
     * Date and time are held as two separate strings.
     */
    public String getData() {
        return data;
    }

    public String getTime() {
        return time;
    }
}
