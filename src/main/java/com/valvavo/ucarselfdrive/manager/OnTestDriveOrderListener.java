package com.valvavo.ucarselfdrive.manager;

/**
 * 试驾流程状态回调
 */
public interface OnTestDriveOrderListener {

    /**
     * 预约完成
     */
    void onBookedFinished();
}
