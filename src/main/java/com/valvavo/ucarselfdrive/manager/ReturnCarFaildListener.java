/*
 * Single failure callback that passes the error message as a string.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 还车失败
 */
public interface ReturnCarFaildListener {
    void onReturnCarFaild(String errorMessage);
}
