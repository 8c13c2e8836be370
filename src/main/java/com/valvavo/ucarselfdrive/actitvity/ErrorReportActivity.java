/*
 * Collects a vehicle fault report and posts it to the failure-report URL. The report holds a plate
 * made of a picked one-character prefix plus typed characters, one or more toggled fault codes, up
 * to four photos and an optional description. Gallery picks come back through onActivityResult,
 * are decoded and uploaded one at a time, and are stored only on success. Camera shots taken in
 * ErrorReportTakePhotoActivity come back as ErrorPicBean events on the EventBus. Both paths append
 * to allPics, and showUpedPic picks the thumbnail slot from the list size right after the append,
 * so slot order follows arrival order.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.AutoCaseTransformationMethod;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ErrorPicBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SubmitFailureReportParams;
import com.valvavo.ucarselfdrive.bean.request.UploadOrderImageRequest;
import com.valvavo.ucarselfdrive.bean.response.CouponListResponse;
import com.valvavo.ucarselfdrive.bean.response.UpErrorPicResponse;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.ContainsEmojiEditText;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ErrorReportActivity extends BaseActivity {
    /**
     * Photos that already have a server URL, in arrival order. Index 0 to 3 maps to pic1Url to
     * pic4Url on submit and to the four thumbnail views, and the list size also names the next
     * upload part.
     */
    private List<ErrorPicBean> allPics = new ArrayList<>();
    /**
     * Image URLs kept in step with allPics; every append to allPics here is paired with an append
     * to this list.
     */
    private ArrayList<String> allPicLists = new ArrayList<>();
    private ImageView ivPhoto1;
    private ImageView ivPhoto2;
    private ImageView ivPhoto3;
    private ImageView ivPhoto4;
    private TextView tvFaultType1;
    private TextView tvFaultType2;
    private TextView tvFaultType3;
    private TextView tvFaultType4;
    private TextView tvFaultType5;
    private TextView tvFaultType6;
    private ImageView ivTakePhoto;
    private ContainsEmojiEditText etMoreDetail;
    private TextView tvNumber;
    private TextView tvSubmit;
    private EditText etCarNumber;
    /**
     * Request code passed to startActivityForResult for the gallery pick and checked again in
     * onActivityResult.
     */
    public static final int IMAGE_CHOOSE_TYPE_PHOTO = 2;
    private ActionSheetDialog actionSheetDialog;
    private TextView tvTitle;
    private WaitDialog waitDialog;
    private TextView tvCarCity;
    /**
     * Candidate plate prefixes, filled in onCreate and handed to the prefix picker dialog.
     */
    private ArrayList<String> cityList = new ArrayList<>();
    private CityPickForBDialog cityPickForBDialog;
    /**
     * Comma-joined fault codes, rebuilt from choseTypes on every submit.
     */
    private String faultType = "";
    /**
     * Selected fault codes "1" to "6" in the order they were switched on. Each code appears at
     * most once, because a click either removes a present code or adds an absent one.
     */
    private List<String> choseTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second register call if this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Split on commas into 31 single-character entries, which become the choices of the
        // plate-prefix picker.
        String citys = "京,鲁,琼,云,津,沪,渝,冀,豫,辽,黑,湘,皖,新,苏,浙,赣,鄂,桂,甘,晋,蒙,陕,吉,闽,贵,粤,青,藏,川,宁";
        String[] split = citys.split(",");
        for (String s : split) {
            cityList.add(s);
        }
        // Created once here and reused by every photo upload.
        waitDialog = new WaitDialog(this);
    }

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_error_report;
    }

    /**
     * Receives a finished camera photo on the main thread; priority 20 makes it run before
     * lower-priority subscribers of the same event. The bean already carries its server URL, so it
     * is stored without uploading. It is shown with type 1, so its thumbnail is rotated 90
     * degrees.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getPicBitMap(ErrorPicBean bean) {
        Bitmap mbitMap = bean.getBitmap();
        allPics.add(bean);
        allPicLists.add(bean.getPicUrl());
        showUpedPic(1,mbitMap);
    }

    /**
     * 设置图片
     * @param type
     * @param photo1
     * @param mbitMap
     */
    private void setPicBitMap(int type, ImageView photo1, Bitmap mbitMap){
        // Scales the bitmap to a 72 by 68 dp thumbnail, rounds its corners with an 8 dp radius,
        // then rotates it. Type 1 (camera events) turns it 90 degrees and type 0 (gallery uploads)
        // leaves it unrotated.
        int degree = 0;
        if (1 == type){
            //直接拍照的旋转90度
           degree = 90;
        }
        photo1.setVisibility(View.VISIBLE);
        photo1.setImageBitmap(ImageUtils.rotateBitmapByDegree(ImageUtils.getRadiusBitmap(ImageUtils.getResizedBitmap(mbitMap, DisplayUtil.dip2px(this, 72), DisplayUtil.dip2px(this, 68)), DisplayUtil.dip2px(this, 8)), degree));
    }


    @Override
    public void initListener() {
        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is needed before either photo source is offered. When it is
                // missing, the source sheet opens only from the grant callback, so it is not shown
                // unless permission is granted.
                if (!PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(ErrorReportActivity.this)){
                    PermissionsChecker.instance().requestWriteReadExternalStoragePermissions(ErrorReportActivity.this, new PermissionsResult() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            chooseResource();
                        }
                    }, true);
                }else {
                    chooseResource();
                }
            }
        });
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The four thumbnail click handlers are empty, so tapping a shown photo does nothing.
        ivPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitFailureReportParams submitFailureReportParams = new SubmitFailureReportParams();

                // Checks run in order, plate first and then fault types. Each failure shows a
                // toast and returns before the wait dialog is shown, so an early return never
                // leaves a dialog open.
                if (Utils.isEmpty(etCarNumber.getText().toString().trim())){
                    ToastUtils.show(ErrorReportActivity.this,"请输入车牌号");
                    return;
                }else {
                    // The plate sent is the prefix text plus the trimmed, upper-cased typed part;
                    // for example prefix X with "ab123" gives X followed by "AB123".
                    submitFailureReportParams.setPlate(tvCarCity.getText().toString().trim()+etCarNumber.getText().toString().trim().toUpperCase());
                }
                if (choseTypes.size() == 0){
                    ToastUtils.show(ErrorReportActivity.this,"请选择故障类型");
                    return;
                }else {
                    showDialog("");
                    // Appends each code with a trailing comma, then cuts the last character. Codes
                    // picked as 3 then 1 give "3,", then "3,1,", and finally "3,1". The list is
                    // non-empty here, so the cut never runs on an empty string.
                    faultType = "";
                    for (String s : choseTypes) {
                        faultType += s+",";
                    }
                    faultType = faultType.substring(0,faultType.length()-1);
                    submitFailureReportParams.setFaultType(faultType);
                }
                // Phone and user id are attached only for a logged-in user; otherwise the report
                // is sent without them.
                if (UserDataManager.instance().isLogin()) {
                    UserInfo userInfo = UserDataManager.instance().getUserInfo();
                    submitFailureReportParams.setPhone(userInfo.getPhone());
                    submitFailureReportParams.setUserId(userInfo.getUserId());
                }
                // Each URL is set only when that many photos exist, so with two photos pic1Url and
                // pic2Url are filled and the other two stay unset.
                if (1 <= allPics.size()) {
                    submitFailureReportParams.setPic1Url(allPics.get(0).getPicUrl());
                }
                if (2 <= allPics.size()) {
                    submitFailureReportParams.setPic2Url(allPics.get(1).getPicUrl());
                }
                if (3 <= allPics.size()) {
                    submitFailureReportParams.setPic3Url(allPics.get(2).getPicUrl());
                }
                if (4 <= allPics.size()) {
                    submitFailureReportParams.setPic4Url(allPics.get(3).getPicUrl());
                }
                // The description is attached only when it has non-blank text after trimming.
                if (!Utils.isEmpty(etMoreDetail.getText().toString().trim())){
                    submitFailureReportParams.setAdditionalDescription(etMoreDetail.getText().toString().trim());
                }

                // The response is parsed as CouponListResponse, but only its message and success
                // flag are read. The message is toasted either way, and the page closes only on
                // success, so a failed report keeps the form for another try.
                NetworkManager.instance().doPost(submitFailureReportParams, UrlConstants.SUBMIT_FAILURE_REPORTING_URL, CouponListResponse.class, new ResultCallBack<CouponListResponse>() {
                    @Override
                    public void onDataReturn(CouponListResponse response) {
                        dismissDialog();
                        ToastUtils.show(ErrorReportActivity.this, response.getMessage());
                        if (NetworkManager.instance().isSucess(response)) {
                            //提交成功关闭当前页
                            finish();
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String errorMsg) {
                        // The error path only closes the wait dialog; the form and its photos stay
                        // in place for a retry.
                        super.onError(volleyError, errorMsg);
                        dismissDialog();
                    }
                });
            }
        });
        tvCarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built once and reused; its choice writes straight into the prefix
                // view that submit reads.
                if (cityPickForBDialog == null){
                    cityPickForBDialog = new CityPickForBDialog(ErrorReportActivity.this,cityList);
                    cityPickForBDialog.setListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String des) {
                            tvCarCity.setText(des);
                        }

                        @Override
                        public void onDismiss(Object object) {
                            cityPickForBDialog.dismiss();
                        }
                    });

                }
                cityPickForBDialog.show();
            }
        });
        etMoreDetail.addTextChangedListener(new TextWatcher() {
            // The limit is only shown in the counter; this watcher does not cut input that goes
            // past it.
            int maxNumber = 100;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshes the counter after every edit with the current length and the limit,
                // using the input_char_limted_show format, e.g. 37 and 100 after 37 characters.
                int num = s.length();
                tvNumber.setText(String.format(getResources().getString(R.string.input_char_limted_show), num, maxNumber));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //车牌号自动转换为大写
        etCarNumber.setTransformationMethod(new AutoCaseTransformationMethod());
        // Limits typing to the characters of the car_num_limit string. The transformation set
        // above changes only how the text is displayed, so submit upper-cases the stored text
        // itself.
        etCarNumber.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                // Reports a password-variation input type to the framework in place of the
                // listener's default type.
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] data =getResources().getString(R.string.car_num_limit).toCharArray();
                return data;
            }
        });

        // Each fault view toggles one code. A selected code is removed and its background reset;
        // an unselected one is added and given the selected background, so background and list
        // membership stay in step. The six handlers differ only in view and code.
        tvFaultType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记选中的item
                if (choseTypes.contains("1")){
                    tvFaultType1.setBackgroundResource(R.drawable.top_round_background_8);
                    choseTypes.remove("1");
                }else {
                    tvFaultType1.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                    choseTypes.add("1");
                }
            }
        });
        tvFaultType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choseTypes.contains("2")){
                    tvFaultType2.setBackgroundResource(R.drawable.top_round_background_8);
                    choseTypes.remove("2");
                }else {
                    tvFaultType2.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                    choseTypes.add("2");
                }
            }
        });
        tvFaultType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choseTypes.contains("3")){
                    tvFaultType3.setBackgroundResource(R.drawable.top_round_background_8);
                    choseTypes.remove("3");
                }else {
                    tvFaultType3.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                    choseTypes.add("3");
                }
            }
        });
        tvFaultType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choseTypes.contains("4")){
                    tvFaultType4.setBackgroundResource(R.drawable.top_round_background_8);
                    choseTypes.remove("4");
                }else {
                    tvFaultType4.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                    choseTypes.add("4");
                }
            }
        });
        tvFaultType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choseTypes.contains("5")){
                    tvFaultType5.setBackgroundResource(R.drawable.top_round_background_8);
                    choseTypes.remove("5");
                }else {
                    tvFaultType5.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                    choseTypes.add("5");
                }
            }
        });
        tvFaultType6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choseTypes.contains("6")){
                    tvFaultType6.setBackgroundResource(R.drawable.top_round_background_8);
                    choseTypes.remove("6");
                }else {
                    tvFaultType6.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                    choseTypes.add("6");
                }
            }
        });
    }

    /**
     * 选择图片
     */
    protected void chooseResource() {
        // Offers two photo sources. The camera path passes the number of photos held so far as
        // currentPhotoIndex and needs camera permission first. The gallery path starts an image
        // pick whose result returns to onActivityResult under IMAGE_CHOOSE_TYPE_PHOTO.
        actionSheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(getResources().getString(R.string.please_choose_image_resouce))
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_takepic), new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        actionSheetDialog.dismiss();
                        final Intent intent = new Intent(ErrorReportActivity.this, ErrorReportTakePhotoActivity.class);
                        intent.putExtra("currentPhotoIndex",allPics.size());
                        if (!PermissionsChecker.instance().hasCameraPermission(ErrorReportActivity.this)) {
                            PermissionsChecker.instance().requestCameraPermission(ErrorReportActivity.this, new PermissionsResult() {
                                @Override
                                public void onGranted() {
                                    super.onGranted();
                                    startActivity(intent);
                                }
                            }, true);
                        } else {
                            startActivity(intent);
                        }

                    }
                })
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_xiangche), new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        actionSheetDialog.dismiss();
                        // ACTION_PICK on the external images collection lets the user choose one
                        // existing image.
                        Intent albumIntent = new Intent(Intent.ACTION_PICK);
                        albumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(albumIntent, IMAGE_CHOOSE_TYPE_PHOTO);
                    }
                }).show();
    }

    @Override
    public void initView() {
        ivPhoto1 = (ImageView) findViewById(R.id.iv_photo_1);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivPhoto2 = (ImageView) findViewById(R.id.iv_photo_2);
        ivPhoto3 = (ImageView) findViewById(R.id.iv_photo_3);
        ivPhoto4 = (ImageView) findViewById(R.id.iv_photo_4);
        tvFaultType1 = (TextView) findViewById(R.id.tv_faultType1);
        tvFaultType2 = (TextView) findViewById(R.id.tv_faultType2);
        tvFaultType3 = (TextView) findViewById(R.id.tv_faultType3);
        tvFaultType4 = (TextView) findViewById(R.id.tv_faultType4);
        tvFaultType5 = (TextView) findViewById(R.id.tv_faultType5);
        tvFaultType6 = (TextView) findViewById(R.id.tv_faultType6);
        ivTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        etMoreDetail = (ContainsEmojiEditText) findViewById(R.id.et_more_detail);
        etCarNumber = (EditText) findViewById(R.id.et_car_number);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvCarCity = (TextView) findViewById(R.id.tv_car_city);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        tvTitle.setText("故障上报");
        // For a logged-in user, the plate is prefilled from the current order, or else from the
        // current B order, using the first one with a non-empty plate.
        if (UserDataManager.instance().isLogin()) {
            String plateNum = "";
            if (OrderManager.instance().getOrder() != null && !Utils.isEmpty(OrderManager.instance().getOrder().getPlateNum())) {
                plateNum = OrderManager.instance().getOrder().getPlateNum();
            } else if (OrderManager.instance().getCurrentBOrder() != null && !Utils.isEmpty(OrderManager.instance().getCurrentBOrder().getPlateNum())) {
                plateNum = OrderManager.instance().getCurrentBOrder().getPlateNum();
            }
            if (!Utils.isEmpty(plateNum)) {

                // The first character fills the prefix view and the rest fills the input, so a
                // seven-character plate splits into one plus six. Focus is then cleared so the
                // prefilled field is not left focused.
                tvCarCity.setText(plateNum.substring(0,1));
                etCarNumber.setText(plateNum.substring(1, plateNum.length()));
                etCarNumber.clearFocus();
            }
        }
    }

    /**
     * Decodes a picked image and hands it to the upload. Any failure, such as the URI not opening,
     * is printed, and the photo is dropped without a message to the user.
     */
    private void setPhotoToView(Uri contentUri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of the width and height, so a 4000 by 3000
            // image becomes 1000 by 750.
            options.inSampleSize = 4;
            // The rotation is read from the URI path and applied after decoding, so the rotated
            // image is what gets uploaded.
            int degree = ImageUtils.getBitmapDegree(contentUri.getPath());
            AssetFileDescriptor assetFD =  getContentResolver().openAssetFileDescriptor(contentUri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                    assetFD.getFileDescriptor(), null, options);
            Bitmap mbitMap = ImageUtils.rotateBitmapByDegree(bitmap, degree);
            upPicToService(mbitMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the multipart part by how many photos are already held: 0 gives pic1, and so on up to
     * 3, which gives pic4. It then compresses the bitmap with ImageUtils, passing 400 as its size
     * argument.
     */
    private void upPicToService(Bitmap chooseBitmap) throws IOException {
        LinkedHashMap<String, byte[]> images = new LinkedHashMap<>();
        String picName = "";
        switch (allPics.size()) {
            case 0:
                picName = "pic1";
                break;
            case 1:
                picName = "pic2";
                break;
            case 2:
                picName = "pic3";
                break;
            case 3:
                picName = "pic4";
                break;
        }
        byte[] bytes = ImageUtils.compressAndGenImage(chooseBitmap, 400);
        images.put(picName, bytes);
        uploadImage(chooseBitmap, images);
    }

    /**
     * Uploads one image with a 30000 ms timeout while the wait dialog is shown. Only a successful
     * response adds the photo, using the returned image path as its URL, so a failed upload leaves
     * allPics and the slots unchanged. The statistics event is sent for every response, successful
     * or not.
     */
    private void uploadImage(Bitmap bitmap, HashMap<String, byte[]> images) {
        waitDialog.show();
        UploadOrderImageRequest uploadOrderImageRequest = new UploadOrderImageRequest();
        RequestSettings requestSettings = new RequestSettings();
        requestSettings.setTimeOutMs(30000);
        uploadOrderImageRequest.setRequestSettings(requestSettings);
        NetworkManager.instance().doMutilPostImageRequest(UrlConstants.UPLOAD_FAILURE_REPORT_PICTURE_URL, uploadOrderImageRequest, images, UpErrorPicResponse.class, new ResultCallBack<UpErrorPicResponse>() {
            @Override
            public void onDataReturn(UpErrorPicResponse response) {
                waitDialog.dismiss();
                UmengEventStatisticsManager.instance().onEvent("0000400");
                if (NetworkManager.instance().isSucess(response)) {
                    ErrorPicBean errorPicBean = new ErrorPicBean();
                    errorPicBean.setBitmap(bitmap);
                    errorPicBean.setPicUrl(response.getData().getImgPath());
                    allPics.add(errorPicBean);
                    allPicLists.add(response.getData().getImgPath());
                    // Type 0 shows the gallery bitmap without extra rotation, since setPhotoToView
                    // already applied the image's own rotation.
                    showUpedPic(0,bitmap);
                } else {
                    ToastUtils.show(ErrorReportActivity.this, "图片上传失败，请重新上传！");
                }
            }

            @Override
            public void onError(VolleyError volleyError, String errorMsg) {
                super.onError(volleyError, errorMsg);
                // The dialog is dismissed only while the activity is still alive, since the
                // request can finish after the page has closed.
                if (!SystemUtils.isActivityDestory(ErrorReportActivity.this)) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示上传的图片
     *
     * @param type
     * @param mbitMap
     */
    private void showUpedPic(int type, Bitmap mbitMap) {
        // Chooses the slot from the size after the new photo was appended, so the first photo
        // lands in slot 1. Filling the fourth slot also hides the take-photo button, which stops
        // further picks from it; any other size changes nothing.
        switch (allPics.size()) {
            case 1:
                setPicBitMap(type, ivPhoto1, mbitMap);
                break;
            case 2:
                setPicBitMap(type, ivPhoto2, mbitMap);
                break;
            case 3:
                setPicBitMap(type, ivPhoto3, mbitMap);
                break;
            case 4:
                ivTakePhoto.setVisibility(View.GONE);
                setPicBitMap(type, ivPhoto4, mbitMap);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; a pick that returns no data is ignored.
        if (IMAGE_CHOOSE_TYPE_PHOTO == requestCode) {
            if (data != null) {
                setPhotoToView(data.getData());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers photo events to this destroyed instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
