/*
 * Single no-argument callback, documented as signalling a successful rental renewal.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 续租成功
 */
public interface OnReRentSucListener {
    void onReRentSuc();
}
