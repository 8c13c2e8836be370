/*
 * Takes a JPEG picture through the Camera held by a Preview, and reports whether the request was
 * made.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/**
 * 通过取景画面的相机拍照
 */
public class BaseCameraAgent {

    private final Preview preview;

    public BaseCameraAgent(Preview preview) {
        this.preview = preview;
    }

    /** 相机未打开时不拍照，返回 false */
    public boolean takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpeg) {
        if (preview.camera == null) {
            return false;
        }
        // Passing null for the raw callback means only the shutter and JPEG callbacks get results.
        preview.camera.takePicture(shutter, null, jpeg);
        return true;
    }
}
