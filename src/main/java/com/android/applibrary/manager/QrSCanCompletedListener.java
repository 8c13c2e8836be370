/*
 * Single callback that delivers the decoded text once a QR scan completes.
 */
package com.android.applibrary.manager;

/**
 * 扫码完成监听，result为扫描到的文本
 */
public interface QrSCanCompletedListener {
    void onQrScanCompleted(String result);
}
