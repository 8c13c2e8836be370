/*
 * Single no-argument callback; the changed image itself is not passed to listeners.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 认证图片变化
 */
public interface OnCertAuthImageChangedListener {
    void onCertAuthImageChanged();
}
