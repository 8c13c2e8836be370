/*
 * Abstract callback for showing the in-use order, whose default body does nothing.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 显示用车订单
 */
public abstract class OnShowUseingOrderListener {
    public void onShowUseingOrder() {

    }
}
