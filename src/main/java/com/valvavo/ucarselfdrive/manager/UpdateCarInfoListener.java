/*
 * Callback for being told that vehicle information has changed.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 车辆信息更新监听
 */
public interface UpdateCarInfoListener {

    public void updataCarInfo();
}
