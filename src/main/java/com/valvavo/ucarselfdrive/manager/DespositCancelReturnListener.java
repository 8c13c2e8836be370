/*
 * Reports the outcome of cancelling a refund through separate success and failure callbacks.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 取消押金退款
 */
public interface DespositCancelReturnListener {
    void onDespositCancelReturnSucesss();

    void onDespositCancelReturnFailed();
}
