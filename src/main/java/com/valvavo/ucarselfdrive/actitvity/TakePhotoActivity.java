/*
 * Runs a full-screen camera screen that takes one photo of a car for the current order, lets the
 * user keep or retake it, and uploads the kept JPEG bytes. The intent extra "photo" selects both
 * the guide image shown over the camera and the position code sent with the upload, and "isStart"
 * tells apart pickup photos from return photos. After a capture, the JPEG callback stores
 * compressed bytes plus a downsampled preview bitmap in fields and swaps the shutter row for a
 * use/retake panel. The use button reads those fields, puts the bytes in the images map and posts
 * them; a successful upload notifies the photo-uploaded listener and closes the screen.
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
import com.android.applibrary.bean.UpImageResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.AbstractAnimatorListener;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.ui.view.camera.CameraSurfaceView;
import com.android.applibrary.ui.view.camera.RectOnCamera;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UploadOrderImageRequest;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class TakePhotoActivity extends Activity
{
    private CameraSurfaceView mCameraSurfaceView;
    private RelativeLayout rlTakePhoneCancleCompletedLayout;
    private ImageView takePicBtn, ivPhotoTakeImageDes;
    private TextView btnRetakePhoto, cancleTakePhoto, tvUsePhotoPhoto;
    private WaitDialog waitDialog;
    private LinearLayout llUsePhoto;
    private Bitmap currentBitmap;
    /**
     * Compressed JPEG bytes from the most recent capture; these, not the preview bitmap, are what
     * gets uploaded.
     */
    private byte[] currentBitmapBytes;
    /**
     * Multipart payload for the upload; everything is stored under the single key "pic1", so it
     * holds at most one image.
     */
    private LinkedHashMap<String, byte[]> images = new LinkedHashMap<String, byte[]>();
    /**
     * Overwritten in onCreate from the "photo" extra, which defaults to 0 there.
     */
    private int photoPostion = 1;
    private RectOnCamera mRectOnCamera;
    private OrderCancleFinishListener orderCancleFinishListener;
    /**
     * Guards the shutter so a second tap can't start another capture before the first one is
     * handled.
     */
    private boolean isInTakePhoto = false;
    /**
     * 是开始用车还是还车拍照
     */
    private boolean isStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_photo_layout);
        waitDialog = new WaitDialog(this);
        mCameraSurfaceView = (CameraSurfaceView)findViewById(R.id.cameraSurfaceView);
        mCameraSurfaceView.setShouldAutoStartPreview(false);
        rlTakePhoneCancleCompletedLayout = (RelativeLayout)findViewById(R.id.rl_take_phone_cancle_complete_btns);
        mRectOnCamera = (RectOnCamera)findViewById(R.id.rectOnCamera);
        takePicBtn = (ImageView)findViewById(R.id.takePic);
        ivPhotoTakeImageDes = (ImageView)findViewById(R.id.iv_photo_take_image_des);
        btnRetakePhoto = (TextView)findViewById(R.id.tv_retake_photo);
        cancleTakePhoto = (TextView)findViewById(R.id.tv_cancle_take_photo);
        tvUsePhotoPhoto = (TextView)findViewById(R.id.tv_use_take_photo);
        llUsePhoto = (LinearLayout)findViewById(R.id.ll_use_photo);
        // A missing extra gives 0, which falls through to the last branches below: guide image 6
        // here, and code "13" or "25" in uploadImage.
        photoPostion = getIntent().getIntExtra("photo", 0);
        isStart = getIntent().getBooleanExtra("isStart", true);
        if (photoPostion == 1)
        {
            ivPhotoTakeImageDes.setImageResource(R.drawable.guide_take_photo_use_car_image_1);
        } else if (photoPostion == 2)
        {
            ivPhotoTakeImageDes.setImageResource(R.drawable.guide_take_photo_use_car_image_2);
        } else if (photoPostion == 3)
        {
            // Position 3 shows guide image 3 only when a current order exists and reports four
            // photos; with no order or a non-four-photo order it shows image 5.
            Order order = OrderManager.instance().getOrder();
            if (order != null && order.isFourPhoto())
            {
                ivPhotoTakeImageDes.setImageResource(R.drawable.guide_take_photo_use_car_image_3);
            } else
            {
                ivPhotoTakeImageDes.setImageResource(R.drawable.guide_take_photo_use_car_image_5);
            }
        } else if (photoPostion == 4)
        {
            ivPhotoTakeImageDes.setImageResource(R.drawable.guide_take_photo_use_car_image_4);
        } else
        {
            ivPhotoTakeImageDes.setImageResource(R.drawable.guide_take_photo_use_car_image_6);
        }
        initListener();
    }

    private void initListener()
    {
        // Fires when an order is cancelled; if the screen is still alive it closes and unregisters
        // itself, and onDestroy unregisters it again.
        orderCancleFinishListener = new OrderCancleFinishListener()
        {

            @Override
            public void onOrderCancleFinished()
            {
                if (!SystemUtils.isActivityDestory(TakePhotoActivity.this))
                {
                    finish();
                    ListenerManager.instance().unregistOrderCancleFinishListener(
                        orderCancleFinishListener);
                }
            }
        };
        ListenerManager.instance().setOrderCancleFinishListener(orderCancleFinishListener);
        mRectOnCamera.setIAutoFocus(new RectOnCamera.IAutoFocus()
        {

            @Override
            public void autoFocus()
            {
                mCameraSurfaceView.setAutoFocus();
            }
        });
        takePicBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The flag is cleared again only by the JPEG callback, on a failed decode or
                // error, or after the use/retake panel has faded in.
                if (!isInTakePhoto)
                {
                    mCameraSurfaceView.takePicture();
                    isInTakePhoto = true;
                }
            }
        });
        tvUsePhotoPhoto.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!SystemUtils.isActivityDestory(TakePhotoActivity.this))
                {
                    // Reads the fields set by the last capture; useThePhoto does nothing if no
                    // capture has produced both a bitmap and bytes.
                    useThePhoto(currentBitmap, currentBitmapBytes);
                }
            }
        });
        btnRetakePhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retake restarts the preview, fades out the use/retake panel and, when that fade
                // ends, brings back the shutter row with a fade-in.
                mCameraSurfaceView.startPreview();
                final Animation alphaOut = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
                final Animation alphaIn = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
                alphaOut.setAnimationListener(new AbstractAnimatorListener()
                {
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        llUsePhoto.setVisibility(View.GONE);
                        rlTakePhoneCancleCompletedLayout.setVisibility(View.VISIBLE);
                        rlTakePhoneCancleCompletedLayout.setAnimation(alphaIn);
                    }
                });
                llUsePhoto.startAnimation(alphaOut);
            }
        });
        cancleTakePhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });
        mCameraSurfaceView.setTakePhotoListener(new CameraSurfaceView.TakePhotoListener()
        {
            @Override
            public void onTakePhotoRawCompelted(Bitmap bitmap)
            {
            }

            @Override
            public void onTakePhotoJpegCompelted(Bitmap b, int degrees)
            {
                // This local shadows the field and is copied to it only after decoding succeeds,
                // whereas currentBitmapBytes is already replaced on the next line.
                Bitmap currentBitmap=null;
                try
                {
                    // The returned bytes are the upload payload; the bitmap decoded from them
                    // below is only used as a preview reference.
                    byte[] bytes = ImageUtils.compressAndGenImage(b, 400, degrees);
                    currentBitmapBytes = bytes;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at 1/8 width and height, so a 4000x3000 capture becomes a 500x375
                    // bitmap with 1/64 of the pixels.
                    options.inSampleSize = 8;
                    InputStream input = new ByteArrayInputStream(bytes);
                    SoftReference softRef = new SoftReference(
                        BitmapFactory.decodeStream(input, null, options));
                    currentBitmap = (Bitmap)softRef.get();
                    // The full-size camera bitmap is recycled as soon as the compressed bytes
                    // exist, to release its memory before the UI work below.
                    if (b != null && !b.isRecycled())
                    {
                        b.recycle();
                        System.gc();
                    }
                    if (input != null)
                    {
                        try
                        {
                            input.close();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // If decoding fails, the method returns without showing the use/retake
                    // buttons; preview restarts and the shutter can be used again.
                    if (currentBitmap == null)
                    {
                        mCameraSurfaceView.startPreview();
                        isInTakePhoto = false;
                        return;
                    }
                } catch (IOException e)
                {
                    // On a compression or decode I/O failure the preview is restarted and the
                    // guard cleared so the user can simply shoot again.
                    e.printStackTrace();
                    mCameraSurfaceView.startPreview();
                    isInTakePhoto = false;
                    return;
                } catch (OutOfMemoryError e)
                {
                    // When memory runs out, the source bitmap is still released, a retake message
                    // is shown, and the preview and guard are reset.
                    if (b != null && !b.isRecycled())
                    {
                        b.recycle();
                        System.gc();
                    }
                    ToastUtils.show(TakePhotoActivity.this, getResources().getString(
                        R.string.error_for_take_photo_please_re_take));
                    mCameraSurfaceView.startPreview();
                    isInTakePhoto = false;
                    return;
                }
                // Only a fully successful capture reaches here, so the field always holds a
                // decoded preview when the use button reads it.
                TakePhotoActivity.this.currentBitmap = currentBitmap;
                // Fades out the shutter row and, when that ends, shows the use/retake panel; the
                // guard is cleared only then, so the shutter stays blocked during the swap.
                final Animation alphaOut = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
                final Animation alphaIn = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
                alphaOut.setAnimationListener(new AbstractAnimatorListener()
                {
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        rlTakePhoneCancleCompletedLayout.setVisibility(View.GONE);
                        llUsePhoto.setVisibility(View.VISIBLE);
                        llUsePhoto.setAnimation(alphaIn);
                        isInTakePhoto = false;
                    }
                });
                rlTakePhoneCancleCompletedLayout.startAnimation(alphaOut);
            }
        });
    }


    /**
     * Both a bitmap and non-empty bytes are required; putting under "pic1" replaces any earlier
     * bytes, so only the latest capture is sent.
     */
    private void useThePhoto(final Bitmap b, final byte[] bytes)
    {
        if (b != null && bytes != null && bytes.length != 0)
        {
            images.put("pic1", bytes);
            uploadImage();
        }
    }

    /**
     * Builds and posts the upload request for the order; when neither the current order nor the
     * current B order exists, nothing is sent and no dialog is shown.
     */
    private void uploadImage()
    {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        Order order = OrderManager.instance().getOrder();
        if (order == null)
        {
            order = OrderManager.instance().getCurrentBOrder();
        }
        if (order != null)
        {
            waitDialog.show();
            LogUtils.i("image_size", "size = " + images.size());
            UploadOrderImageRequest mUploadOrderImageRequest = new UploadOrderImageRequest();
            // userInfo is dereferenced without a check, so a logged-in user must exist when this
            // runs.
            mUploadOrderImageRequest.setUserId(userInfo.getUserId());
            mUploadOrderImageRequest.setPhone(userInfo.getPhone());
            mUploadOrderImageRequest.setOrderId(order.getOrderID());
            mUploadOrderImageRequest.setReduce("10");
            String tempPostion = "";
            // Position code is a two-digit string: first digit 1 for pickup or 2 for return,
            // second the photo slot. For example return photo 3 gives "23", and pickup photo 4
            // gives "13" because pickup only tells apart 1, 2 and the rest.
            if (isStart)
            {
                if (photoPostion == 1)
                {
                    tempPostion = "11";
                } else if (photoPostion == 2)
                {
                    tempPostion = "12";
                } else
                {
                    tempPostion = "13";
                }
            } else
            {
                if (photoPostion == 1)
                {
                    tempPostion = "21";
                } else if (photoPostion == 2)
                {
                    tempPostion = "22";
                } else if (photoPostion == 3)
                {
                    tempPostion = "23";
                } else if (photoPostion == 4)
                {
                    tempPostion = "24";
                } else
                {
                    tempPostion = "25";
                }
            }
            mUploadOrderImageRequest.setP2(tempPostion);
            RequestSettings settings = new RequestSettings();
            // 30 * 1000 = 30000 ms timeout for the image post.
            settings.setTimeOutMs(30 * 1000);
            mUploadOrderImageRequest.setRequestSettings(settings);
            NetworkManager.instance().doMutilPostImageRequest(UrlConstants.UPLOAD_ORDER_ONE_PICTURE_URL,
                mUploadOrderImageRequest, images, UpImageResponse.class,
                new ResultCallBack<UpImageResponse>()
                {
                    @Override
                    public void onDataReturn(UpImageResponse response)
                    {
                        // The dialog is dismissed before the response is checked, so it closes for
                        // both success and failure results.
                        waitDialog.dismiss();
                        UmengEventStatisticsManager.instance().onEvent("0000400");
                        // Success needs both a successful response and a registered use-car
                        // listener; otherwise a failure toast is shown and the screen stays open
                        // with the photo still in the map for another try.
                        if (NetworkManager.instance().isSucess(response) &&
                            ListenerManager.instance().getUseCarListener() != null)
                        {
                            isInTakePhoto = false;
                            if (ListenerManager.instance().getOnPhotoUpSucessListener() != null)
                            {
                                // Passes the slot number plus the small URL, full URL and picture
                                // id from the response so the caller can show and reference the
                                // uploaded photo.
                                ListenerManager.instance().getOnPhotoUpSucessListener()
                                    .onPhotoUpSucess(photoPostion,
                                        response.getData().getSmallPicUrl(),
                                        response.getData().getPicUrl(), response.getData().getPicId());
                            }
                            // Emptying the map before finishing keeps a later upload from this
                            // instance from reusing these bytes.
                            images.clear();
                            finish();
                        } else
                        {
                            ToastUtils.show(TakePhotoActivity.this, "图片上传失败，请重新上传！");
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String data)
                    {
                        super.onError(error, data);
                        // The dialog is only touched while the activity is alive, because the
                        // callback can arrive after the screen has closed.
                        if (!SystemUtils.isActivityDestory(TakePhotoActivity.this))
                        {
                            waitDialog.dismiss();
                        }
                    }
                });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen with the same slide-down transition as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
        }
        // Every key press is reported as handled, so none reaches the default Activity handling.
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Drops the held image bytes and preview reference and removes the order-cancel listener
        // so the manager no longer calls into this closed screen.
        if (images != null && !images.isEmpty())
        {
            images.clear();
        }
        currentBitmap = null;
        ListenerManager.instance().unregistOrderCancleFinishListener(orderCancleFinishListener);
        super.onDestroy();

    }
}
