/*
 * Read-only holder of a user's account id and nickname. It is Serializable so it can be put into
 * intents or bundles.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class AliPayUserInfo implements Serializable {
    private String alipayUId;
    private String nickName;

    public String getAlipayUId() {
        return alipayUId;
    }

    public String getNickName() {
        return nickName;
    }
}
