/*
 * Single no-argument callback, documented as requesting an update of the test-drive car.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 更新试驾车辆监听
 */
public interface OnUpdateTestDriveCarListener {
    void onUpdate();
}
