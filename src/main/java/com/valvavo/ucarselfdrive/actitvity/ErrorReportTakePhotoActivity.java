/*
 * Runs a full-screen camera screen that takes one photo for an error report, uploads it and hands
 * the result back to the caller. A shutter tap asks the camera view for a picture, and the JPEG
 * callback compresses it and keeps both the bytes and a small preview bitmap in fields. It then
 * swaps the shutter bar for a review bar. Retake restarts preview and swaps the bars back. Use
 * sends the kept bytes as a multipart request, and on success posts an ErrorPicBean on the default
 * EventBus and finishes. The isInTakePhoto flag ties these steps together, so only one capture
 * runs at a time.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.AbstractAnimatorListener;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.ui.view.camera.CameraSurfaceView;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ErrorPicBean;
import com.valvavo.ucarselfdrive.bean.request.UploadOrderImageRequest;
import com.valvavo.ucarselfdrive.bean.response.UpErrorPicResponse;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen holds one pending photo at a time. The current* fields are overwritten by each
 * capture and read only when Use is tapped.
 */
public class ErrorReportTakePhotoActivity extends Activity {

    private CameraSurfaceView mCameraSurfaceView;
    private RelativeLayout rlTakePhoneCancleCompletedLayout;
    private ImageView takePicBtn;
    private TextView cancleTakePhoto;
    private TextView btnRetakePhoto;
    private LinearLayout llUsePhoto;

    private TextView tvUsePhotoPhoto;// 使用此照片

    private WaitDialog waitDialog;
    /**
     * Maps part names to JPEG bytes for the multipart upload. Insertion order is kept, and putting
     * the same name again replaces the earlier bytes rather than adding a second part.
     */
    private LinkedHashMap<String, byte[]> images = new LinkedHashMap<>();
    /**
     * True from a shutter tap until the capture is shown for review, fails, or is uploaded
     * successfully.
     */
    private boolean isInTakePhoto = false;

    /**
     * Holds the camera id returned by SystemUtils, not an index into a list. changeCamera compares
     * it against the front and back ids.
     */
    private int currentCameraType = 0;// 当前的照相机类型

    /**
     * A one-based slot number, used only to pick the upload part name.
     */
    private int currentPhotoIndex;// 拍照的某个照片的序列

    private ImageView ivSwitchCamera;// 切换摄像机

    /**
     * Holds the compressed bytes that are uploaded. currentBitmap is only the downsampled copy
     * that goes back to the caller with the URL.
     */
    private byte[] currentBitmapBytes;// 当前的图片的字节数组
    private String currentPhotoName;// 当前的图片的名称

    private Bitmap currentBitmap;// 当前的图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_error_report_take_photo);

        waitDialog = new WaitDialog(this);

        mCameraSurfaceView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
        mCameraSurfaceView.setShouldAutoStartPreview(false);
        rlTakePhoneCancleCompletedLayout = (RelativeLayout) findViewById(R.id.rl_take_phone_cancle_complete_btns);
        llUsePhoto = (LinearLayout) findViewById(R.id.ll_use_photo);
        takePicBtn = (ImageView) findViewById(R.id.takePic);
        btnRetakePhoto = (TextView) findViewById(R.id.tv_retake_photo);
        cancleTakePhoto = (TextView) findViewById(R.id.tv_cancle_take_photo);
        tvUsePhotoPhoto = (TextView) findViewById(R.id.tv_use_take_photo);
        ivSwitchCamera = (ImageView) findViewById(R.id.iv_switch_camera);

        // The caller passes a zero-based slot, so one is added here. For example, an extra of 2
        // gives index 3 and later the name "pic3". A missing extra defaults to 0, which gives
        // "pic1".
        currentPhotoIndex = getIntent().getIntExtra("currentPhotoIndex", 0) + 1;

        // Starts on the back camera, so the first switch tap moves to the front camera.
        currentCameraType = SystemUtils.findBackCamera();

        initListener();

    }


    /**
     * Wires the shutter, use, retake, cancel and switch buttons, plus the camera view's photo
     * callback. It must run after the views are found in onCreate.
     */
    private void initListener() {
        takePicBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag blocks a second takePicture while a capture is still in flight. It is
                // cleared after the review buttons fade in, after a successful upload, or when a
                // capture fails.
                if (!isInTakePhoto) {
                    mCameraSurfaceView.takePicture();
                    isInTakePhoto = true;
                }
            }
        });

        tvUsePhotoPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the upload if the activity is already being torn down, so no dialog or
                // request is started on a dead window.
                if (!SystemUtils.isActivityDestory(ErrorReportTakePhotoActivity.this)) {
                    useThePhoto(currentBitmap, currentBitmapBytes, currentPhotoName);
                }
            }
        });

        btnRetakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preview is restarted before the fade so the live image shows while the review
                // bar fades out.
                mCameraSurfaceView.startPreview();

                Animation alphaOutAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
                final Animation alphaInAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
                alphaOutAnim.setAnimationListener(new AbstractAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llUsePhoto.setVisibility(View.GONE);
                        rlTakePhoneCancleCompletedLayout.setVisibility(View.VISIBLE);
                        rlTakePhoneCancleCompletedLayout.setAnimation(alphaInAnim);
                    }

                });
                llUsePhoto.startAnimation(alphaOutAnim);

            }
        });

        cancleTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves without posting anything, so the caller receives no event.
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });

        mCameraSurfaceView.setTakePhotoListener(new CameraSurfaceView.TakePhotoListener() {

            @Override
            public void onTakePhotoRawCompelted(Bitmap bitmap) {

            }

            // Produces the upload bytes and the preview bitmap from the captured frame. On any
            // failure (IOException, OutOfMemoryError or a null decode) it clears the flag and
            // restarts preview, so the user can shoot again. Only the out-of-memory path shows a
            // toast.
            @Override
            public void onTakePhotoJpegCompelted(Bitmap bitmap, int size) {
                byte[] bs;
                Bitmap compressedBitmap = null;
                InputStream in = null;
                try {
                    bs = ImageUtils.compressAndGenImage(bitmap, 400, size);
                    currentBitmapBytes = bs;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at one eighth of the width and height, so 4000x3000 becomes 500x375.
                    // This keeps the bitmap held for the caller small, while the full compressed
                    // bytes are still what gets uploaded.
                    options.inSampleSize = 8;
                    in = new ByteArrayInputStream(bs);
                    SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(in, null, options));
                    compressedBitmap = softReference.get();
                    // The full-size frame is no longer needed once its bytes exist, so it is
                    // recycled here to free native memory before the review step.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                        System.gc();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // When decoding fails the capture flag is cleared and preview restarts, so the
                    // shutter can be used again.
                    if (null == compressedBitmap) {
                        isInTakePhoto = false;
                        mCameraSurfaceView.startPreview();
                        return;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    isInTakePhoto = false;
                    mCameraSurfaceView.startPreview();
                    return;
                } catch (OutOfMemoryError e) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                        System.gc();
                    }
                    ToastUtils.show(ErrorReportTakePhotoActivity.this, getResources().getString(R.string.error_for_take_photo_please_re_take));
                    isInTakePhoto = false;
                    mCameraSurfaceView.startPreview();
                    return;
                }

                // Maps the slot to a part name: index 1 to 4 gives "pic1" to "pic4", and any other
                // index keeps the default "pic1".
                String name = "pic1";
                switch (currentPhotoIndex) {
                    case 1:
                        name = "pic1";
                        break;
                    case 2:
                        name = "pic2";
                        break;
                    case 3:
                        name = "pic3";
                        break;
                    case 4:
                        name = "pic4";
                        break;
                }
                // These are written only after a successful decode, so a failed capture leaves the
                // previous photo's fields in place.
                currentBitmap = compressedBitmap;
                currentPhotoName = name;

                Animation alphaOutAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
                final Animation alphaInAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
                alphaOutAnim.setAnimationListener(new AbstractAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlTakePhoneCancleCompletedLayout.setVisibility(View.GONE);
                        llUsePhoto.setVisibility(View.VISIBLE);
                        llUsePhoto.setAnimation(alphaInAnim);
                        // The flag is cleared only when the review bar has finished fading in, so
                        // a shutter tap during the animation is ignored.
                        isInTakePhoto = false;
                    }

                });
                rlTakePhoneCancleCompletedLayout.startAnimation(alphaOutAnim);
            }
        });

        // changeCamera can throw IOException from setCameraType. The error is only printed, and
        // currentCameraType is then left unchanged.
        ivSwitchCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    changeCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Does nothing when any piece of the capture is missing or empty. Otherwise it stores the
     * bytes under the slot name and starts the upload.
     */
    private void useThePhoto(final Bitmap bit, byte[] bytes, String name) {
        if (bit == null || Utils.isEmpty(name) || bytes == null || bytes.length == 0) {
            return;
        }
        images.put(name, bytes);
        uploadImage(bit);
    }

    /**
     * Sends every entry in images as one multipart request and shows the wait dialog until a reply
     * or an error arrives. The bitmap is captured only to hand back to the caller on success.
     */
    private void uploadImage(final Bitmap bitmap) {
        waitDialog.show();
        LogUtils.i("image_size", "size = " + images.size());
        UploadOrderImageRequest request = new UploadOrderImageRequest();
        RequestSettings requestSettings = new RequestSettings();
        // The timeout is 30 seconds.
        requestSettings.setTimeOutMs(30000);
        request.setRequestSettings(requestSettings);
        NetworkManager.instance().doMutilPostImageRequest(UrlConstants.UPLOAD_FAILURE_REPORT_PICTURE_URL, request, images, UpErrorPicResponse.class,
                new ResultCallBack<UpErrorPicResponse>() {
                    @Override
                    public void onDataReturn(UpErrorPicResponse data) {
                        waitDialog.dismiss();
                        UmengEventStatisticsManager.instance().onEvent("0000400");
                        // Only on a response that NetworkManager judges successful are the map and
                        // flag reset. The caller then gets the preview bitmap together with the
                        // server image path. Any other response keeps the map and shows a retry
                        // toast.
                        if (NetworkManager.instance().isSucess(data)) {
                            images.clear();
                            isInTakePhoto = false;
                            ErrorPicBean dto = new ErrorPicBean();
                            dto.setBitmap(bitmap);
                            dto.setPicUrl(data.getData().getImgPath());
                            EventBus.getDefault().post(dto);
                            finish();
                        } else {
                            ToastUtils.show(ErrorReportTakePhotoActivity.this,
                                    "图片上传失败，请重新上传！");
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String discription) {
                        super.onError(error, discription);
                        // The dialog is dismissed only while the activity is alive, since the
                        // reply can arrive after the screen is closed.
                        if (!SystemUtils.isActivityDestory(ErrorReportTakePhotoActivity.this)) {
                            waitDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Toggles between the ids returned by findBackCamera and findFrontCamera. If the current id
     * matches neither, nothing changes. The field is updated only after setCameraType returns
     * without throwing.
     */
    private void changeCamera() throws IOException {
        if (currentCameraType == SystemUtils.findBackCamera()) {
            mCameraSurfaceView.setCameraType(SystemUtils.findFrontCamera());
            currentCameraType = SystemUtils.findFrontCamera();
        } else if (currentCameraType == SystemUtils.findFrontCamera()) {
            mCameraSurfaceView.setCameraType(SystemUtils.findBackCamera());
            currentCameraType = SystemUtils.findBackCamera();
        }
    }


    /**
     * Back closes the screen with the same slide-down transition as Cancel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
        }
        // Returns true for every key and action, so no key event reaches the default Activity
        // handling.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops any bytes still held, for example after a failed upload, so they are not kept
        // after the activity ends.
        if(images != null && !images.isEmpty()){
            images.clear();
        }
        currentBitmap = null;
        super.onDestroy();
    }

}
