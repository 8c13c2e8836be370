package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * An activity shown in the main page's activity carousel: its image and the page it opens.
 */
public class MainActivitysBean implements Serializable {
    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The page the activity opens, returned as stored without any URL check.
     */
    public String getUrl() {
        return url;
    }
}
