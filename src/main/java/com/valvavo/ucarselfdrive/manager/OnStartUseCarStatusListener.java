/*
 * Reports the start-car result through separate success and failure callbacks, without details.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 开始用车结果
 */
public interface OnStartUseCarStatusListener {
    void onStartUseCarSucess();

    void onStartUseCarFiald();
}
