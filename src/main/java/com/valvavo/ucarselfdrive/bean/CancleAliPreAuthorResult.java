/*
 * Holds a cancel result: hasCancleSucess is true only when status equals "1", and getMsg returns
 * the accompanying message.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

public class CancleAliPreAuthorResult {
    private String status;   // 是否取消成功（1：成功）
    private String msg;      // 提示信息

    public boolean hasCancleSucess() {
        return !TextUtils.isEmpty(status) && "1".equals(status);
    }

    public String getMsg() {
        return msg;
    }
}
