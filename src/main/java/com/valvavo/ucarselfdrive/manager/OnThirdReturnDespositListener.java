/*
 * Single no-argument callback, documented as signalling a successful third-party deposit refund.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 第三方退押金
 */

public interface OnThirdReturnDespositListener {
    void onReturnSucess();
}
