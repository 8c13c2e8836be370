/*
 * Guides the user through photographing or picking certificate images one step at a time, uploads
 * each image, and moves to the next step based on the server's answer. The current step lives in
 * cureentShouldTakePhoto, which picks the sample image, the label, the camera extra, the gallery
 * request code and the upload endpoint. A click checks storage permission and opens
 * chooseResource; camera photos come back through the UsePhotoTakeListener and gallery picks
 * through onActivityResult, and both end in setImageViewBitmapAndUploadImage and then uploadCert.
 * The upload response either advances the step directly or opens InsureCertDialog, whose choices
 * lead to jumpToNext, a retake, or a typed certificate number sent by uploadInputCertNumber.
 * Finished flows call the shared ListenerManager completion listener with 2, and initListener
 * relies on the views that initViews binds.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.AbstractAnimatorListener;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.CertNumberInputDialog;
import com.valvavo.ucarselfdrive.actitvity.InsureCertDialog;
import com.valvavo.ucarselfdrive.actitvity.TakeCertPhotoActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UploadCertNumberRequest;
import com.valvavo.ucarselfdrive.bean.request.UploadOrderImageRequest;
import com.valvavo.ucarselfdrive.bean.response.UploadCertImageResponse;
import com.valvavo.ucarselfdrive.bean.response.UploadCertNumberResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UsePhotoTakeListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Holds the step state, the image maps and the view references that every callback in this class
 * reads and updates on the main thread.
 */
public class CertUploadAndAuthenticationFragment extends BaseFragment {
    private ImageView mImage;
    private RelativeLayout mRlTakeAndUpload;
    private TextView mIvTakeAndUpload;
    private ActionSheetDialog actionSheetDialog;
    /**
     * Compressed bytes of the current image under the single key "img", sent as the multipart
     * body; each upload overwrites that key and a step change clears the map, so it holds at most
     * one entry.
     */
    private HashMap<String, byte[]> images = new HashMap<>();
    /**
     * Keeps the rotated and cropped bitmap under "img", not the resized rounded copy that is
     * shown; it is cleared together with images whenever the step changes.
     */
    private HashMap<String, Bitmap> bitmaps = new HashMap<>();
    // 1 driver card, 2 id card front, 3 id card back, 4 hand-held id card, 5 driver card back
    private int cureentShouldTakePhoto = 1;
    /**
     * Set to true when uploadCert starts and back to false in the data, error and
     * compression-failure paths.
     */
    private boolean isInUpload = false;
    private LinearLayout llUploadProgress;
    private LinearLayout rLcert;
    private TextView tvCertDescription;
    private TextView tvCurrentAuthStepLable;
    /**
     * Set once in initViews; jumpToNext reads it for type 5 to report completion at once instead
     * of going on to the identity-card steps.
     */
    private boolean isOnlyNeedSupplementCertUser = false;

    @Override
    public View onCreateView() {
        // Inflated with a null parent; the result is handed to initViews by the base fragment.
        View view = View.inflate(getActivity(),
                R.layout.fragment_cert_upload_and_authentication_layout, null);
        return view;
    }

    @Override
    public void initViews(View view) {
        tvCurrentAuthStepLable = (TextView) view.findViewById(R.id.tv_current_auth_step_lable);
        mIvTakeAndUpload = (TextView) view.findViewById(R.id.tv_take_photo);
        mRlTakeAndUpload = (RelativeLayout) view.findViewById(R.id.rl_take_photo);
        mImage = (ImageView) view.findViewById(R.id.iv_cert);
        rLcert = (LinearLayout) view.findViewById(R.id.rl_cert);
        tvCertDescription = (TextView) view.findViewById(R.id.tv_cert_description);
        llUploadProgress = (LinearLayout) view.findViewById(R.id.pb_user_cert_upload);
        // When the user only needs the back of the driver card, the flow starts at step 5 instead
        // of the default step 1.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        if(userInfo.shouldSupplementDriverCardBackSide()){ // 处理有证只有照片用户
            isOnlyNeedSupplementCertUser = true;
            cureentShouldTakePhoto = 5;
        }
        // At this point the step is 1 or 5, so exactly one of these blocks sets the sample image
        // and label; the other branches mirror the steps that jumpToNext reaches later.
        if(1==cureentShouldTakePhoto) {
            setRadiusBitmap(R.drawable.driver_card_simple_image,mImage);
            tvCurrentAuthStepLable.setText(getResources().getString(R.string.cert_auth_driver_card_str));
        }
        if(2==cureentShouldTakePhoto){
            setRadiusBitmap(R.drawable.id_car_simple,mImage);
            tvCurrentAuthStepLable.setText(getResources().getString(R.string.cert_auth_id_card_front_str));
        }
        if(3==cureentShouldTakePhoto){
            setRadiusBitmap(R.drawable.id_car_back_icon_simple,mImage);
            tvCurrentAuthStepLable.setText(getResources().getString(R.string.cert_auth_id_card_back_str));
        }
        if(4==cureentShouldTakePhoto){
            setRadiusBitmap(R.drawable.hander_ic_card_simple,mImage);
            tvCurrentAuthStepLable.setText(getResources().getString(R.string.cert_auth_hander_id_card_str));
        }
        if(5==cureentShouldTakePhoto){
            setRadiusBitmap(R.drawable.drive_car_back_icon_simple,mImage);
            tvCurrentAuthStepLable.setText(getResources().getString(R.string.drive_back_sure_str));
        }

    }

    @Override
    public void initListener() {
        /*
         * 1. 照相 2. 从象册中选择
		 */

        mRlTakeAndUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both image sources need storage access, so the chooser opens only after the
                // permission is held; with the permission missing it opens from the grant
                // callback, and only onGranted is overridden here.
                if (!  PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(getActivity())) {
                    PermissionsChecker.instance().requestWriteReadExternalStoragePermissions(getActivity(),new PermissionsResult(){
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            chooseResource();
                        }
                    },true);
                }else {
                    chooseResource();
                }
            }
        });
        // monitor the click process of use the photo of take photo activity
        // the phtot data will be returned
        ListenerManager.instance().setUsePhotoTakeListener(new UsePhotoTakeListener() {
            @Override
            public void onUsePhoto(Bitmap bitmap, int currentType,int cameraType) {
                // reset the main activity image
                if(ListenerManager.instance().getOnCertAuthImageChangedListener()!=null){
                    ListenerManager.instance().getOnCertAuthImageChangedListener().onCertAuthImageChanged();
                }
                // Passing false selects the camera path, which always rotates the image and, for
                // types other than 4, crops it.
                setImageViewBitmapAndUploadImage(bitmap,currentType,cameraType,false);
            }
        });
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
       });
    }

    /**
     * Rotates or crops the image according to its source and type, scales a copy to the display
     * frame with 12 dp rounded corners, then uploads the processed full-size bitmap rather than
     * the display copy.
     */
    private void setImageViewBitmapAndUploadImage(Bitmap bitmap, int currentType,int cameraType,boolean isChooseFromGallery) {

        // The hand-held sample drawable is decoded only so its pixel size can serve as the display
        // target for type 4; every other type targets 330 by 216 dp.
        Bitmap simBitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.hander_ic_card_simple);
        int catWidth = DisplayUtil.dip2px(getActivity(), 330);
        int catHeight = DisplayUtil.dip2px(getActivity(), 216);
        // 判断是否是 手持身份证上传
        if (currentType == 4) { // 手持身份证
            // Hand-held photos turn -90 degrees when cameraType matches the front camera id and 90
            // degrees when it matches the back camera id; any other value leaves the bitmap
            // unrotated.
            if (cameraType == SystemUtils.findFrontCamera()){
                bitmap = ImageUtils.rotateBitmapByDegree(bitmap, -90);
            }else if (cameraType == SystemUtils.findBackCamera()){
                bitmap = ImageUtils.rotateBitmapByDegree(bitmap,90);
            }
            catWidth = simBitmap.getWidth();
            catHeight = simBitmap.getHeight();
        } else {
            // Camera shots of flat cards are turned 90 degrees and cut to a horizontal band: the
            // band starts at 20% of the height and is height/2.4 tall, so it ends near 61.7% and
            // stays in bounds. For example, a rotated 1080x1920 bitmap keeps rows 384 to 1183 at
            // full width 1080.
            if(!isChooseFromGallery){ // 相册中选择的图片不裁剪  ：照相的一定 裁剪
                bitmap = ImageUtils.rotateBitmapByDegree(bitmap, 90);
                // The x offset and the width reduction both use a 0 dp value, so the crop keeps
                // the full width from the left edge.
                float startX = DisplayUtil.dip2px(getContext(), 0);
                float startY = bitmap.getHeight() * 0.2f;
                float imageWidth = bitmap.getWidth() - DisplayUtil.dip2px(getContext(), 0);
                float imageHeight = bitmap.getHeight() * 1f / (2.4f);
                bitmap = Bitmap.createBitmap(bitmap, (int) startX, (int) startY, (int) imageWidth,
                        (int) imageHeight);
            }
        }
        // 图片放到imageView中需要调整成适合的大小坐标
        Bitmap adjustReBitmap = ImageUtils.toBestBitmap(bitmap, catWidth, catHeight);
        // display bitmap
        mImage.setImageBitmap(ImageUtils.getRadiusBitmap(adjustReBitmap,
                DisplayUtil.dip2px(getActivity(), 12)));
        // The unscaled processed bitmap is the one stored and uploaded; only the display copy is
        // scaled and rounded.
        bitmaps.put("img", bitmap);

        // upload bitmap
        uploadCert(bitmap, currentType);
    }

    /**
     * upload cert
     * 
     * @param bitmap
     * @param currentType
     */
    private void uploadCert(Bitmap bitmap, int currentType) {
        // Stays empty when currentType is outside 1 to 5; the switch below picks the endpoint for
        // each step.
        String url = "";

        // display progress bar
        mIvTakeAndUpload.setVisibility(View.GONE);
        // The button is hidden and the progress bar shown before the request; the data, error and
        // compression-failure paths each restore them.
        mRlTakeAndUpload.setVisibility(View.GONE);
        llUploadProgress.setVisibility(View.VISIBLE);
        isInUpload = true;
        switch (currentType) {
            case 1:// 驾驶证
                url = UrlConstants.UPLOAD_DRIVER_CARD_URL;
                break;
            case 2:// 身份证正面
                url = UrlConstants.UPLOAD_IDENTITY_CARD_FRONT_SIDE_URL;
                break;
            case 3:// 身份证反面
                url = UrlConstants.UPLOAD_IDENTITY_CARD_BACK_SIDE_URL;
                break;
            case 4: // 手持身份证照
                url = UrlConstants.UPLOAD_SELF_TAKE_ID_CARD_PHOTO_URL;
                break;
            case 5:// 驾驶证背面照片
                url = UrlConstants.UPLOAD_DRIVE_BACK_CARD_URL;
                break;

        }

		// 上传参数
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        // The form fields carry the user's phone, user id and the token URL; the image bytes
        // travel separately in the images map.
        UploadOrderImageRequest uploadOrderImageRequest = new UploadOrderImageRequest();
        uploadOrderImageRequest.setPhone(userInfo.getPhone());
        uploadOrderImageRequest.setUserId(userInfo.getUserId());
        uploadOrderImageRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);

        try {
            // Compression runs before the request, so an IOException skips the network call and
            // falls into the catch below, which restores the button; 400 is passed through to
            // ImageUtils unchanged.
            images.put("img", ImageUtils.compressAndGenImage(bitmap, 400));
            NetworkManager.instance().doMutilPostImageRequest(url, uploadOrderImageRequest,
                    images, UploadCertImageResponse.class,
                    new ResultCallBack<UploadCertImageResponse>() {

                        @Override
                        public void onDataReturn(UploadCertImageResponse response) {
                            // The UI is restored first, then three independent checks decide what
                            // follows for types 1, 2 and 5, for type 3, and for type 4.
                            isInUpload = false;
                            // hide progress bar
                            llUploadProgress.setVisibility(View.GONE);
                            mIvTakeAndUpload.setVisibility(View.VISIBLE);
                            mRlTakeAndUpload.setVisibility(View.VISIBLE);
                            // For driver card front, identity card front and driver card back, a
                            // successful response always opens the confirmation dialog, and the
                            // user's choice there decides whether jumpToNext runs.
                            if (NetworkManager.instance().isSucess(response) ) {
                                if(currentType == 2
                                        || currentType == 1 || currentType == 5) {
                                    showInsureDialog(response,currentType);

                                }
                            }
                            // The identity card back skips the confirmation dialog when the server
                            // accepts it: it either moves to the hand-held step in place or
                            // reports completion.
                            if (NetworkManager.instance().isSucess(response) && currentType ==  3) {
                                boolean isSucess = response.getData().isSucess();
                                if (isSucess && currentType == 3 && UserDataHelper.instance(getActivity()).shouldUploadHanderIdCard()) { // 跳到手持身份证上传
                                    tvCertDescription.setText(getResources().getString(R.string.cert_photo_notice_str));
                                    images.clear();
                                    bitmaps.clear();
                                    cureentShouldTakePhoto = 4;

                                    // The hand-held step uses a portrait frame of 174 by 260 dp
                                    // with a 6 dp top margin; no other code in this class sets
                                    // these layout parameters back.
                                    RelativeLayout.LayoutParams mImageLayoutParams= (RelativeLayout.LayoutParams) mImage.getLayoutParams();
                                    mImageLayoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 0);
                                    mImageLayoutParams.topMargin = DisplayUtil.dip2px(getActivity(), 6);
                                    mImageLayoutParams.width = DisplayUtil.dip2px(getActivity(), 174);
                                    mImageLayoutParams.height = DisplayUtil.dip2px(getActivity(), 260);
                                    mImage.setLayoutParams(mImageLayoutParams);
                                    mImage.setImageResource(R.drawable.hander_ic_card_simple);
                                    setRadiusBitmap(R.drawable.hander_ic_card_simple,mImage);
                                    tvCurrentAuthStepLable.setText(getResources().getString(R.string.cert_auth_hander_id_card_str));
                                    // The slide-in animation on the certificate panel marks the
                                    // step change, as it does in jumpToNext.
                                    rLcert.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in));

                                }
                                // A rejected back side opens the confirmation dialog so the user
                                // can retake it or type the number.
                                if(!isSucess){
                                    showInsureDialog(response,currentType);
                                }else {
                                    // When the hand-held photo is not required, an accepted back
                                    // side ends the flow by reporting step 2 to the completion
                                    // listener, if one is registered.
                                    if (NetworkManager.instance().isSucess(response)
                                            && currentType ==  3
                                            && !UserDataHelper.instance(getActivity()).shouldUploadHanderIdCard()){
                                        if(ListenerManager.instance().getOnUserAuthStepCompletedListener()!=null) {
                                            ListenerManager.instance().getOnUserAuthStepCompletedListener().onStepCompleted(2);
                                        }
                                    }
                                }
                            }
                           // hand-held id card
                            if (NetworkManager.instance().isSucess(response)
                                    && currentType ==  4
                                    && UserDataHelper.instance(getActivity()).shouldUploadHanderIdCard()){
                                // An accepted hand-held photo reports completion; a rejected one
                                // changes nothing more, so the user stays on step 4 with the
                                // button visible again.
                                boolean isSucess = response.getData().isSucess();
                                if(isSucess ){
                                    if(ListenerManager.instance().getOnUserAuthStepCompletedListener()!=null) {
                                        ListenerManager.instance().getOnUserAuthStepCompletedListener().onStepCompleted(2);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError, String error) {
                            // On a network error only the UI is restored; the step is unchanged,
                            // so the next tap retries the same type.
                            super.onError(volleyError, error);
                            isInUpload = false;
                            // show button and hide progress bar
                            llUploadProgress.setVisibility(View.GONE);
                            mIvTakeAndUpload.setVisibility(View.VISIBLE);
                            mRlTakeAndUpload.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (IOException e) {
            // Compression failure path: the flag and button are reset and the step is kept.
            e.printStackTrace();
            isInUpload = false;
            // show button and hide progress bar
            llUploadProgress.setVisibility(View.GONE);
            mIvTakeAndUpload.setVisibility(View.VISIBLE);
            mRlTakeAndUpload.setVisibility(View.VISIBLE);
        }


    }

    /**
     * choose resource dialog
     */
    protected void chooseResource() {
        // Builds a two-item action sheet: the camera item opens TakeCertPhotoActivity with the
        // step in the "image_type" extra, and the gallery item starts ACTION_PICK with the step as
        // its request code.
        actionSheetDialog =
                new ActionSheetDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .setTitle(getResources().getString(R.string.please_choose_image_resouce)).addSheetItem(getResources().getString(R.string.choose_image_resouce_from_takepic), new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                // The intent is built before the permission check and made final
                                // so the grant callback can start it later with the same step.
                                final Intent intent = new Intent(getActivity(), TakeCertPhotoActivity.class);
                                intent.putExtra("image_type", cureentShouldTakePhoto);
                                if(!PermissionsChecker.instance().hasCameraPermission(getActivity())) {
                                    PermissionsChecker.instance().requestCameraPermission(getActivity(), new PermissionsResult() {
                                        @Override
                                        public void onGranted() {
                                            super.onGranted();
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                                        }
                                    },true);
                                }else {
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);

                                }
                            }
                        }).addSheetItem(getResources().getString(R.string.choose_image_resouce_from_xiangche), new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // The request code carries the step (1 to 5), so onActivityResult
                                // can pass requestCode straight on as the image type.
                                startActivityForResult(intent, cureentShouldTakePhoto);
                            }
                        }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                Uri originalUri = data.getData();
                if (originalUri != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at a quarter of the width and height, a sixteenth of the pixels; a
					// 4000x3000 photo becomes 1000x750 before rotation.
					options.inSampleSize = 4;
					// The rotation is read for the returned Uri, and the decoded
					// bitmap is then turned by that many degrees so it is shown upright.
					int degree = getGalleryImageDegree(originalUri);
					// The image is read through the content resolver in read mode; a missing file
					// raises FileNotFoundException, handled below.
					AssetFileDescriptor assetFileDescriptor =
                            getActivity().getContentResolver().openAssetFileDescriptor(
							originalUri, "r");
					Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
							assetFileDescriptor.getFileDescriptor(), null, options);
                    // After rotation the gallery path passes true, so cards are not cropped, and
                    // 200 is passed as the camera type.
                    bitmap = ImageUtils.rotateBitmapByDegree(bitmap, degree);

                    if(ListenerManager.instance().getOnCertAuthImageChangedListener()!=null){
                        ListenerManager.instance().getOnCertAuthImageChangedListener().onCertAuthImageChanged();
                    }
                    // the request code carries the image type
                    setImageViewBitmapAndUploadImage(bitmap, requestCode, 200,true);
				}

            } catch (FileNotFoundException e) {
                // A missing file is only logged: nothing is shown or uploaded and the step stays
                // the same.
                e.printStackTrace();
            }
        }
    }



    /**
     * For content Uris the rotation comes from the media store ORIENTATION column; it is 0 when
     * the cursor is null, the column is absent or there are no rows. The cursor is closed in
     * finally even on the early return. Other schemes read the degree from the file path through
     * ImageUtils.
     */
    private int getGalleryImageDegree(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                    if (index >= 0 && cursor.moveToFirst()) {
                        return cursor.getInt(index);
                    }
                } finally {
                    cursor.close();
                }
            }
            return 0;
        }
        return ImageUtils.getBitmapDegree(uri.getPath());
    }

    /**
     * Shows the server's result for the type and offers three outcomes: confirm calls jumpToNext
     * with the server's success flag, retake sets the step back to the type and reopens the
     * chooser, and manual input hands over to CertNumberInputDialog.
     */
    private void showInsureDialog(final UploadCertImageResponse response,final int type){
        final InsureCertDialog insureCertDialog =
                new InsureCertDialog(getActivity(),type,response);
        insureCertDialog.setInSureCertListener(new InsureCertDialog.InSureCertListener() {
            // sure to the next step
            @Override
            public void onSure(int type) {
                // The success flag from the original upload response, not the dialog, decides
                // whether jumpToNext advances types 1 and 2; type 5 advances either way.
                boolean isSucess = response.getData().isSucess();
                jumpToNext(type,isSucess);
            }

            // not sure to take photo again
            @Override
            public void onNoSure(int type) {
                // Restoring the step to the dialog's type makes the camera extra and the gallery
                // request code refer to the same certificate again.
                cureentShouldTakePhoto= type;
                chooseResource();
            }

            // input cert number by the user,by the user itself
            @Override
            public void onInputCertNumber(int type) {
                // The input dialog is built with the current step, and the type it returns is what
                // gets uploaded and passed to jumpToNext.
                final CertNumberInputDialog certNumberInputDialog = new CertNumberInputDialog(getActivity(),cureentShouldTakePhoto);
                certNumberInputDialog.setInputCertCompleted(new CertNumberInputDialog.InputCertCompleted() {
                    @Override
                    public void onInputCertCompleted(int type,String userName, final String certNumber) {
                        // The number upload runs asynchronously and its own response calls
                        // jumpToNext; the confirmation dialog is closed right away.
                        uploadInputCertNumber(type,userName, certNumber);
                        if (insureCertDialog != null) {
                            insureCertDialog.dismiss();
                        }

                    }
                    @Override
                    public void onInputCancle(int type) {
                        // Cancelling input brings back the confirmation dialog that was hidden
                        // before the input dialog opened.
                        if (insureCertDialog != null) {
                            insureCertDialog.show();
                        }
                    }

                    @Override
                    public void showDialog(boolean isShow) {
                        if (certNumberInputDialog != null) {
                            if(isShow){
                                certNumberInputDialog.show();
                            }else {
                                certNumberInputDialog.dismiss();

                                // confirm the user whether to exit the input page
                                final AlertDialog builder = new AlertDialog(getActivity()).builder();
                                builder.setCancelable(false);
                                builder.setOutTouchCancelable(false);
                                builder.setTitle(getContext().getResources().getString(R.string.notify_title_str));
                                builder.setMsg(
                                        getContext().getResources().getString(R.string.are_you_sure_exit_input_cert_number));
                                builder.setNegativeButton(getContext().getResources().getString(R.string.cancle_str), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.dismiss();
                                        certNumberInputDialog.show();
                                    }
                                });
                                builder.setPositiveButton(getContext().getResources().getString(R.string.sure_str), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        insureCertDialog.show();
                                    }
                                }).show();

                            }
                        }
                    }
                });
                // The confirmation dialog is hidden rather than dismissed, so the cancel and exit
                // paths can show it again.
                insureCertDialog.hide();
                certNumberInputDialog.show();
            }
        });
        // show insure cert counfig dialog
        insureCertDialog.show();
    }

    /**
     * jump to next state
     * @param type
     */
    private void jumpToNext(int type,boolean isSucess) {
        // Step transitions: an accepted 2 goes to 3 and an accepted 1 goes to 5; 5 finishes for
        // supplement-only users, otherwise goes to 2 unless real identity auth is done, in which
        // case it finishes. Types 3 and 4 do nothing here. A normal run is 1, 5, 2, 3, then 4 when
        // the hand-held photo is needed.
        if(type==2 && isSucess){ // 顺利入续拍摄身份证反面照
            tvCertDescription.setText(getResources().getString(R.string.cert_photo_notice_str));
            // Both maps are emptied before each new step so the next upload starts with no image
            // from the previous step.
            images.clear();
            bitmaps.clear();
            cureentShouldTakePhoto= 3;

            setRadiusBitmap(R.drawable.id_car_back_icon_simple,mImage);
            tvCurrentAuthStepLable.setText(getResources().getString(R.string.cert_auth_id_card_back_str));


            rLcert.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in));
        }

        if(type==1 && isSucess){ // 顺利入续拍摄驾照反面照
            tvCertDescription.setText(getResources().getString(R.string.cert_photo_notice_str));
            images.clear();
            bitmaps.clear();
            cureentShouldTakePhoto=5;

            setRadiusBitmap(R.drawable.drive_car_back_icon_simple,mImage);
            tvCurrentAuthStepLable.setText(getResources().getString(R.string.drive_back_sure_str));
            rLcert.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in));
        }
        // drive back side
        if(type==5){ // 驾照反面照
            // Read fresh here, so the real-auth status reflects the latest stored user info.
            UserInfo userInfo =  UserDataManager.instance().getUserInfo();
            if(isOnlyNeedSupplementCertUser){ // ：处理有证只有照片用户
                if(ListenerManager.instance().getOnUserAuthStepCompletedListener()!=null) {
                    ListenerManager.instance().getOnUserAuthStepCompletedListener().onStepCompleted(2);
                }
            }else { // 封装的正常流程
                // Without real identity auth, the flow continues to the identity card front, step
                // 2.
                if(!userInfo.getRentalCertificationStatusMap().hasDoRealAuth()){ // 没有真实身份证认证的
                    images.clear();
                    bitmaps.clear();
                    cureentShouldTakePhoto=2;
                    setRadiusBitmap(R.drawable.id_car_simple,mImage);
                    tvCurrentAuthStepLable.setText(getResources().getString(R.string.cert_auth_id_card_front_str));
                    Animation slide_right_in_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
                    rLcert.startAnimation(slide_right_in_animation);
                    // The listener is attached after the animation starts, and the notice text
                    // changes only when the slide-in ends.
                    slide_right_in_animation.setAnimationListener(new AbstractAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            tvCertDescription.setText(getResources().getString(R.string.cert_photo_notice_str));
                        }
                    });
                }else {  // have done the real auth
                    if(ListenerManager.instance().getOnUserAuthStepCompletedListener()!=null) {
                        ListenerManager.instance().getOnUserAuthStepCompletedListener().onStepCompleted(2);
                    }
                }
            }

        }

    }

    /**
     * Decodes a drawable, rounds it with a 0 dp radius and sets it on the view; initViews and the
     * step transitions use it to show the sample image for the step.
     */
    public void setRadiusBitmap(int resousId,ImageView imageView) {
        Bitmap simBitmap = BitmapFactory.decodeResource(getResources(), resousId);
        // set the radius image
        Bitmap radiusBitmap = ImageUtils.getRadiusBitmap(simBitmap,DisplayUtil.dip2px(getActivity(),0));
        imageView.setImageBitmap(radiusBitmap);
    }

    /**
     * upload input cert number
     * @param type
     * @param number
     */
    private void uploadInputCertNumber(final int type,String name,String number){
        // Sends a typed certificate number; the type goes as a decimal string, so 5 becomes "5",
        // and the name is omitted for type 5. A loading dialog shows until data returns, and only
        // onDataReturn is overridden, so errors use the base callback's handling.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        UploadCertNumberRequest uploadCertNumberRequest = new UploadCertNumberRequest();
        uploadCertNumberRequest.setPhone(userInfo.getPhone());
        uploadCertNumberRequest.setUserId(userInfo.getUserId());
        uploadCertNumberRequest.setType(type+"");
        if(type != 5){
            uploadCertNumberRequest.setUserName(name);
        }
        uploadCertNumberRequest.setNum(number);
        showDialog("");
        NetworkManager.instance().doPost(uploadCertNumberRequest, UrlConstants.UPLOAD_CERT_CARD_NUMBER_URL,UploadCertNumberResponse.class,new ResultCallBack<UploadCertNumberResponse>() {

            @Override
            public void onDataReturn(UploadCertNumberResponse response) {
                dismissDialog();
                // Advances only when the transport reports success and data is present; a server
                // rejection with a non-empty error_msg shows it, and an empty message shows
                // nothing.
                if(NetworkManager.instance().isSucess(response) && response.getData() != null){
                    if(response.getData().isSucess()) {
                        // A typed number that the server accepts counts as a success, so
                        // jumpToNext receives true whatever the earlier photo result was.
                        jumpToNext(type, true);
                    }else { // get the tips
                        if(!Utils.isEmpty(response.getData().getError_msg())){
                            showUploadCertNumberDialog(response.getData().getError_msg());
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows the server's message in a one-button alert whose handler calls the fragment's
     * dismissDialog.
     */
    private void showUploadCertNumberDialog(String msg) {
        AlertDialog builder = new AlertDialog(getActivity()).builder();
        builder.setTitle(getString(R.string.notify_title_str));
        builder.setMsg(msg);
        builder.setNegativeButton(getString(R.string.yes_i_know_str),new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }).show();
    }

}
