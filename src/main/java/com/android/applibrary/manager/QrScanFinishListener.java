/*
 * Single no-argument callback fired when the scanning page finishes.
 */
package com.android.applibrary.manager;

/**
 * 扫码页面结束监听
 */
public interface QrScanFinishListener {
    void onQrScanFinish();
}
