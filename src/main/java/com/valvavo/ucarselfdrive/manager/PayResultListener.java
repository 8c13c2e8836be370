/*
 * PayManager reports each payment here: parameters fetched, then success or failure, though
 * failure can also arrive before any fetch.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 第三方支付（支付宝、银联、京东）结果回调
 */
public interface PayResultListener {
    /** 支付参数（签名、流水号）已从服务器取得，即将拉起支付 */
    void onPayDataGetSucess();

    void onPaySucceed();

    void onPayDefeat();
}
