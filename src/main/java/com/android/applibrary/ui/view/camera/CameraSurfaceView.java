/*
 * Wraps a camera preview surface that opens the camera when the surface appears, configures sizes
 * and modes, and delivers captured JPEGs as bitmaps. The first onMeasure records the view's
 * measured size and registers the surface callback. surfaceCreated opens the camera with the id in
 * cameraType, surfaceChanged applies setCameraParams using that measured size and starts preview,
 * and surfaceDestroyed stops and releases the camera. mCamera is the shared state: setAutoFocus,
 * takePicture and startPreview need it open, while setCameraType reopens it only if it is already
 * open. A finished capture is decoded and re-encoded to measure its size, then passed to
 * TakePhotoListener, with the preview restarted first when shouldAutoStartPreview is true.
 */
package com.android.applibrary.ui.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.applibrary.R;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CameraSurfaceView extends SurfaceView {

    private static final String TAG = "CameraSurfaceView";
    /**相机当前展示的宽度*/
    private int cameraPreviewWidth;
    /**相机当前展示的高度*/
    private int cameraPreviewHight;
    /**摄像头*/
    private Camera mCamera;
    /**预览画面的SurfaceHolder*/
    private SurfaceHolder holder;

    /**监听拍照动作的接口*/
    private TakePhotoListener takePhotoListener;
    /**拍照完成之后是否需要自动开启预览，默认自动开启*/
    private boolean shouldAutoStartPreview = true;
    /** 相机当前样式*/
    private int cameraType = SystemUtils.findBackCamera();
    
    /**上下文*/
    private Context mContext;

    /**
     * Only this constructor stores the context, and the other two delegate here, so mContext is
     * set whichever constructor is used.
     */
    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化相机展示的宽高
     */
    private void initCameraPreviewSize() {
        // The measured size is used because it is available during onMeasure before layout;
        // setCameraParams later derives the aspect ratio from it.
        cameraPreviewWidth = getMeasuredWidth();
        cameraPreviewHight = getMeasuredHeight();
    }

    /**
     * 初始化View
     */
    private void initView() {
        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.i(TAG, "surfaceCreated");
                if (mCamera == null) {
                    try {
                        // A failure here is caught and only shown as a toast; nothing retries
                        // until the surface is created again.
                        mCamera = Camera.open(cameraType);
                        mCamera.setPreviewDisplay(holder);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(mContext,mContext.getResources().getString(R.string.error_for_init_camera_please_retry));
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtils.i(TAG, "surfaceChanged");
                // This expects surfaceCreated to have opened the camera; if opening failed,
                // mCamera is still null here and nothing is set up.
                if (mCamera == null) {
                    return;
                }
                // Parameters are applied on every surface change, using the size from the last
                // measure rather than the width and height passed in.
                setCameraParams(mCamera, cameraPreviewWidth, cameraPreviewHight);
                mCamera.startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtils.i(TAG, "surfaceDestroyed");
                if (mCamera != null) {
                    mCamera.stopPreview();
                    // Releasing frees the device, and clearing the reference lets surfaceCreated
                    // open it again when the surface comes back.
                    mCamera.release();
                    mCamera = null;
                }
            }
        });
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型
    }

    /**
     * 选择合适的摄像头拍照参数,如拍摄图片大小
     * @param camera
     * @param width
     * @param height
     */
    private void setCameraParams(Camera camera, int width, int height) {
        LogUtils.i(TAG, "setCameraParams  width=" + width + "  height=" + height);
        Camera.Parameters parameters = mCamera.getParameters();
        /** 获取拍照图片支持的尺寸集合 */
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size size : pictureSizeList) {
            LogUtils.i(TAG, "pictureSizeList size.width=" + size.width + " size.height=" + size.height);
        }

        /** 获取预览图片支持的尺寸集合 */
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : previewSizeList) {
            LogUtils.i(TAG, "previewSizeList size.width=" + size.width + "  size.height=" + size.height);
        }

        /** 获取最适合的拍照尺寸 */
        Camera.Size picSize = getProperSize(pictureSizeList, ((float) height / (float) width));

        /** 获取最适合的预览尺寸 */
        Camera.Size preSize = getProperSize(previewSizeList, ((float) height / (float) width));

        // 如果从列表中没有获得合适尺寸的画面，那么就使用我们获取我们相机的宽高尺寸
        if (picSize == null) {
            picSize = parameters.getPictureSize();
        }

        LogUtils.i(TAG, "picSize.width=" + picSize.width + "  picSize.height=" + picSize.height);

        // Without a match, the preview size stays as the camera already has it, unlike the picture
        // size, which falls back explicitly above.
        if (preSize != null) {
            LogUtils.i(TAG, "preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
        }
        parameters.setPictureSize(picSize.width, picSize.height);

        parameters.setJpegQuality(100);
        
        /**支持连续对焦时使用连续对焦模式*/
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        
        // Cancelling here ends any focus run in progress before the new parameters, including the
        // focus mode, are applied.
        mCamera.cancelAutoFocus();// 取消自动对焦

        /**闪光灯和白平衡设为自动*/
        List<String> flashModes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null on cameras without flash support, hence the null
        // check.
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

        // The 90-degree display rotation is applied outside the try, so it holds even if
        // setParameters rejects the parameters.
        mCamera.setDisplayOrientation(90);
        try {
            parameters.setPictureFormat(ImageFormat.JPEG);
            // This writes the same jpeg-quality key that setJpegQuality uses, so the 100 set
            // earlier is replaced by 85 before setParameters.
            parameters.set("jpeg-quality", 85);
            // setParameters throws a runtime exception for unsupported values; the failure is only
            // logged.
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            LogUtils.i("CameraSurface", mContext.getResources().getString(R.string.error_for_init_camera_please_retry));
        }
    }

    /**
     * 切换相机类型
     * 
     * @param cameraType 相机类型
     *            <ul>
     *            <li>前置相机-{@code Camera.CameraInfo.CAMERA_FACING_FRONT}</li>
     *            <li>后置相机-{@code Camera.CameraInfo.CAMERA_FACING_BACK}</li>
     *            </ul>
     */
    public void setCameraType(int cameraType) {
        // The new id is stored first so that a later surfaceCreated uses it; the camera is
        // reopened here only when one is already open.
        this.cameraType = cameraType;
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            try {
                mCamera = Camera.open(cameraType);
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("CameraSurface", mContext.getResources().getString(R.string.error_for_init_camera_please_retry));
                return;
            }
            // The measured size from the last onMeasure is reused to configure the reopened
            // camera.
            setCameraParams(mCamera, cameraPreviewWidth, cameraPreviewHight);
            mCamera.startPreview();
        }
    }

    /**
     * 获取摄像头
     * 
     * @return 摄像头
     */
    public Camera getCamera() {
        return mCamera;
    }

    /**
     * 设置对焦
     */
    public void setAutoFocus() {
        // Requires an open camera. On success, the focus run is cancelled and logged; a failed
        // focus does nothing.
        mCamera.autoFocus(new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    mCamera.cancelAutoFocus();
                    LogUtils.i(TAG, "onAutoFocus success=" + success);
                }
            }
        });
    }

    /**
     * 拍摄照片
     */
    public void takePicture() {
        try {
            // Exceptions, such as those from a null camera or a capture already in progress, are
            // only logged, and no listener call follows.
            mCamera.takePicture(new Camera.ShutterCallback() {

                @Override
                public void onShutter() {
                }
            }, pictureCallbackForRaw, pictureCallbackForJpeg);
        } catch (Exception e) {
            LogUtils.i("CameraSurface", mContext.getResources().getString(R.string.error_for_take_photo_please_re_take));
        }
    }

    /**
     * 处理Raw类型回调
     */
    private Camera.PictureCallback pictureCallbackForRaw = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {}

    };

    /**
     * 处理Jpeg类型回调
     */
    private PictureCallback pictureCallbackForJpeg = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // 压缩处理图片
            Bitmap bm = null;
            int size = 0;
            ByteArrayOutputStream baos = null;
            try {
                // decodeByteArray returns null for undecodable data; compress then throws, the
                // catch prints it, and the listener still receives a null bitmap with size 0.
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // size is the re-encoded JPEG length in whole kilobytes by integer division, e.g.
                // 2,560,000 bytes gives 2500; it is not the length of the camera's data.
                size = baos.toByteArray().length / 1024;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Any exception in this block skips the remaining steps, including the listener
                // call.
                try {
                    baos.flush();
                    baos.close();
                    /**停止预览*/
                    mCamera.stopPreview();
                    /**拍照完成之后是否需要自动开启预览*/
                    if(shouldAutoStartPreview){
                        // Preview is stopped and, if enabled, restarted before the listener runs,
                        // so with shouldAutoStartPreview false the listener sees a stopped preview
                        // and must call startPreview itself.
                        mCamera.startPreview();
                    }
                    if (takePhotoListener != null) {
                        takePhotoListener.onTakePhotoJpegCompelted(bm, size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 获取最适合尺寸
     * 
     * @param pictureSizeList 支持的图片尺寸列表集合
     * @param screenRatio 计算比率
     * @return 最适合尺寸
     */
    private Camera.Size getProperSize(List<Camera.Size> pictureSizeList, float screenRatio) {
        LogUtils.i(TAG, "screenRatio=" + screenRatio);
        Camera.Size result = null;
        ArrayList<Float> diffs = new ArrayList<Float>();
        HashMap<Float, Camera.Size> hashMap = new HashMap<Float, Camera.Size>();
        // Only sizes at least 1000 pixels high are candidates, so a list without such sizes yields
        // null and the caller falls back.
        int tmpFloat = 1000;
        for (Camera.Size size : pictureSizeList) {
            if (size.height >= tmpFloat) {
                // Each size's width/height is compared with the view's height/width, matching the
                // 90-degree display rotation; e.g. a 1080x1920 view gives 1.778, so 1920x1080
                // scores 0 while 1600x1200 scores about 0.444.
                float currentRatio = ((float) size.width / size.height);
                LogUtils.i(TAG, "currentRatio ="+currentRatio);
                float rationDiff = Math.abs(currentRatio - screenRatio);
                diffs.add(rationDiff);
                // Equal diffs share one HashMap key, so the size added last wins for that diff.
                hashMap.put(rationDiff, size);
            }
        }
        // 对diffs进行升序排序
        Collections.sort(diffs);
        for (Float f : diffs) {
            LogUtils.i(TAG, "diff =" + f);
        }
        if (hashMap.isEmpty() || hashMap.size() <= 0) {
        }else {
            // After the ascending sort, diffs.get(0) is the smallest difference, so the closest
            // ratio is chosen; an empty map returns null.
            result = hashMap.get(diffs.get(0));
        }
        return result;
    }

    public void startPreview() {
        // Requires an open camera; this resumes preview after a capture when auto restart is
        // turned off.
        mCamera.startPreview();
    }

    // 通过这个方法，让设properSize的方法在Measure完成之后
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initCameraPreviewSize();
        // holder is null only on the first pass, so the surface callback is registered once while
        // the measured size is refreshed on every pass.
        if (holder == null) {
            initView();
        }
    }

    public interface TakePhotoListener {
        void onTakePhotoRawCompelted(Bitmap bitmap);

        /**
         * Receives the decoded bitmap, which may be null, and the re-encoded size in kilobytes.
         */
        void onTakePhotoJpegCompelted(Bitmap bitmap, int size);
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    /**
     * Read inside the JPEG callback, so a change applies to the next completed capture.
     */
    public void setShouldAutoStartPreview(boolean shouldAutoStartPreview) {
        this.shouldAutoStartPreview = shouldAutoStartPreview;
    }
}
