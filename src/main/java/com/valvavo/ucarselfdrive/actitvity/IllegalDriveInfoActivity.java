/*
 * Shows one traffic-violation record fetched from the server and lets the user pay it, apply for
 * handling, or upload a photo of the payment receipt. initView reads the record id from the
 * launching intent and calls getIllegalDetail. Its success callback stores the record in
 * illegalDriveInfo and calls setView, which decides which panels and buttons show; a completed
 * payment runs that fetch again. A receipt image reaches uploadImage by two routes: a bitmap
 * passed to the UsePhotoTakeListener registered in initListener, or a gallery pick returned
 * through onActivityResult. After a successful payment or upload, the OnIllegalDetailPayedListener
 * held by ListenerManager, if one is set, is notified.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.IllegalDriveDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.UploadIllegaHanderImageRequest;
import com.valvavo.ucarselfdrive.bean.response.IllegalDriveDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.UploadIllegaHanderImageResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UsePhotoTakeListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * BaseActivity subclass that supplies its layouts through setTitleLayout and setContentView and
 * wires its views in initView and initListener; besides the views, the fields carry state shared
 * between the click handlers and the network callbacks.
 */
public class IllegalDriveInfoActivity extends BaseActivity{

    private TextView mTitle, carPlateNumber, tvCarDrive, tvIllegaDriveStatus, tvIllegaType, tvIllegaDescription;
    private TextView tvIllegaTime, tvIllegaAddress, tvDriveUnpayedMoney, tvDrivePayedmoney, tvHasPayed;
    private TextView tvUploadIllegaDealImage, tvWarmPrompt,tvIllegePayMoney,tvPickcarTime,tvReturncarTime;
    private TextView tvIllegaServicePayMoney,tvPayAtOnce,tvIllegaDes,tvTitleRight,tvPicInfo;
    private View titleUnderLine;
    private LinearLayout llDealedIllegeMessage, llUploadDealedImage,linDealSucc,linUppic,linService;
    private RelativeLayout rlServiceMoney,rlGotoOrderdetail;
    /**
     * Record id from the "illegaId" intent extra, sent with each detail request and checked before
     * re-fetching after payment; getStringExtra replaces this empty default with null when the
     * extra is absent.
     */
    private String illId = "";
    /**
     * The record from the last successful detail response; null until then, which is why setView
     * and the click handlers test it before use.
     */
    private IllegalDriveInfo illegalDriveInfo;
    /**
     * Held in a field so that the sheet item callbacks in chooseResource can dismiss the dialog
     * they belong to.
     */
    private ActionSheetDialog actionSheetDialog;
    private ImageView ivPhoto;
    private TextView tvIllegaService1;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_illega_drive_detail_info_layout;
    }

    @Override
    public void initView() {
        illId = getIntent().getStringExtra("illegaId");

        mTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView)findViewById(R.id.tv_title_right);
        // The right title slot becomes a customer-service link, and the title text and underline
        // are cleared for this screen.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("联系客服");
        titleUnderLine = findViewById(R.id.title_under_line);
        titleUnderLine.setVisibility(View.GONE);
        mTitle.setText("");
        carPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        tvCarDrive = (TextView) findViewById(R.id.tv_car_drive);
        tvIllegaDriveStatus = (TextView) findViewById(R.id.tv_illega_drive_status);
        tvIllegaType = (TextView) findViewById(R.id.tv_illega_type);
        tvIllegaDescription = (TextView) findViewById(R.id.tv_illega_description);
        tvIllegaTime = (TextView) findViewById(R.id.tv_illega_time);
        tvIllegaAddress = (TextView) findViewById(R.id.tv_illega_address);
        tvUploadIllegaDealImage = (TextView) findViewById(R.id.tv_upload_illega_deal_image);
        linDealSucc = (LinearLayout)findViewById(R.id.lin_deal_succ);
        tvDrivePayedmoney = (TextView) findViewById(R.id.tv_drive_payedmoney);
        tvDriveUnpayedMoney = (TextView) findViewById(R.id.tv_drive_unpayed_money);
        tvHasPayed = (TextView) findViewById(R.id.tv_has_payed);
        tvWarmPrompt = (TextView) findViewById(R.id.tv_warm_prompt);
        llDealedIllegeMessage = (LinearLayout) findViewById(R.id.ll_dealed_illege_message);
        llUploadDealedImage = (LinearLayout) findViewById(R.id.ll_upload_dealed_image);
        tvIllegaServicePayMoney = (TextView) findViewById(R.id.tv_illege_service_money);
        tvIllegePayMoney = (TextView) findViewById(R.id.tv_illege_pay_money);
        tvPayAtOnce = (TextView)findViewById(R.id.tv_pay_at_once);
        rlServiceMoney = (RelativeLayout)findViewById(R.id.rl_service_money);
        rlGotoOrderdetail = (RelativeLayout)findViewById(R.id.rl_goto_orderdetail);
        tvPickcarTime = (TextView) findViewById(R.id.tv_pickcar_time);
        tvReturncarTime = (TextView)findViewById(R.id.tv_returncar_time);
        tvIllegaDes = (TextView)findViewById(R.id.tv_illega_des);

        linUppic = (LinearLayout)findViewById(R.id.lin_uppic);
        ivPhoto = (ImageView)findViewById(R.id.iv_photo);
        tvPicInfo = (TextView)findViewById(R.id.tv_pic_info);

        linService = (LinearLayout)findViewById(R.id.lin_service);
        tvIllegaService1 = (TextView)findViewById(R.id.tv_illega_service1);
        // Starts the asynchronous detail fetch; the views keep their layout defaults until its
        // success callback calls setView.
        getIllegalDetail();
    }

    /**
     * Maps illegalDriveInfo onto the views: common fields first, then at most one of three payment
     * states decides the lower panels, and last the service-fee row is shown or hidden. Does
     * nothing while no record has been loaded.
     */
    private void setView(){
        if(illegalDriveInfo != null){
            carPlateNumber.setText(illegalDriveInfo.getCarPlate());
            tvCarDrive.setText(illegalDriveInfo.getCarDrive());
            if(!Utils.isEmpty(illegalDriveInfo.getIllStr())){
                tvIllegaDes.setVisibility(View.VISIBLE);
                tvIllegaDes.setText(illegalDriveInfo.getIllStr());
            }else {
                tvIllegaDes.setVisibility(View.GONE);
            }
            tvPickcarTime.setText(illegalDriveInfo.getPickCarTime());
            tvReturncarTime.setText(illegalDriveInfo.getReturnCarTime());
            if(!TextUtils.isEmpty(illegalDriveInfo.getWarmPrompt())){
                tvWarmPrompt.setVisibility(View.VISIBLE);
                tvWarmPrompt.setText(illegalDriveInfo.getWarmPrompt());
            }else {
                tvWarmPrompt.setVisibility(View.GONE);
            }
            // desIsHandle drives both the handled/pending label and its color, green for handled
            // and red for pending.
            tvIllegaDriveStatus.setText(illegalDriveInfo.desIsHandle() ? "已处理" : "待处理");
            if(illegalDriveInfo.desIsHandle()){
                tvIllegaDriveStatus.setTextColor(getResources().getColor(R.color.color_00B163));
            }else {
                tvIllegaDriveStatus.setTextColor(getResources().getColor(R.color.color_dc5050));
            }
            tvIllegaType.setText(illegalDriveInfo.getAct());
            tvIllegaDescription.setText(illegalDriveInfo.getIllageDealInfo());
            // getDate must hold a plain decimal string, because Long.parseLong throws
            // NumberFormatException on anything else, including null, and setView catches nothing.
            tvIllegaTime.setText(TimeUtils.getTime(Long.parseLong(illegalDriveInfo.getDate()), TimeUtils.STRING_DATE_FORMAT_DATE_2));
            tvIllegaAddress.setText(illegalDriveInfo.getArea());
            // An empty amount is shown as zero rather than a bare unit: "" gives "0元" and "35"
            // gives "35元".
            tvIllegePayMoney.setText(Utils.isEmpty(illegalDriveInfo.getMoney()) ? "0元":illegalDriveInfo.getMoney()+"元");

            // The three states are tested in this order and only the first true one applies; if
            // none is true, the payment panels keep whatever visibility the layout or an earlier
            // setView call left, which matters when the record is redrawn after payment.
            if (illegalDriveInfo.isAllPayEd()) {
                // Fully paid: the summary block shows the settled label, while the paid/unpaid
                // breakdown, the upload row and the thumbnail row are hidden.
                llDealedIllegeMessage.setVisibility(View.VISIBLE);
                linDealSucc.setVisibility(View.GONE);
                tvHasPayed.setText("已缴清");
                tvHasPayed.setTextColor(getResources().getColor(R.color.color_00B163));
                llUploadDealedImage.setVisibility(View.GONE);
                linUppic.setVisibility(View.GONE);
            } else if (illegalDriveInfo.isUnPayEd()) { //欠款
                // Owing money: the breakdown shows the paid and unpaid amounts and the pay button
                // is labelled for immediate payment.
                llDealedIllegeMessage.setVisibility(View.VISIBLE);
                linDealSucc.setVisibility(View.VISIBLE);
                tvHasPayed.setText("未缴清");
                tvHasPayed.setVisibility(View.VISIBLE);
                tvHasPayed.setTextColor(getResources().getColor(R.color.color_dc5050));
                tvDrivePayedmoney.setText(illegalDriveInfo.getPayEdMoney() + "元");
                tvDriveUnpayedMoney.setText(illegalDriveInfo.getUnPayEdMoney() + "元");
                llUploadDealedImage.setVisibility(View.VISIBLE);
                tvHasPayed.setTextColor(getResources().getColor(R.color.color_dc5050));
                tvPayAtOnce.setVisibility(View.VISIBLE);
                tvPayAtOnce.setText("立即支付");
                tvUploadIllegaDealImage.setVisibility(View.VISIBLE);
                // setUpImageStatus sets the thumbnail row and upload label from getImgeUrl; the
                // canApply branch below may then override the visibility it chose.
                setUpImageStatus();
                // When the record can be applied for, the pay button gets the filled style and
                // upload the outlined one; otherwise the two styles swap, making upload the main
                // action.
                if(illegalDriveInfo.isCanApply()) {
                    // With no receipt uploaded yet, this sub-case hides both the thumbnail row and
                    // the upload button, so only payment is offered.
                    if(TextUtils.isEmpty(illegalDriveInfo.getImgeUrl())){
                        linUppic.setVisibility(View.GONE);
                        tvUploadIllegaDealImage.setVisibility(View.GONE);
                    }else {
                        linUppic.setVisibility(View.VISIBLE);
                        tvUploadIllegaDealImage.setVisibility(View.VISIBLE);
                    }
                    tvPayAtOnce.setBackgroundResource(R.drawable.login_and_next_step_background_selector);
                    tvPayAtOnce.setTextColor(getResources().getColor(R.color.white));
                    tvUploadIllegaDealImage.setBackgroundResource(R.drawable.top_round_background_5);
                    tvUploadIllegaDealImage.setTextColor(getResources().getColor(R.color.black_gray_color));
                }else {
                    tvPayAtOnce.setBackgroundResource(R.drawable.top_round_background_5);
                    tvPayAtOnce.setTextColor(getResources().getColor(R.color.black_gray_color));
                    tvUploadIllegaDealImage.setBackgroundResource(R.drawable.login_and_next_step_background_selector);
                    tvUploadIllegaDealImage.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (illegalDriveInfo.isNoNeedPay()) {
                llDealedIllegeMessage.setVisibility(View.GONE);
                if (illegalDriveInfo.desIsHandle()) {//已处理
                    linUppic.setVisibility(View.GONE);
                    llUploadDealedImage.setVisibility(View.GONE);
                }else {
                    llUploadDealedImage.setVisibility(View.VISIBLE);
                    // If applying is possible, the pay button is relabelled for applying, and its
                    // click opens IllegeForApplyDialog; otherwise the pay button is hidden and
                    // upload is styled as the main action.
                    if (illegalDriveInfo.isCanApply()) {
                        tvPayAtOnce.setVisibility(View.VISIBLE);
                        tvPayAtOnce.setText("申请处理");
                        tvPayAtOnce.setBackgroundResource(R.drawable.login_and_next_step_background_selector);
                        tvPayAtOnce.setTextColor(getResources().getColor(R.color.white));
                        tvUploadIllegaDealImage.setBackgroundResource(R.drawable.top_round_background_5);
                        tvUploadIllegaDealImage.setTextColor(getResources().getColor(R.color.black_gray_color));
                        setUpImageStatus();
                    }else {
                        tvPayAtOnce.setVisibility(View.GONE);
                        tvUploadIllegaDealImage.setBackgroundResource(R.drawable.login_and_next_step_background_selector);
                        tvUploadIllegaDealImage.setTextColor(getResources().getColor(R.color.white));
                        setUpImageStatus();
                    }
                    // Any non-empty charge is shown here, even "0"; the rlServiceMoney check below
                    // also rejects values that are all zeros.
                    if(!Utils.isEmpty(illegalDriveInfo.getServiceCharge())){
                        linService.setVisibility(View.VISIBLE);
                        tvIllegaService1.setText(illegalDriveInfo.getServiceCharge() + "元");
                    }else {
                        linService.setVisibility(View.GONE);
                    }
                }
            }
            // Shows the service-fee row only when applying is possible and the charge has a
            // character besides dots, zeros and edge spaces. "0.00" or " 0 " becomes empty after
            // stripping and is hidden, while "12.50" leaves "125" and "10" leaves "1", so both
            // show.
            if(illegalDriveInfo.isCanApply() && !Utils.isEmpty(illegalDriveInfo.getServiceCharge()) &&
                    !"".equals(illegalDriveInfo.getServiceCharge().replace(".","").replace("0","").trim()) ){
                rlServiceMoney.setVisibility(View.VISIBLE);
                tvIllegaServicePayMoney.setText(illegalDriveInfo.getServiceCharge() + "元");
            }else {
                rlServiceMoney.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With an image URL on the record, the thumbnail row shows, the button offers a re-upload and
     * the image is loaded from the network with a white placeholder; without one, the row is
     * hidden and the button offers a first upload. Reads illegalDriveInfo unchecked, so it must
     * only run once a record is loaded, as its calls inside setView's null check guarantee.
     */
    private void setUpImageStatus(){
        if(!TextUtils.isEmpty(illegalDriveInfo.getImgeUrl())){
            linUppic.setVisibility(View.VISIBLE);
            tvUploadIllegaDealImage.setText("重新上传违章缴费单据");
            NetworkManager.instance().loadImage(illegalDriveInfo.getImgeUrl(),R.drawable.white,R.drawable.white
                    ,ivPhoto, ImageCutType.ORIGINAL);
        }else {
            linUppic.setVisibility(View.GONE);
            tvUploadIllegaDealImage.setText("上传违章缴费单据");
        }
    }

    @Override
    public void initListener() {
        // The left title button closes this screen.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored number under "service_phone"; a missing value is passed on as
                // an empty string rather than null.
                String service_phone = PreferencesUtils.getString(IllegalDriveInfoActivity.this,"service_phone");
                if(TextUtils.isEmpty(service_phone)){
                    service_phone = "";
                }
                UserDataHelper.instance(getApplicationContext()).showCallPhoneDialog(IllegalDriveInfoActivity.this,service_phone);
            }
        });

        tvPayAtOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before the first detail response arrives are ignored.
                if (illegalDriveInfo == null) {
                    return;
                }
                // Only a record that can be applied for and still owes money goes straight to
                // payment; every other case first shows IllegeForApplyDialog, whose confirm
                // callback dismisses it and then opens the same payment dialog.
                if(illegalDriveInfo.isCanApply()){
                    if(illegalDriveInfo.isUnPayEd()){
                        showPayDialog();
                    }else {
                        // The local is read inside the callback, so it must stay effectively
                        // final.
                        IllegeForApplyDialog illegeForApplyDialog = new IllegeForApplyDialog(IllegalDriveInfoActivity.this,illegalDriveInfo);
                        illegeForApplyDialog.setSelectButtonListener(new IllegeForApplyDialog.SelectButtonListener() {
                            @Override
                            public void onsure() {
                                illegeForApplyDialog.dismiss();
                                showPayDialog();
                            }
                        });
                        illegeForApplyDialog.show();
                    }
                }else {
                    IllegeForApplyDialog illegeForApplyDialog = new IllegeForApplyDialog(IllegalDriveInfoActivity.this,illegalDriveInfo);
                    illegeForApplyDialog.setSelectButtonListener(new IllegeForApplyDialog.SelectButtonListener() {
                        @Override
                        public void onsure() {
                            illegeForApplyDialog.dismiss();
                            showPayDialog();
                        }
                    });
                    illegeForApplyDialog.show();
                }


            }

        });


        rlGotoOrderdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (illegalDriveInfo == null) {
                    return;
                }
                // Routes by order status: "2", "10" and "11" return to MainActivity, "9", "6", "5"
                // and "13" open an order detail screen, and an empty or any other status makes the
                // tap do nothing.
                String orderStatus = illegalDriveInfo.getOrderStatus();
                if(!Utils.isEmpty(orderStatus)){
                    if(orderStatus.equals("2") || orderStatus.equals("10") || orderStatus.equals("11")){
                        Intent intent = new Intent(IllegalDriveInfoActivity.this,MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and
                        // removes the activities above it instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // When no order is cached, initNoCompleteOrder is called before
                        // MainActivity starts.
                        if (OrderManager.instance().getOrder() == null) {
                            OrderManager.instance().initNoCompleteOrder();
                        }
                        startActivity(intent);
                    } else if(orderStatus.equals("9") || orderStatus.equals("6") || orderStatus.equals("5") || orderStatus.equals("13")) {
                        // Without an order id there is no detail to open, so the tap is ignored.
                        if(!Utils.isEmpty(illegalDriveInfo.getOrderId())){
                            Intent gotoOrderDetailIntent;
                            // The detail screen is picked by order type. The long- and short-rent
                            // screens read the id under "orderId" and the general screen under
                            // "order_id", so each key must match the screen it is sent to.
                            if(OrderManager.instance().isLongRentOrder(illegalDriveInfo.getOrderType())){
                                gotoOrderDetailIntent = new Intent(IllegalDriveInfoActivity.this, LongRentOrderDetailAndPayActivity.class);
                                gotoOrderDetailIntent.putExtra("orderId", illegalDriveInfo.getOrderId());
                            }else if(OrderManager.instance().isShortRentCar(illegalDriveInfo.getOrderType()) || OrderManager.instance().isTestDriveOrder(illegalDriveInfo.getOrderType())) {
                                gotoOrderDetailIntent = new Intent(IllegalDriveInfoActivity.this, ShortRentOrderDetailAndPayActivity.class);
                                gotoOrderDetailIntent.putExtra("orderId", illegalDriveInfo.getOrderId());
                            } else {
                                gotoOrderDetailIntent = new Intent(IllegalDriveInfoActivity.this, OrderDetailAndPayActivity.class);
                                gotoOrderDetailIntent.putExtra("order_id", illegalDriveInfo.getOrderId());
                            }
                            startActivity(gotoOrderDetailIntent);
                        }
                    }
                }
            }
        });

        tvUploadIllegaDealImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is required before either image source is offered; when it is
                // missing, chooseResource runs only from the onGranted callback.
                if (!PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(IllegalDriveInfoActivity.this)) {
                    PermissionsChecker.instance().requestWriteReadExternalStoragePermissions(IllegalDriveInfoActivity.this,
                            new PermissionsResult() {
                                @Override
                                public void onGranted() {
                                    super.onGranted();
                                    chooseResource();
                                }
                            }, true);
                } else {
                    chooseResource();
                }

            }
        });

        // The camera route in chooseResource uses startActivity, so no result for it reaches
        // onActivityResult; this listener, set on the shared ListenerManager, is the path by which
        // a photo bitmap reaches uploadImage with type 0, and photoType and cameraType are not
        // used.
        ListenerManager.instance().setUsePhotoTakeListener(new UsePhotoTakeListener() {
            @Override
            public void onUsePhoto(Bitmap bitmap, int photoType,int cameraType) {
                // 0: image taken with the camera
                uploadImage(0,bitmap);
            }
        });

    }

    /**
     * Opens the payment dialog with the record id, the "pay_peccancy" type and the getAllPay
     * amount. showDialog is called on the start callbacks and dismissDialog on the success and
     * failure ones. Reads illegalDriveInfo unchecked, so callers must test it for null first, as
     * the pay button handler does.
     */
    private void showPayDialog(){
        PayOrRechargeDialog illegePayDialog = new PayOrRechargeDialog(this,illegalDriveInfo.getId(),
                "pay_peccancy",illegalDriveInfo.getAllPay());
        illegePayDialog.setTvPayTypeStr(R.string.insure_pay_str);
        illegePayDialog.show(new PayOrRechargeDialog.OnGetPayWayListener() {
            @Override
            public void onStartGetPay() {
                showDialog("");
            }

            @Override
            public void onGetPaySucessed(boolean sucess) {
                dismissDialog();
            }
        });
        illegePayDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
            @Override
            public void onGetpayOrderSucess() {

            }

            @Override
            public void onPayDataGetSucess() {
                dismissDialog();
            }

            @Override
            public void onOrderPaySucess(int payWay) {
                // After payment, the record is fetched again when an id is known, so setView
                // redraws it in its new state; the registered listener, if any, is told, and a
                // success toast follows.
                dismissDialog();
                if(!Utils.isEmpty(illId)){
                    getIllegalDetail();
                }
                if(ListenerManager.instance().getOnIllegalDetailPayedListener() != null){
                    ListenerManager.instance().getOnIllegalDetailPayedListener().onIllegalPay();
                }
                ToastUtils.show(IllegalDriveInfoActivity.this, getResources().getText(R.string.pay_sucess_str));


            }

            @Override
            public void onOrderStartPay() {
                showDialog("");
            }

            @Override
            public void onOrderPayFaild(String couponStatus, String err) {
                dismissDialog();
            }
        });
    }

    /**
     * Posts the user id, phone and record id. A successful response replaces illegalDriveInfo and
     * triggers setView; an unsuccessful one leaves the previous record and views as they were.
     */
    private void getIllegalDetail() {
        showDialog("");
        // The user info is read without a null check, so a logged-in user must exist.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        IllegalDriveDetailRequest illegalDriveRequest = new IllegalDriveDetailRequest();
        illegalDriveRequest.setUserId(userInfo.getUserId());
        illegalDriveRequest.setPhone(userInfo.getPhone());
        illegalDriveRequest.setId(illId);
        NetworkManager.instance().doPost(illegalDriveRequest, UrlConstants.GET_ILLEGAL_TRAFICONE_URL, IllegalDriveDetailResponse.class,
                new ResultCallBack<IllegalDriveDetailResponse>() {
                    @Override
                    public void onDataReturn(IllegalDriveDetailResponse illegalDriveDetailResponse) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(illegalDriveDetailResponse)) {
                            illegalDriveInfo = illegalDriveDetailResponse.getData();
                            setView();
                        }
                    }
                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                    }
                });
    }

    /**
     * Offers two sources in an action sheet. Camera builds an intent for TakeCertPhotoActivity
     * with "image_type" 6 and starts it once camera permission is held, sliding in from the
     * bottom. Gallery launches ACTION_PICK on external images with request code 0.
     */
    protected void chooseResource() {
        actionSheetDialog = new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(getResources().getString(R.string.please_choose_image_resouce))
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_takepic),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                final Intent intent = new Intent(IllegalDriveInfoActivity.this,
                                        TakeCertPhotoActivity.class);
                                intent.putExtra("image_type", 6);
                                if (!PermissionsChecker.instance().hasCameraPermission(IllegalDriveInfoActivity.this)) {
                                    PermissionsChecker.instance().requestCameraPermission(IllegalDriveInfoActivity.this,
                                            new PermissionsResult() {
                                                @Override
                                                public void onGranted() {
                                                    super.onGranted();
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.activity_bottom_to_top,
                                                            R.anim.activity_stay);
                                                }
                                            }, true);
                                } else {
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_bottom_to_top,
                                            R.anim.activity_stay);
                                }
                            }
                        })
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_xiangche),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                Intent i = new Intent(Intent.ACTION_PICK);
                                i.setDataAndType(
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                // Request code 0 is the value onActivityResult tests for, so the
                                // two must change together.
                                startActivityForResult(i, 0);
                            }
                        }).show();
    }

    /**
     * Reads only the gallery pick started with request code 0; other results (JD Pay, UnionPay)
     * are left to BaseActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick that carries data is handled; cancellations and other
        // request codes end after the BaseActivity call.
        if (requestCode == 0 && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 4 decodes at a quarter of each dimension, a sixteenth of the
                // pixels: a 4000×3000 image becomes about 1000×750 before upload.
                options.inSampleSize = 4;
                // The degree obtained from the URI path is applied to the decoded bitmap by
                // rotateBitmapByDegree before it is uploaded.
                int degree = ImageUtils.getBitmapDegree(selectedImage.getPath());
                ContentResolver contentResolver = getContentResolver();
                AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(
                        selectedImage, "r");
                Bitmap chooseBitmap = BitmapFactory.decodeFileDescriptor(
                        assetFileDescriptor.getFileDescriptor(), null, options);
                chooseBitmap = ImageUtils.rotateBitmapByDegree(chooseBitmap, degree);
                // 1: image picked from the gallery
                uploadImage(1,chooseBitmap);
            } catch (FileNotFoundException e) {
                // A URI that cannot be opened is only logged, and nothing is uploaded.
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses the bitmap with compressAndGenImage at 400, attaches it as the "illegalTraficImg"
     * part and posts it with the user's phone and id and the record id as a multipart request.
     * type only picks the thumbnail rotation in setPicBitMap. A null bitmap skips everything,
     * including the loading dialog.
     */
    private void uploadImage(final int type, final Bitmap bitmap){
        if(null != bitmap){
            showDialog("");
            HashMap<String, byte[]> images = new HashMap<String, byte[]>();
            try {
                images.put("illegalTraficImg", ImageUtils.compressAndGenImage(bitmap, 400));
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                UploadIllegaHanderImageRequest uploadIllegaHanderImageRequest = new UploadIllegaHanderImageRequest();
                uploadIllegaHanderImageRequest.setPhone(userInfo.getPhone());
                uploadIllegaHanderImageRequest.setUserId(userInfo.getUserId());
                // The upload is keyed by illegalDriveInfo.getId(), so a record must already be
                // loaded.
                uploadIllegaHanderImageRequest.setId(illegalDriveInfo.getId());
                NetworkManager.instance().doMutilPostImageRequest(UrlConstants.UPLOAD_ILLEGA_TRFFICEPIC_URL,
                        uploadIllegaHanderImageRequest,images,
                        UploadIllegaHanderImageResponse.class, new ResultCallBack<UploadIllegaHanderImageResponse>() {
                            @Override
                            public void onDataReturn(UploadIllegaHanderImageResponse uploadIllegaHanderImageResponse) {
                                dismissDialog();
                                if (NetworkManager.instance().isSucess(uploadIllegaHanderImageResponse)) {
                                    ToastUtils.show(IllegalDriveInfoActivity.this.getApplication(),"上传违章缴费单据成功，请等待处理。");

                                    // A success without an image URL hides the thumbnail row; with
                                    // one, the local bitmap is shown at once and the server copy
                                    // is then requested into the same ImageView.
                                    if(uploadIllegaHanderImageResponse.getData() != null && !TextUtils.isEmpty(uploadIllegaHanderImageResponse.getData().getImgeUrl())){
                                        linUppic.setVisibility(View.VISIBLE);
                                        tvUploadIllegaDealImage.setText("重新上传违章缴费单据");
                                        setPicBitMap(type, bitmap);
                                        NetworkManager.instance().loadImage(uploadIllegaHanderImageResponse.getData().getImgeUrl(),R.drawable.white,R.drawable.white
                                                ,ivPhoto, ImageCutType.ORIGINAL);
                                        // The same listener notified after a payment is notified
                                        // after an upload too.
                                        if(ListenerManager.instance().getOnIllegalDetailPayedListener() != null){
                                            ListenerManager.instance().getOnIllegalDetailPayedListener().onIllegalPay();
                                        }
                                    }else {
                                        linUppic.setVisibility(View.GONE);
                                    }




                                }
                            }
                        });
            } catch (IOException e) {
                // If compression throws, the error is only logged and no request is sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the thumbnail: the bitmap is scaled to a 50dp square, its corners rounded with an 8dp
     * radius, and then rotated by the degree chosen from type; camera images (type 0) are not
     * rotated. Both sizes pass through DisplayUtil.dip2px, so the pixel size follows screen
     * density.
     */
    private void setPicBitMap(int type, Bitmap bitmap){
        int degree = 0;
        // gallery images are shown rotated by 90 degrees
        if (1 == type) {
            degree = 90;
        }
        ivPhoto.setVisibility(View.VISIBLE);
        ivPhoto.setImageBitmap(ImageUtils.rotateBitmapByDegree(ImageUtils.getRadiusBitmap(
                ImageUtils.getResizedBitmap(bitmap, DisplayUtil.dip2px(this, 50), DisplayUtil.dip2px(this, 50)),
                DisplayUtil.dip2px(this, 8)),
                degree));
    }
}
