/*
 * The boolean argument tells listeners whether the base-info panel is now shown.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * A类订单预约面板展开/收起
 */
public interface OnAOrderBookingPanalLayoutChangedListener {
    void onAorderBookingPanalLayoutChanged(boolean isAOrderBaseInfoShow);
}
