/*
 * Single callback that asks the implementer to perform the login check itself.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 网页要求检查登录
 */
public interface OnLoginCheckerLister {
    void checkoutLogin();
}
