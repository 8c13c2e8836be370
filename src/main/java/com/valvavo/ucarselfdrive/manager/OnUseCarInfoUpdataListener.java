/*
 * Hands listeners the refreshed UserCarInfo object for the car in use.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.UserCarInfo;

/**
 * 用车中车辆信息更新
 */
public interface OnUseCarInfoUpdataListener {
    void onUseCarInfoUpdata(UserCarInfo userCarInfo);
}
