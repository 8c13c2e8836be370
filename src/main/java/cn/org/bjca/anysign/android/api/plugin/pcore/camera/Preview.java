/*
 * Shows the live picture of a device camera in a SurfaceView, preferring a front-facing one. The
 * camera exists only between surfaceCreated, which opens it, starts the preview and reports true
 * or false through the CameraCallback, and surfaceDestroyed, which releases it. setFaceDetection
 * may be called at any time: the flag is kept, so a request made before the surface exists is
 * applied once the camera opens.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

/**
 * 前置（没有时为后置）相机的取景画面；画面建立时打开相机，销毁时释放
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null whenever no surface exists or opening failed; every use checks for null first.
     */
    Camera camera;
    private final CameraCallback callback;
    private boolean faceDetection;

    public Preview(Context context, CameraCallback callback) {
        super(context);
        this.callback = callback;
        getHolder().addCallback(this);
    }

    /** 相机支持时开启人脸检测 */
    public void setFaceDetection(boolean enable) {
        faceDetection = enable;
        // The flag is stored before this guard, so with no camera yet the request is not lost;
        // surfaceCreated replays it. Cameras reporting zero detectable faces are never asked to
        // start or stop detection.
        if (camera == null || camera.getParameters().getMaxNumDetectedFaces() == 0) {
            return;
        }
        if (enable) {
            camera.startFaceDetection();
        } else {
            camera.stopFaceDetection();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Keeps the last front-facing index found; with no front camera id stays 0, the first
            // camera.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                }
            }
            camera = Camera.open(id);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            if (faceDetection) {
                setFaceDetection(true);
            }
            callback.onCamerInit(true);
        } catch (Exception e) {
            // A camera that opened but then failed in setup is released, so it is not held with no
            // owner.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            callback.onCamerInit(false);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Guards against a destroy after a failed open, where camera is already null.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
