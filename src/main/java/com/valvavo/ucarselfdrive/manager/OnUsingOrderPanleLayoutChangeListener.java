/*
 * Callback reporting, as a boolean, whether the in-use order panel is shown.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 用车过程中的面板显示变化
 */
public interface OnUsingOrderPanleLayoutChangeListener {
    void onUsingOrderPanleLayoutChange(boolean isshow);
}
