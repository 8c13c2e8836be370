/*
 * Hands listeners the captured Bitmap plus int codes for the image type and the camera.
 */
package com.valvavo.ucarselfdrive.manager;

import android.graphics.Bitmap;

/**
 * 证件拍照完成
 */
public interface UsePhotoTakeListener {
    void onUsePhoto(Bitmap bitmap, int imageType, int cameraType);
}
