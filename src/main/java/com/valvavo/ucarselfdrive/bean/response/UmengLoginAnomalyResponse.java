package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.bean.UmMessageDataBase;

/**
 * Umeng push of type "1": the account was signed in on another device.
 */
public class UmengLoginAnomalyResponse extends UmMessageDataBase {
    /**
     * Body of the push; read it through getMessage, which may return null.
     */
    private LoginAnomaly message;

    public LoginAnomaly getMessage() {
        return message;
    }
}
