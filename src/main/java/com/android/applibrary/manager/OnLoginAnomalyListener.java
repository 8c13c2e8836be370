/*
 * Single callback that hands a LoginAnomaly bean to the implementing listener.
 */
package com.android.applibrary.manager;

import com.android.applibrary.bean.LoginAnomaly;

/**
 * 账号在其他设备登录（推送type=1）回调
 */
public interface OnLoginAnomalyListener {
    void OnLoginAnomaly(LoginAnomaly loginAnomaly);
}
