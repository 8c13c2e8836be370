package com.valvavo.ucarselfdrive.manager;

/**
 * 预授权监听
 */

public interface OnPreAuthorOperatorListener {
    /**
     * 预授权成功
     */
    void onPreAuthorSucess();

    /**
     * 确定预定
     */
    void preAuthorBookCar();

    /**
     * 取消订单
     */
    void cancleOrder();

    /**
     * 确定预授权
     */
    void inSureToPreAuthor();

    /**
     * 倒计时结束
     */
    void onDownCountFinish();
}
