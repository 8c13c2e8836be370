/*
 * Serializable holder for one help page address, readable only through getUrl.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 拔不出充电枪时的帮助页面地址
 */
public class UnablePullChargerGanInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
