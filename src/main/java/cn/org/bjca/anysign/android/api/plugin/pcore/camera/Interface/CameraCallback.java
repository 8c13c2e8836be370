/*
 * Reports whether the camera opened and whether capturing succeeded.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

/**
 * 相机打开与拍照结果的回调
 */
public interface CameraCallback {
    void onCamerInit(boolean success);

    void onCameraResult(boolean success);
}
