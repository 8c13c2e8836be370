package com.valvavo.ucarselfdrive.manager;

/**
 * 更新订单状态
 */
public interface OnUpdateOrderStatusListener {

    /**
     * 订单状态变化
     *
     * @param orderId
     */
    void onOrderStatusChanged(String orderId);
}
