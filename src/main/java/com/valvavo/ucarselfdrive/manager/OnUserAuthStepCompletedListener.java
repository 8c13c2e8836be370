/*
 * Passes the number of the completed step to listeners as an int.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 认证步骤完成
 */
public interface OnUserAuthStepCompletedListener {
    void onStepCompleted(int step);
}
