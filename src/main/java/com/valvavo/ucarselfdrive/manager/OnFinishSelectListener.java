/*
 * Reports through two callbacks whether the user confirmed or cancelled the selection.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 退款原因选择完成
 */
public interface OnFinishSelectListener {
    void onSure();

    void onCancel();
}
