/*
 * Launch-time request parameters holding the last IMEI and the last GPS string. Each getter takes
 * a value that Utils.isEmpty reports as empty, replaces it with "", and stores that back in the
 * field. Calling a getter therefore changes the object, while each setter stores its argument
 * unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * @File: AppMainOnLaunchRequest.java
 * @Desc: app启动信息参数信息类
 */

public class AppMainOnLaunchRequest extends BaseRequestParams {
    /**
     * Both fields are public, so reading them directly bypasses the getters' replacement with "".
     */
    public String lastimei;
    public String lastgps;

    public String getLastimei() {
        lastimei = Utils.isEmpty(lastimei) ? "" : lastimei;
        return lastimei;
    }

    public void setLastimei(String lastimei) {
        this.lastimei = lastimei;
    }

    public String getLastgps() {
        lastgps = Utils.isEmpty(lastgps) ? "" : lastgps;
        return lastgps;
    }

    public void setLastgps(String lastgps) {
        this.lastgps = lastgps;
    }
}
