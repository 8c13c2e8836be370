/*
 * Runs a full-screen camera screen for photographing a certificate or another picture. The
 * image_type extra chooses the label, the outline overlay and, for type 4, the front camera. A
 * shutter tap takes a picture, and the camera view's JPEG callback stores the bitmap and swaps the
 * shooting bar for a retake/use bar; retake restarts preview and swaps the bars back. Use photo
 * closes the screen and hands the bitmap, image type and camera id to the listener held by
 * ListenerManager. The flags isInTakePhoto and isInSubmit block repeated shutter and submit taps.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.AbstractAnimatorListener;
import com.android.applibrary.ui.view.camera.CameraSurfaceView;
import com.android.applibrary.ui.view.camera.RectOnCamera;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.SystemUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.ListenerManager;

import java.util.HashMap;

public class TakeCertPhotoActivity extends Activity {
    /**
     * 相机表面视图
     */
    private CameraSurfaceView mCameraSurfaceView;

    /**
     * 图像矩形
     */
    private RectOnCamera mRectOnCamera;

    /**
     * 存储图片数据
     */
    private HashMap<String, byte[]> images = new HashMap<>();

    /**
     * 拍照图像类型
     * 0-驾驶证正页,2-身份证人像面,3-身份证国徽面,4-手持身份证照片, 5-驾驶证副页, 6-其他图片
     */
    private int imageType = 0;

    private ImageView takePicBtn; //照相btn

    private RelativeLayout rlTakePhotoFunctionBtns; //拍照功能栏

    private LinearLayout rlRetakeAndUsePhotoBtns; //重拍使用照片功能栏

    private ImageView ivSwitchCamera;  //相机切换按钮

    private ImageView ivCertLimtedArea;  //证件拍照限制尺寸区域

    private Bitmap photoBitmap;
    private Button btnUsePhoto; //使用照片

    private ImageView cancleTakePhoto; // 取消拍照
    /**
     * Camera id passed on with the photo, taken from SystemUtils.findFrontCamera or
     * findBackCamera. It stays 0 when type 4 finds no front camera.
     */
    private int cameraType = 0;

    private Button btnRetakePhoto; // 重拍

    /**
     * True from a shutter tap until the shooting bar's fade-out ends after the JPEG arrives, so
     * further taps start no second capture in between.
     */
    private boolean isInTakePhoto = false;
    /**
     * Set on the first Use photo tap and never cleared in this class, so the result is delivered
     * at most once per screen.
     */
    private boolean isInSubmit = false;

    private TextView tvCertType; // 证件类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 定义无标题窗口
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // A missing extra gives 0, the driver licence front page.
        imageType = intent.getIntExtra("image_type", 0);
        // 定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // 设置Window Flag
        getWindow().setFlags(flag, flag);
        setContentView(R.layout.activity_take_cert_photo_layout);
        mCameraSurfaceView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
        mCameraSurfaceView.setShouldAutoStartPreview(false);
        rlTakePhotoFunctionBtns = (RelativeLayout) findViewById(R.id.rl_take_phone_function_btns);
        rlRetakeAndUsePhotoBtns = (LinearLayout) findViewById(R.id.ll_retake_and_use_photo_layout);
        mRectOnCamera = (RectOnCamera) findViewById(R.id.rectOnCamera);
        takePicBtn = (ImageView) findViewById(R.id.takePic);
        ivSwitchCamera = (ImageView) findViewById(R.id.iv_switch_camera);
        ivCertLimtedArea = (ImageView) findViewById(R.id.iv_cert_limted_area);
        cancleTakePhoto = (ImageView) findViewById(R.id.tv_cancle_take_photo);
        btnUsePhoto = (Button) findViewById(R.id.btn_use_picture);
        btnRetakePhoto = (Button) findViewById(R.id.btn_retake_photo);
        tvCertType = (TextView) findViewById(R.id.tv_cert_type);
        // Type 4, the hand-held ID photo, gets its own overlay, prefers the front camera and shows
        // the camera switch button.
        if (imageType == 4) {
            tvCertType.setText("手持身份证认证");
            btnUsePhoto.setText("识别");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.take_cert_area_limted_for_self_photo_take);
            ImageUtils.setBestBitmap(bitmap, ivCertLimtedArea, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
            // 设置默认启动前置摄像头
            if (SystemUtils.findFrontCamera() != -1) {
                mCameraSurfaceView.setCameraType(SystemUtils.findFrontCamera());
                cameraType = SystemUtils.findFrontCamera();
            }
            ivSwitchCamera.setVisibility(View.VISIBLE);
        } else{
            // The driver licence front page is the default. Types 2, 3, 5 and 6 replace the label
            // and overlay, and any other value keeps the default.
            int ImageId = R.drawable.take_cert_area_limted_for_driver_card_fronter_side;
            tvCertType.setText("驾驶证正页");
            if (imageType == 2) {
                tvCertType.setText("身份证人像面");
                ImageId = R.drawable.take_cert_area_limted_for_id_card_fronter_side;
            } else if (imageType == 3) {
                tvCertType.setText("身份证国徽面");
                ImageId = R.drawable.take_cert_area_limted_for_id_card_back_side;
            } else if (imageType == 5) {
                tvCertType.setText("驾驶证副页");
                ImageId = R.drawable.take_cert_area_limted_for_driver_card_back_side;
            } else if (imageType == 6) {
                // Type 6 hides the label altogether and relabels the submit button.
                tvCertType.setVisibility(View.GONE);
                btnUsePhoto.setText("使用照片");
                ImageId = R.drawable.take_cert_photo_backgound_for_others;
            }

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ImageId);
            ImageUtils.setBestBitmap(bitmap, ivCertLimtedArea, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
            // Only records the back camera id; the camera view's type is not set in this branch.
            cameraType = SystemUtils.findBackCamera();
        }
        initListener();
    }


    private void initListener() {
        // The overlay's autofocus callback is forwarded to the camera view.
        mRectOnCamera.setIAutoFocus(new RectOnCamera.IAutoFocus() {

            @Override
            public void autoFocus() {
                mCameraSurfaceView.setAutoFocus();
            }
        });

        takePicBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isInTakePhoto) {
                    mCameraSurfaceView.takePicture();
                    isInTakePhoto = true;
                }
            }
        });

        btnRetakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restarts preview, fades out the retake/use bar and hides it when the fade ends,
                // then shows the shooting bar and fades it in.
                mCameraSurfaceView.startPreview();
                Animation alpahOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);
                rlRetakeAndUsePhotoBtns.startAnimation(alpahOut);
                alpahOut.setAnimationListener(new AbstractAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        rlRetakeAndUsePhotoBtns.setVisibility(View.GONE);
                    }
                });
                Animation alpahIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
                rlTakePhotoFunctionBtns.setVisibility(View.VISIBLE);
                rlTakePhotoFunctionBtns.startAnimation(alpahIn);
            }
        });

        cancleTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });

        btnUsePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isInSubmit) {
                    // finish runs before the listener call; the callback gets photoBitmap, the
                    // bitmap stored by the last JPEG callback.
                    finish();
                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                    if (ListenerManager.instance().getUsePhotoTakeListener() != null) {
                        ListenerManager.instance().getUsePhotoTakeListener().onUsePhoto(photoBitmap, imageType, cameraType);
                    }
                }
                //处理完后状态
                isInSubmit = true;
            }
        });

        ivSwitchCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between the back and front ids. If cameraType matches neither, the tap
                // does nothing.
                if (cameraType == SystemUtils.findBackCamera()) {
                    mCameraSurfaceView.setCameraType(SystemUtils.findFrontCamera());
                    cameraType = SystemUtils.findFrontCamera();
                } else if (cameraType == SystemUtils.findFrontCamera()) {
                    mCameraSurfaceView.setCameraType(SystemUtils.findBackCamera());
                    cameraType = SystemUtils.findBackCamera();
                }
            }
        });
        mCameraSurfaceView.setTakePhotoListener(new CameraSurfaceView.TakePhotoListener() {

            // Raw frames are ignored; only the JPEG result is used.
            @Override
            public void onTakePhotoRawCompelted(Bitmap bitmap) {
            }

            @Override
            public void onTakePhotoJpegCompelted(Bitmap bitmap, int cameraId) {
                // Keeps the photo for Use photo. isInTakePhoto is cleared only when the shooting
                // bar's fade-out ends, so the shutter stays blocked during the animation.
                photoBitmap = bitmap;
                Animation alpahOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);
                rlTakePhotoFunctionBtns.startAnimation(alpahOut);
                alpahOut.setAnimationListener(new AbstractAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        rlTakePhotoFunctionBtns.setVisibility(View.GONE);
                        isInTakePhoto = false;
                    }
                });
                Animation alpahIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
                rlRetakeAndUsePhotoBtns.setVisibility(View.VISIBLE);
                rlRetakeAndUsePhotoBtns.startAnimation(alpahIn);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes with the same slide-down transition as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
        }
        // Returning true consumes every key event, not only Back.
        return true;
    }
}
