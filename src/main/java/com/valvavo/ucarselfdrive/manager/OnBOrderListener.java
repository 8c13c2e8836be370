/*
 * Passes the returned application status to listeners as a plain string.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 企业用车申请状态
 */
public interface OnBOrderListener {
    void onBOrderReturnSucesss(String applyStatus);
}
