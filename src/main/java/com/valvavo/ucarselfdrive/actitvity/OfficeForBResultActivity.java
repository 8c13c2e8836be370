/*
 * Shows the state of one order, named by the "orderId" extra, and leads the user through paying,
 * signing a contract, confirming car photos and starting to use the car. initActivityOrder posts
 * the order id with the user's phone and id, fills the views from the returned ActivityOrderBean,
 * and then branches on the status string from getP2: it runs a payment countdown for "0",
 * schedules a repeating refresh for "12", and opens another screen or closes for several other
 * statuses. The held bean is shared state that the click handlers and the pay, sign and start-use
 * flows read, and each of these calls initActivityOrder again after success so the screen follows
 * the server. The refresh runnable built in initView is first posted from the "12" branch and then
 * reposts itself; onDestroy cancels it and the countdown.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AppFrontBackManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ActivityOrderBean;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarDeliveryBundleInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserAddressCheckerResult;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivityOrderRequestParams;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleRequest;
import com.valvavo.ucarselfdrive.bean.response.ActivityOrderStatusResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.casignature.CaSignatureManager;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.InsureTakePhotoListener;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnBOrderUseCarListener;
import com.valvavo.ucarselfdrive.manager.OnOrderStatusChangeListener;
import com.valvavo.ucarselfdrive.manager.OnStartUseCarStatusListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.KeyDownInterceptManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * Also acts as the click listener for the back button, the navigation icon, the service number,
 * the main action button and the right title text, all dispatched by view id in onClick.
 */
public class OfficeForBResultActivity extends BaseActivity implements View.OnClickListener{

    //title
    private ImageButton ibtitleleft;
    private TextView  tvTitle;
    private TextView  tvTitleRight;
    private View titleUnderLine;
    /**
     * Latest order data from the server, or null until the first successful response; the click
     * handlers, pay, sign and start-use flows all read it, so each sees whatever the most recent
     * refresh stored.
     */
    private ActivityOrderBean activityOrderBean;
    private TextView tvorderstatus;
    private TextView tvcountdown;

    private TextView tvorderinfo;
    private TextView txPickBranches;
    /**
     * Navigation target for both navigation icons; clicks do nothing while it is null. It is set
     * from getP5 on each refresh, and status "15" clears it and may replace it with the return
     * node position.
     */
    private LatLng endLatLng = null;
    private TextView txpicktime;
    private ImageView navi,ivchosecartype;

    private TextView tvcartypename;
    private ImageView ivOrderSucc;
    private TextView tvOfficePay;
    /**
     * Payment countdown, created only while the status is "0" and the remaining-seconds field is
     * non-zero; the null check where it is built keeps later refreshes from starting a second
     * timer.
     */
    private CountDownTimer timer;
    private TextView txStartDay,txStartTime,txEndDay,txEndTime;
    private TextView tvCustomServerNumber;
    private TextView tv_cost_money;
    private LinearLayout llBlueToothIconLayout;

    private TextView tvKmLimit;
    private TextView tvPackageKmLable;
    /**
     * Overwritten from the intent extra in initView; it is used in the refresh request, the
     * status-change check and the screens opened from here.
     */
    private String orderId = "";
    private TextView tvCarNum;
    private  ImageView naviReturn;
    /**
     * Created on the main thread with the activity, so the refresh runnable runs on the UI thread
     * and can touch views directly.
     */
    private Handler mHandler = new Handler();
    private OrderForBSucInfoDialog orderForBSucInfoDialog;
    /**
     * Lets the order info dialog open only on the first "12" response during this activity's life,
     * not again on each timed refresh.
     */
    private boolean isShowFirst = true;
    private ContractUploadUserHasAddressDialog contractUploadUserHasAddressDialog;

    private LinearLayout linChoseCarType;
    private LinearLayout linPickcar;
    private LinearLayout linPicktime;
    /**
     * Read once in initView and passed as a string to the pay dialog, so a balance change later in
     * this screen's life is not reflected there.
     */
    private double balance;
    private Runnable runnable;
    /**
     * Delay between timed refreshes in milliseconds: 180 * 1000 = 180000, which is three minutes.
     */
    private long refuseTime = 180*1000;
    /**
     * Cleared when the app goes to the background and set again when it returns; while false the
     * runnable skips the request but still reposts itself, so refreshing resumes within one delay
     * after the app comes back.
     */
    private boolean isLive = true;
    private TextView tvOutPackageCostDes;

    private TextView tvNotSupportDCCharge;

    private TextView txReturnBranches;

    private TextView tvPickCarService;
    private TextView tvReturnCarService;

    private LinearLayout linCallStandBrother;

    /**
     * Phone number for the person shown as the "brother" contact, copied from the bean on each
     * refresh; it feeds both the call row and the status "15" action button.
     */
    private String bortherPhone;
    private TextView tvPickCarTitle;
    private TextView tvReturnCarTitle;

    private TextView tvProcess;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_office_suc;
    }

    @Override
    public void initView() {
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right2);
        titleUnderLine = findViewById(R.id.title_under_line);
        tvorderstatus = (TextView) findViewById(R.id.tv_order_status);
        tvcountdown = (TextView) findViewById(R.id.tv_count_down);
        tvorderinfo = (TextView) findViewById(R.id.tv_order_info);
        txPickBranches = (TextView) findViewById(R.id.tx_pick_branches);
        txpicktime = (TextView) findViewById(R.id.tx_pick_time);
        navi = (ImageView) findViewById(R.id.navi);
        naviReturn = (ImageView) findViewById(R.id.navi_return);

        tvcartypename = (TextView) findViewById(R.id.tv_car_type_name);

        tvOutPackageCostDes = (TextView) findViewById(R.id.tv_out_package_cost_des);

        llBlueToothIconLayout = (LinearLayout)findViewById(R.id.ll_bluetooth_icon_show_layout);

        tvKmLimit = (TextView) findViewById(R.id.tv_km_limit);
        tvPackageKmLable = (TextView) findViewById(R.id.tv_package_limeted_km_lable);
        ivchosecartype = (ImageView) findViewById(R.id.iv_chose_car_type);
        tvCustomServerNumber = (TextView) findViewById(R.id.tv_custom_server_number);
        tv_cost_money = (TextView) findViewById(R.id.tv_cost_money);
        txStartDay = (TextView) findViewById(R.id.tx_start_day);
        txStartTime = (TextView) findViewById(R.id.tx_start_time);
        txEndDay = (TextView) findViewById(R.id.tx_end_day);
        txEndTime = (TextView) findViewById(R.id.tx_end_time);
        tvOfficePay = (TextView) findViewById(R.id.tv_office_pay);
        ivOrderSucc = (ImageView) findViewById(R.id.iv_order_succ);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        linChoseCarType=(LinearLayout) findViewById(R.id.lin_chose_car_type);
        linPickcar=(LinearLayout) findViewById(R.id.lin_pickcar);
        linPicktime=(LinearLayout) findViewById(R.id.lin_picktime);

        tvNotSupportDCCharge = (TextView)findViewById(R.id.tv_not_support_dc_charge);

        linCallStandBrother = (LinearLayout)findViewById(R.id.lin_call_stand_brother);

        // The right title text starts as the cancel-order action; the "12" branch later replaces
        // it with a contract link or hides it, and several other statuses hide it.
        tvTitle.setText("");
        tvTitleRight.setText("取消订单");
        tvTitleRight.setTextColor(ContextCompat.getColor(this,R.color.black_gray_color));
        tvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tvTitleRight.setVisibility(View.VISIBLE);
        titleUnderLine.setVisibility(View.GONE);

        tvReturnCarService=(TextView) findViewById(R.id.tv_return_car_service);
        tvPickCarService=(TextView) findViewById(R.id.tv_pick_car_service);
        txReturnBranches=(TextView) findViewById(R.id.tx_return_branches);

        tvPickCarTitle = (TextView)findViewById(R.id.tv_pick_car_title);
        tvReturnCarTitle = (TextView)findViewById(R.id.tv_return_car_title);

        tvProcess = (TextView)findViewById(R.id.tv_process);

        // Without an order id there is nothing to load, so the screen closes at once; otherwise
        // the first refresh is sent before the runnable exists, which is safe because the runnable
        // is first posted only from inside a response.
        if(getIntent().hasExtra("orderId")){

            orderId = getIntent().getStringExtra("orderId");

            initActivityOrder();

            balance= UserDataHelper.instance(this).getBalance();

            // The runnable always reposts itself after refuseTime, whether or not it sent a
            // request, so once started it keeps one refresh cycle running until onDestroy removes
            // it.
            runnable = new Runnable() {
                @Override
                public void run() {
                    if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)
                            && isLive){
                        initActivityOrder();
                    }
                    mHandler.postDelayed(this,refuseTime);
                }
            };

        }else{
            finish();
        }
    }


    /**
     * Fetches the order and redraws the screen. It is asynchronous: callers that read
     * activityOrderBean right after calling it still see the previous bean until onDataReturn
     * runs.
     */
    private void initActivityOrder() {

        UserInfo userInfo = UserDataManager.instance().getUserInfo();

        ActivityOrderRequestParams  requestParams = new ActivityOrderRequestParams();
        requestParams.setOrderId(orderId);

        if(userInfo != null){
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }

        // Runs on every call, including the timed refreshes, before the order request is sent.
        OrderManager.instance().initUnCompetedOrderForB(false);

        // A request that fails the success check or has no data only dismisses the progress
        // dialog, leaving the screen as it was drawn by the previous response.
        NetworkManager.instance().doPost(requestParams, UrlConstants.ACTIVITYORDER_URL, ActivityOrderStatusResponse.class, new ResultCallBack<ActivityOrderStatusResponse>() {
            @Override
            public void onDataReturn(ActivityOrderStatusResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {

                    activityOrderBean = response.getData();

                    if(activityOrderBean != null){

                        tvorderstatus.setText(activityOrderBean.getP3());
                        tvorderinfo.setText(activityOrderBean.getP4());

                        txPickBranches.setText(activityOrderBean.getPickAddress());
                        txpicktime.setText(activityOrderBean.getPickCarTime());

                        linChoseCarType.setVisibility(View.VISIBLE);
                        linPickcar.setVisibility(View.VISIBLE);
                        linPicktime.setVisibility(View.VISIBLE);

                        // The delivery flag sets the text of tvReturnCarService and the pick-up
                        // title, and the collection flag below sets tvPickCarService and the
                        // return title, so each flag drives one service label and one address
                        // title.
                        if(activityOrderBean.isSendCarToHome()){
                            tvReturnCarService.setText("送车上门");
                            tvPickCarTitle.setText("取车地点");
                        }else{
                            tvReturnCarService.setText("网点自取");
                            tvPickCarTitle.setText("取车网点");
                        }

                        if(activityOrderBean.isGetCarToHome()){
                            tvPickCarService.setText("上门取车");
                            tvReturnCarTitle.setText("还车地点");
                        }else{
                            tvPickCarService.setText("网点自还");
                            tvReturnCarTitle.setText("还车网点");
                        }

                        // The call row follows the presence of the phone number here, but the "12"
                        // branch may hide it again when the delivery progress link is shown, and
                        // status "15" always hides it.
                        if(!Utils.isEmpty(activityOrderBean.getBrotherPhone())){
                            linCallStandBrother.setVisibility(View.VISIBLE);
                        }else{
                            linCallStandBrother.setVisibility(View.GONE);
                        }

                        if(!Utils.isEmpty(activityOrderBean.getReturnAddress())){
                            txReturnBranches.setText(activityOrderBean.getReturnAddress());
                        }else{
                            txReturnBranches.setText("--");
                        }

                        // Only the decimal part gets the smaller size. For "128.50" the span runs
                        // from the index of "." (3) to the length (6), so ".50" is drawn at 40
                        // pixels and "128" keeps the view's own size.
                        if(activityOrderBean.getP13().contains(".")){
                            SpannableString spannableString = new SpannableString(activityOrderBean.getP13());
                            spannableString.setSpan(new AbsoluteSizeSpan(40), activityOrderBean.getP13().indexOf("."), activityOrderBean.getP13().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tv_cost_money.setText(spannableString);
                        }else{
                            tv_cost_money.setText(activityOrderBean.getP13());
                        }

                        // getP18 and getP19 are lists read by position: elements 1 and 2 become
                        // the month and day joined with the Chinese month and day characters, and
                        // elements 3 and 4 become hour and minute joined with a colon; element 0
                        // is not shown.
                        txStartDay.setText((String) activityOrderBean.getP18().get(1) +"月" +(String)activityOrderBean.getP18().get(2)+"日");
                        txStartTime.setText((String)activityOrderBean.getP18().get(3)+":"+(String)activityOrderBean.getP18().get(4));

                        txEndDay.setText((String) activityOrderBean.getP19().get(1) +"月" +(String)activityOrderBean.getP19().get(2)+"日");
                        txEndTime.setText((String)activityOrderBean.getP19().get(3)+":"+ (String)activityOrderBean.getP19().get(4));
                        // The limit is first shown with a "km" suffix; when the limit is empty the
                        // block below overwrites that text, hides the view and swaps the package
                        // label and over-limit cost text for the unlimited wording.
                        tvKmLimit.setText(activityOrderBean.getLimitKm() + "km");

                        if(Utils.isEmpty(activityOrderBean.getLimitKm())){
                            tvKmLimit.setText(getResources().getString(R.string.no_distance_limted_str));
                            tvKmLimit.setVisibility(View.GONE);
                            tvPackageKmLable.setText(getResources().getString(R.string.no_distance_limted_str));
                            tvOutPackageCostDes.setText(R.string.over_cost_str_for_no_limted_distance_package_str);
                        }

                        tvcartypename.setText(activityOrderBean.getP11());

                        if(!activityOrderBean.isSupportDCCharger()){
                            tvNotSupportDCCharge.setVisibility(View.VISIBLE);
                        }else{
                            tvNotSupportDCCharge.setVisibility(View.GONE);
                        }

                        // The Bluetooth icon row is shown or hidden on every refresh, so it
                        // follows the server value even if it changes while the screen is open.
                        if(activityOrderBean.supportBluetooth()){

                            llBlueToothIconLayout.setVisibility(View.VISIBLE);
                        }else{

                            llBlueToothIconLayout.setVisibility(View.GONE);
                        }

                        NetworkManager.instance().loadImage(activityOrderBean.getP12(), R.drawable.icon_ev_car,R.drawable.icon_ev_car, ivchosecartype, ImageCutType.ORIGINAL);

                        // The notice dialog is shown on every successful refresh where this field
                        // is non-empty, including the timed refreshes in status "12".
                        String p17 = activityOrderBean.getP17();
                        if(!Utils.isEmpty(p17)){
                            showMeetForThreeDialog(p17);
                        }

                        // getP5 holds longitude at index 0 and latitude at index 1, while LatLng
                        // takes latitude first, so the indexes are swapped: a list of "116.4",
                        // "39.9" gives LatLng(39.9, 116.4).
                        endLatLng = new LatLng(Double.parseDouble((String)activityOrderBean.getP5().get(1)), Double.parseDouble((String)activityOrderBean.getP5().get(0)));

                        final String orderStatus = activityOrderBean.getP2();

                        bortherPhone = activityOrderBean.getBrotherPhone();

                        // Writes the fresh status into the order cached by OrderManager, so code
                        // that reads that order sees the same status this screen uses below.
                        if(OrderManager.instance().getOrder() != null){
                            OrderManager.instance().getOrder().setOrderStatus(orderStatus);
                        }

                        // Status "0" is the payment stage: the countdown and a pay button appear
                        // and the plate number is hidden.
                        if("0".equals(orderStatus)){
                            tvcountdown.setVisibility(View.VISIBLE);
                            tvOfficePay.setVisibility(View.VISIBLE);
                            tvOfficePay.setText("支付");
                            tvCarNum.setVisibility(View.GONE);

                            // The timer runs only when the remaining-seconds value is present and
                            // not zero, and only if no timer exists yet, so a refresh does not
                            // restart the countdown.
                            if((!TextUtils.isEmpty(activityOrderBean.getP14())) && (0 != Double.parseDouble(activityOrderBean.getP14()))){

                                if(timer == null) {

                                    // The value is in seconds and scaled to milliseconds with one
                                    // tick per second: "900" gives 900 * 1000 = 900000 ms, or
                                    // fifteen minutes of ticks.
                                    timer = new CountDownTimer(Long.valueOf(activityOrderBean.getP14()) * 1000, 1000) {

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Each tick also forwards the formatted remaining time
                                            // to the cancel-confirm dialog's listener when one is
                                            // registered, so that dialog shows the same countdown.
                                            tvcountdown.setText(TimeUtils.formatTime2(Long.valueOf(millisUntilFinished)));

                                            if(ListenerManager.instance().getTimeCountForCancleInSureDialogListener() != null){
                                                ListenerManager.instance().getTimeCountForCancleInSureDialogListener().onCountDownTimeUpdate(TimeUtils.formatTime2(millisUntilFinished));
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                            if(ListenerManager.instance().getSpecilActivityUpdateListener() != null){
                                                ListenerManager.instance().getSpecilActivityUpdateListener().updateActivitys();
                                            }

                                            if(OrderManager.instance().getOrderListUpdateListener() != null){
                                                OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                                            }

                                            if(OrderManager.instance().getOfficeForBOrderCancelListener() != null){
                                                OrderManager.instance().getOfficeForBOrderCancelListener().onOfficeForBOrderCancel(activityOrderBean.getP1());
                                            }

                                            if(ListenerManager.instance().getTimeCountForCancleInSureDialogListener() != null){
                                                ListenerManager.instance().getTimeCountForCancleInSureDialogListener().onCountDownTimeFinish();
                                            }

                                            finish();

                                        }
                                    }.start();
                                }
                            }
                        }else{
                            // A timer already started is cancelled before the reference is
                            // dropped, so it cannot reach onFinish and close the screen.
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                            }
                        }

                        // The chain below matches one status at a time; isInPairingCar is only
                        // checked when the status is none of "1", "12", "2", "13", "3", "4" or
                        // "8".
                        if("1".equals(orderStatus)){
                            tvcountdown.setVisibility(View.GONE);
                            ivOrderSucc.setVisibility(View.VISIBLE);
                            tvOfficePay.setVisibility(View.GONE);
                            tvCarNum.setVisibility(View.GONE);
                        }else if("12".equals(orderStatus)){
                            tvcountdown.setVisibility(View.GONE);
                            tvOfficePay.setVisibility(View.VISIBLE);
                            ivOrderSucc.setVisibility(View.GONE);
                            tvCarNum.setVisibility(View.VISIBLE);
                            tvCarNum.setText(activityOrderBean.getP15());

                            // When the delivery progress link is shown, the call row is hidden,
                            // overriding the phone-number check made above.
                            if(activityOrderBean.isShowToHomePro()){
                                tvProcess.setVisibility(View.VISIBLE);
                                linCallStandBrother.setVisibility(View.GONE);
                            }else{
                                tvProcess.setVisibility(View.GONE);
                            }

                            if(activityOrderBean.isNeedSignContract()){
                                tvOfficePay.setText("签订合同");
                            }else if(activityOrderBean.isAutoBeiChe()){
                                if(activityOrderBean.shouldInsureUseCarImage()){
                                    tvOfficePay.setText("确认车辆照片");
                                }else {
                                    tvOfficePay.setText("拍照用车");
                                }
                            }else{
                                if(activityOrderBean.shouldInsureUseCarImage()){
                                    tvOfficePay.setText("确认车辆照片");
                                }else{
                                    tvOfficePay.setText("开始用车");
                                }
                            }

                            // In this status the right title becomes a contract link instead of
                            // the cancel action; onClick opens the contract only when no signing
                            // is needed.
                            if(activityOrderBean.isShowContract()){
                                tvTitleRight.setText("查看合同");
                                tvTitleRight.setVisibility(View.VISIBLE);
                            }else{
                                tvTitleRight.setVisibility(View.GONE);
                            }

                            if(isShowFirst){
                                orderForBSucInfoDialog = new OrderForBSucInfoDialog(OfficeForBResultActivity.this, activityOrderBean);
                                orderForBSucInfoDialog.show();
                                isShowFirst = false;
                            }

                            // keep a single pending refresh
                            mHandler.removeCallbacks(runnable);
                            mHandler.postDelayed(runnable,refuseTime);

                        }else if("2".equals(orderStatus)){

                            OrderManager.instance().initNoCompleteOrder();

                            for (OnBOrderUseCarListener onBOrderUseCarListener : ListenerManager.instance().getOnBOrderUseCarListeners()){
                                onBOrderUseCarListener.onUseCarSucess(OrderManager.instance().getOrder());
                            }

                            finish();

                        }else if("13".equals(orderStatus)){

                            Intent intent = new Intent(OfficeForBResultActivity.this,OrderDetailAndPayActivity.class);
                            startActivity(intent);

                        }else if("3".equals(orderStatus) || "4".equals(orderStatus) || "8".equals(orderStatus)){

                            if(timer != null){
                                timer = null;
                            }

                            OrderManager.instance().queryNotPayOrder();
                            finish();

                        }else if(activityOrderBean.isInPairingCar()){

                            tvTitleRight.setVisibility(View.GONE);
                            tvcountdown.setVisibility(View.GONE);
                            ivOrderSucc.setVisibility(View.VISIBLE);
                            tvOfficePay.setVisibility(View.GONE);

                        }else if("15".equals(orderStatus)){

                            endLatLng = null;
                            tvTitleRight.setVisibility(View.GONE);
                            tvcountdown.setVisibility(View.GONE);
                            linCallStandBrother.setVisibility(View.GONE);
                            if(!Utils.isEmpty(bortherPhone)){
                                tvOfficePay.setText("联系验车小哥");
                            }else{
                                tvOfficePay.setVisibility(View.GONE);
                            }
                            linChoseCarType.setVisibility(View.GONE);
                            linPickcar.setVisibility(View.GONE);
                            linPicktime.setVisibility(View.GONE);

                            // nodeGps is one "longitude,latitude" string: "116.4,39.9" gives
                            // latitude "39.9" from after the comma and longitude "116.4" from
                            // before it. The return navigation icon is shown only when this node
                            // is present.
                            if(activityOrderBean.getRmap() != null){
                                txPickBranches.setText(activityOrderBean.getRmap().getNodeAddress());
                                naviReturn.setVisibility(View.VISIBLE);
                                endLatLng = new LatLng( Double.parseDouble(activityOrderBean.getRmap().getNodeGps().substring(activityOrderBean.getRmap().getNodeGps().indexOf(",")+1, activityOrderBean.getRmap().getNodeGps().length())), Double.parseDouble(activityOrderBean.getRmap().getNodeGps().substring(0, activityOrderBean.getRmap().getNodeGps().indexOf(","))));
                            }

                        }else if("6".equals(orderStatus) || "13".equals(orderStatus) || "9".equals(orderStatus)){
                            Intent intent = new Intent(OfficeForBResultActivity.this, ShortRentOrderDetailAndPayActivity.class);
                            intent.putExtra("orderId",orderId);
                            startActivity(intent);
                            if(OrderManager.instance().getOrderListUpdateListener() != null){
                                OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                            }
                            finish();
                        }
                    }else{

                        if(OrderManager.instance().getOrderListUpdateListener() != null){
                            OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                        }
                        finish();
                        if(OrderManager.instance().getOrderListUpdateListener() != null){
                            OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                        }

                    }
                }

            }
        });
    }

    /**
     * Closes the order info dialog if it is showing; called when the status listener sees the
     * order reach "9".
     */
    public void closeInfoDialog(){
        if(null != orderForBSucInfoDialog && orderForBSucInfoDialog.isShowing()){
            orderForBSucInfoDialog.dismiss();
        }
    }

    /**
     * Cancels the order by its getP1 id rather than the intent id. On failure it refreshes, so the
     * screen reflects whatever state the server reports.
     */
    private void setCancleOrder() {
        OrderCancleRequest  orderCancleRequest = new OrderCancleRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();

        orderCancleRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        orderCancleRequest.setPhone(userInfo.getPhone());
        orderCancleRequest.setUserId(userInfo.getUserId());
        orderCancleRequest.setOrderID(activityOrderBean.getP1());

        showDialog("");
        NetworkManager.instance().doPost(orderCancleRequest, UrlConstants.ORDER_CANCEL_URL, OrderCancleResponse.class, new ResultCallBack<OrderCancleResponse>() {
            @Override
            public void onDataReturn(OrderCancleResponse response) {
                dismissDialog();
                if(NetworkManager.instance().isSucess(response)){
                    UmengEventStatisticsManager.instance().onEvent("0000803");

                    // If the server asks for a cancel reason, the reason dialog is shown and
                    // closes the screen on confirm; otherwise the server message is shown in a
                    // dialog that also closes on confirm.
                    if(response.getData() != null && response.getData().isOpenOrderCancleReason()){
                        final CancleOrderInfoDialog cancleOrderInfoDialog = new CancleOrderInfoDialog(OfficeForBResultActivity.this,response,orderId, new CancleOrderInfoDialog.OnOperatorListener() {
                            @Override
                            public void onSure() {
                                finish();
                            }
                        });
                        cancleOrderInfoDialog.show();
                    }else{
                        showCancleDialog(response.getMessage());
                    }

                    // The order list update and unpaid-order query run right after the dialog is
                    // shown, without waiting for the user to confirm it.
                    if(OrderManager.instance().getOrderListUpdateListener() != null){
                        OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                    }

                    OrderManager.instance().queryNotPayOrder();

                }else{
                    initActivityOrder();
                }
            }
        });
    }

    /**
     * With an empty or null message nothing is shown and the screen stays open.
     */
    private void showCancleDialog(String message){
        if(!TextUtils.isEmpty(message)){
            new AlertDialog(this).builder().setTitle(getResources().getString(R.string.cancle_order_str)).
                    setMsg(message).setOutTouchCancelable(false).setNegativeButton(getResources().getString(R.string.sure_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            }).show();
        }
    }

    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(this);
        navi.setOnClickListener(this);
        tvCustomServerNumber.setOnClickListener(this);
        tvOfficePay.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);

        // The return navigation icon routes to endLatLng, which status "15" points at the return
        // node, but it passes the pick-up address as the destination name.
        naviReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(endLatLng!=null){
                    NaviManager.instance().calculateRoute(OfficeForBResultActivity.this,2,endLatLng,activityOrderBean.getPickAddress());
                }
            }
        });

        linCallStandBrother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserDataHelper.instance(OfficeForBResultActivity.this).showCallPhoneDialog(OfficeForBResultActivity.this,bortherPhone);
            }
        });

        // Registers a listener so that a successful start of use elsewhere closes this screen,
        // while a failure only removes the progress dialog.
        ListenerManager.instance().registOtherPageUsecarListener(new OnBOrderUseCarListener() {
            @Override
            public void onUseCarSucess(Order order) {

                if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                    dismissDialog();
                    finish();
                }

            }

            @Override
            public void onUseCarFailed(String message) {

                if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                    dismissDialog();
                }

            }
        });

        // Replaces any order status listener OrderManager already holds. The screen closes only
        // when the status is "9", OrderManager's order has the same id as this screen, and the
        // activity is still alive; the listener then clears itself so it fires once.
        OrderManager.instance().setOnOrderStatusChangeListener(new OnOrderStatusChangeListener() {
            @Override
            public void onOrderChanged(String orderStatus) {

                Order order = OrderManager.instance().getOrder();

                if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)
                        && order != null
                        && !Utils.isEmpty(orderId)
                        && "9".equals(orderStatus)
                        && order.getOrderID().equals(orderId)){
                    OrderManager.instance().setOnOrderStatusChangeListener(null);
                    closeInfoDialog();
                    finish();
                }

            }
        });

        // Opens the delivery progress screen with the order id, contact phone, pick-up address,
        // delivery status and pick-up time from the latest bean; it does nothing before the first
        // response.
        tvProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activityOrderBean != null){

                    CarDeliveryBundleInfo carDeliveryBundleInfo = new CarDeliveryBundleInfo();
                    carDeliveryBundleInfo.setOrderId(activityOrderBean.getP1());
                    carDeliveryBundleInfo.setDeliveryLitterBrotherPhoneNumber(activityOrderBean.getBrotherPhone()  );
                    carDeliveryBundleInfo.setPickCarAddress(activityOrderBean.getPickAddress());
                    carDeliveryBundleInfo.setDeliveryStatus(activityOrderBean.getDeliveryStatus());
                    carDeliveryBundleInfo.setPickCarTime(activityOrderBean.getPickCarTime());

                    Intent intent = new Intent(getApplicationContext(),CarDeliveryStatusActivity.class);
                    intent.putExtra("delivery_bundle_info",carDeliveryBundleInfo);
                    startActivity(intent);
                }
            }
        });

        // When the start-use status listener reports success, a Car is built from the latest bean
        // and the start-use flow runs for this order; the failure callback does nothing.
        ListenerManager.instance().setOnStartUseCarStatusListener(new OnStartUseCarStatusListener() {
            @Override
            public void onStartUseCarSucess() {
                Car car = new Car();
                car.setPlateNum(activityOrderBean.getP15());
                car.setDeviceNum(activityOrderBean.getDevId());
                car.setCarImgUrl(activityOrderBean.getP12());
                car.setCarName(activityOrderBean.getP11());

                startUseCar(orderId,car);
            }

            @Override
            public void onStartUseCarFiald() {

            }
        });

        // After the user confirms car photos elsewhere, the order is refreshed so the action
        // button moves to its next text and action.
        ListenerManager.instance().setInsureTakePhotoListener(new InsureTakePhotoListener() {
            @Override
            public void insure() {
                initActivityOrder();
            }
        });

        // Tracks whether the app is in the foreground so the timed refresh can skip requests while
        // it is in the background.
        AppFrontBackManager.getInstance().registAppFrontBackListener(new AppFrontBackManager.OnAppFrontBackListener() {
            @Override
            public void onFront() {
                isLive = true;
            }

            @Override
            public void onBack() {
                isLive = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ib_title_left:
                finish();
                break;
            // The right title acts by status: for "0" cancelling needs confirmation in a dialog,
            // for "12" it opens the contracts unless signing is still needed, and for any other
            // status it cancels at once.
            case R.id.tv_title_right2:
                if(activityOrderBean != null) {
                    if ("0".equals(activityOrderBean.getP2())) {
                        OrderCancleInSureDialog orderCancleInSureDialog = new OrderCancleInSureDialog(OfficeForBResultActivity.this, new OrderCancleInSureDialog.OrderCancleSureLister() {
                            @Override
                            public void cancleOrder(boolean isassure) {
                                if (isassure) {

                                    setCancleOrder();

                                }
                            }
                        });
                        orderCancleInSureDialog.show();
                    }else if("12".equals(activityOrderBean.getP2())){

                        if(!activityOrderBean.isNeedSignContract()){
                            intent = new Intent(getApplication(), ShowRentAllContractActivity.class);
                            intent.putExtra("order_id", orderId);
                            startActivity(intent);
                        }

                    }else {
                        setCancleOrder();
                    }
                }
                break;
            // The main button follows the same status and flag order used to set its text, so its
            // action matches its label.
            case R.id.tv_office_pay:
                if (activityOrderBean != null && !Utils.isEmpty(activityOrderBean.getP2())) {
                    if ("0".equals(activityOrderBean.getP2())) {

                        // Payment is allowed only when the throttle helper permits another press
                        // of this button within the 5000 window, which stops repeated taps from
                        // opening several payment dialogs.
                        if (KeyDownInterceptManager.instance().canPress(tvOfficePay.getId(), 5000)) {
                            toPay();
                        }
                    }else if("12".equals(activityOrderBean.getP2())){

                        if(activityOrderBean.isNeedSignContract()){

                            requestCaSign();

                        }else{

                            // When car photos must be confirmed, the photo screen is opened and
                            // the refresh triggered by the photo listener later updates this
                            // screen.
                            if(activityOrderBean.shouldInsureUseCarImage()){
                                Intent inSureImageIntent = new Intent(OfficeForBResultActivity.this,InsureUseCarTakeImageActivity.class);
                                inSureImageIntent.putExtra("orderId",orderId);
                                startActivity(inSureImageIntent);
                            }else{

                                 startUseCar();
                            }
                        }

                    }else if("15".equals(activityOrderBean.getP2())){

                        UserDataHelper.instance(OfficeForBResultActivity.this).showCallPhoneDialog(OfficeForBResultActivity.this,bortherPhone);

                    }
                }
                break;
            case R.id.tv_custom_server_number:
                // A missing stored service number becomes an empty string, so the call dialog is
                // still shown.
                String phone = PreferencesUtils.getString(this, "service_phone");
                if (TextUtils.isEmpty(phone)) {
                    phone = "";
                }
                UserDataHelper.instance(this).showCallPhoneDialog(OfficeForBResultActivity.this, phone);
                break;
            case R.id.navi:
                if(endLatLng!=null){

                    NaviManager.instance().calculateRoute(OfficeForBResultActivity.this, 2, endLatLng,activityOrderBean.getPickAddress());
                }
                break;
        }
    }

    /**
     * Orders that use the automatic photo flow open the photo screen with the short-order flag and
     * type "1"; others start use directly with a Car built from the latest bean.
     */
    private void startUseCar() {

        if(activityOrderBean.isAutoBeiChe()){
            Intent intent= new Intent(OfficeForBResultActivity.this,TakePhotoToUseOrReturnCarActivity.class);
            intent.putExtra(Constants.ISSHORTORDER,true);
            intent.putExtra(Constants.TAKEPHOTETYPE,"1");
            startActivity(intent);
        }else{

            Car car = new Car();
            car.setPlateNum(activityOrderBean.getP15());
            car.setDeviceNum(activityOrderBean.getDevId());
            car.setCarImgUrl(activityOrderBean.getP12());
            car.setCarName(activityOrderBean.getP11());

            startUseCar(orderId,car);
        }

    }

    /**
     * Signing needs a contract address on file. If one exists signing starts at once; otherwise a
     * dialog collects it and signing starts after the upload succeeds.
     */
    private void requestCaSign() {
        UserDataHelper.instance(this).checkoutUserHasContractAddress(new UserDataHelper.OnUserAddressCheckerListener() {
            @Override
            public void onStart() {
                showDialog("");
            }

            @Override
            public void onGetSucess(UserAddressCheckerResult result) {
                dismissDialog();
                if(result.hasAddress()){
                    startCaSignature();
                }else{
                    contractUploadUserHasAddressDialog = new ContractUploadUserHasAddressDialog(OfficeForBResultActivity.this,result.addressNoticeStr(), new UserDataHelper.OnUserAddressUpdataListener() {
                        @Override
                        public void onStart() {
                            showDialog("");
                        }

                        @Override
                        public void onUploadSucess() {
                            dismissDialog();
                            if(null != contractUploadUserHasAddressDialog && contractUploadUserHasAddressDialog.isShowing()){
                                contractUploadUserHasAddressDialog.dismiss();
                            }

                            startCaSignature();

                        }

                        @Override
                        public void onFinish() {
                            dismissDialog();
                        }
                    });
                    contractUploadUserHasAddressDialog.show();
                }
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * The confirm listener is set after the signing screen is started, and it replaces any
     * listener held before, so only the latest signing request from this screen reacts.
     */
    private void startCaSignature() {
        Intent intent = new Intent(getApplication(), CaSignActivity.class);
        intent.putExtra("order_id", activityOrderBean.getP1());
        startActivity(intent);

        setSignListener();
    }

    private void setSignListener() {
        CaSignatureManager.instance().setOnSignConfirmListener(new CaSignatureManager.OnSignConfirmListener() {
            @Override
            public void onConfirm() {

                // The refresh is asynchronous, so the automatic-photo check below reads the bean
                // held before the refresh returns.
                initActivityOrder();

                if(activityOrderBean.isAutoBeiChe()){
                    Intent intent= new Intent(OfficeForBResultActivity.this,TakePhotoToUseOrReturnCarActivity.class);
                    intent.putExtra(Constants.ISSHORTORDER, true);
                    intent.putExtra(Constants.TAKEPHOTETYPE,"1");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * With GPS off, only the location check runs and use is not started. Otherwise the start is
     * handed to the registered use-car listener, and every callback checks that the activity is
     * alive before touching dialogs or closing it.
     */
    private void startUseCar(String orderId, Car car) {
        if(!LocationAndMapManager.instance().isGpsOPen(this)){
            UserDataHelper.instance(this).checkerLocationPerimissionAndOperatorInfo(this,true);
        }else{
            ListenerManager.instance().getUseCarListener().onStartUseCarForBOrder(this, orderId, car, new CarOperatorHelp.OnStartUseCarListener() {
                @Override
                public void onAuthStart() {
                    if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                        showDialog("");
                    }
                }

                // The screen closes after authentication whether it succeeded or not.
                @Override
                public void onAuthResult(boolean isSucess) {
                    if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                        dismissDialog();
                        finish();
                    }
                }

                @Override
                public void onStartUseCar() {
                    if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                        showDialog("");
                    }
                }

                @Override
                public void onRequestSucessed() {
                    if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                        dismissDialog();
                    }
                }

                @Override
                public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                    if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                        dismissDialog();
                        finish();
                    }
                }

                @Override
                public void onStartUseCarFaild() {
                    if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                        dismissDialog();
                    }
                }

                @Override
                public void onAuthTimeOut() {
                    if(!SystemUtils.isActivityDestory(OfficeForBResultActivity.this)){
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Shows the given text as a notice with a single button that only closes the dialog.
     */
    private void showMeetForThreeDialog(String meetForThreeDialog) {
        final AlertDialog builder = new AlertDialog(this).builder();
        builder.setTitle(getString(R.string.notify_title_str)).setMsg(meetForThreeDialog);

        builder.setPositiveButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * A cost string equal to zero takes the balance payment path without opening the pay dialog;
     * any other cost, or an empty one, opens the pay dialog with the order id, cost and balance
     * read in initView.
     */
    private void toPay(){

        if(activityOrderBean != null){
            if(!Utils.isEmpty(activityOrderBean.getP13()) && Double.valueOf(activityOrderBean.getP13()) == 0){
                intSurePayWithBalance();
            }else{


                PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(OfficeForBResultActivity.this,
                        activityOrderBean.getP1(), "pay", activityOrderBean.getP13(), String.valueOf(balance));
                payOrRechargeDialog.setTvPayTypeStr(R.string.insure_pay_str);
                payOrRechargeDialog.show(new PayOrRechargeDialog.OnGetPayWayListener() {
                    @Override
                    public void onStartGetPay() {
                        showDialog("");
                    }

                    @Override
                    public void onGetPaySucessed(boolean isSucess) {
                        dismissDialog();
                    }
                });
                payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                    @Override
                    public void onOrderStartPay() {
                        showDialog("");
                    }

                    // A successful payment stops the countdown before refreshing; once the refresh
                    // sees a status other than "0", the timer is cancelled again and dropped.
                    @Override
                    public void onOrderPaySucess(int payWay) {
                        dismissDialog();
                        if(null != timer){
                            timer.cancel();
                        }
                        initActivityOrder();
                        ToastUtils.show(OfficeForBResultActivity.this, getResources().getText(R.string.pay_sucess_str));
                        OrderManager.instance().queryNotPayOrder();
                        if(OrderManager.instance().getOrderListUpdateListener() != null){
                            OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                        }
                    }

                    @Override
                    public void onOrderPayFaild(String couponStatus, String msg) {

                        // Coupon status "1" only shows the message, "2" also tells the coupon
                        // failure listener and closes the screen, and "3" refreshes the order; the
                        // progress dialog is dismissed in every case.
                        if("1".equals(couponStatus)){
                            ToastUtils.show(OfficeForBResultActivity.this, msg);
                        }else if("2".equals(couponStatus)){

                            ToastUtils.show(OfficeForBResultActivity.this, msg);
                            if(ListenerManager.instance().getOnFayFailedForCouponListener() != null){
                                ListenerManager.instance().getOnFayFailedForCouponListener().onPayFailed();
                            }

                            finish();
                        }else if("3".equals(couponStatus)) {
                            if(activityOrderBean != null){
                                initActivityOrder();
                            }
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onPayDataGetSucess() {
                        dismissDialog();
                    }

                    @Override
                    public void onGetpayOrderSucess() {
                        initActivityOrder();
                    }
                });
            }
        }

    }

    /**
     * Pays the order from the balance. Success shows a toast, refreshes and updates the order
     * list; coupon status "1" and "2" behave like the pay dialog's failure cases.
     */
    private void intSurePayWithBalance() {
        PayManager.inSurePayWithBalance(OfficeForBResultActivity.this, activityOrderBean.getP1(), new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                showDialog("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    if ("1".equals(response.getData().getIsBalancePay())) {

                        UmengEventStatisticsManager.instance().onEvent("0000802");

                        ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.pay_sucess_str));

                        if (activityOrderBean != null) {
                            initActivityOrder();
                        }

                        if(OrderManager.instance().getOrderListUpdateListener() != null){
                            OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                        }

                    } else if ("1".equals(response.getData().getCouponStatus())) {
                        ToastUtils.show(getApplicationContext(), response.getData().getCouponMsg());
                    } else if ("2".equals(response.getData().getCouponStatus())) {
                        ToastUtils.show(getApplicationContext(), response.getData().getCouponMsg());
                        if(ListenerManager.instance().getOnFayFailedForCouponListener() != null){
                            ListenerManager.instance().getOnFayFailedForCouponListener().onPayFailed();
                        }
                        finish();
                    } else {

                        if (response == null || Utils.isEmpty(response.getMessage())) {
                            ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.order_pay_faild_str));
                        } else {
                            // A message containing "[-802]" triggers a refresh instead of a toast;
                            // other non-empty messages are not shown.
                            if (response.getMessage().contains("[-802]")) {
                                if (activityOrderBean != null) {
                                    initActivityOrder();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown keeps its onFinish from running after destruction, and removing
        // the runnable stops the timed refresh from reposting itself.
        super.onDestroy();
        if(null != timer){
            timer.cancel();
        }
        mHandler.removeCallbacks(runnable);
    }
}
