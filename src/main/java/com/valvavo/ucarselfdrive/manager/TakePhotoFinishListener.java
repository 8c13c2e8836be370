/*
 * Single no-argument callback, documented as firing when taking a photo finishes.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 拍照完成回调
 */
public interface TakePhotoFinishListener {
    void onTakePhotoFinishListener();
}
