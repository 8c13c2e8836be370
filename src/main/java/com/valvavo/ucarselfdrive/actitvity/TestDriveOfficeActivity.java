/*
 * Shows a booking confirmation screen for the car, time and rail passed in as a serialized
 * TestDriveDataParams extra, gets a price quote from the server and then submits the booking.
 * getResultCost posts the current selection (auto-select flag, chosen order discount or coupon) to
 * the price endpoint and rebuilds the package, discount, coupon and final-price views from the
 * reply. It runs again when the coupon changes (EventBus event or payment-failed listener) and
 * when a discount is picked in ChooseDiscountDialog. The shared fields currentCoupon and
 * chooseOrderDiscountBean are kept mutually exclusive, and goRentCar sends them with the last
 * quoted price to the booking endpoint, mapping bracketed error codes in a failed reply to
 * dialogs. The EventBus registration and coupon listener set up at start are both released in
 * onDestroy.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ActivitysDiscountBean;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.FreeLongBean;
import com.valvavo.ucarselfdrive.bean.GetTestDriveOrderPriceMsg;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.GetPreBookOrderPriceMsgParams;
import com.valvavo.ucarselfdrive.bean.request.TestDriveDataParams;
import com.valvavo.ucarselfdrive.bean.response.FreeLongOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.GetTestDriveOrderPriceMsgResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnFayFailedForCouponListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 办公车
 *
 */
public class TestDriveOfficeActivity extends BaseActivity implements android.view.View.OnClickListener{
    //title
    private ImageButton ibtitleleft;
    /**
     * Set to empty text in initView, so the title bar shows no title on this screen.
     */
    private TextView tvTitle;
    /**
     * Hidden in initView, although it still gets a click listener.
     */
    private TextView tv_title_right;

    //content
    private TextView tvPackageTitle;
    //价格明细
    private TextView tvPackageKm;// 套餐标准
    /**
     * Shows the package price from each quote, prefixed with the yuan sign.
     */
    private TextView tvPackageFee;// 套餐费用
    //优惠明细
    private LinearLayout linDiscountContant;
    //优惠卷
    private RelativeLayout rlChooseCoupone;
    /**
     * Coupon the user picked. Sent as the coupon id in both the price and booking requests. Set by
     * getCoupon and cleared by the coupon-clearing event, by a payment failure, and by
     * getResultCost whenever a real discount is selected.
     */
    private Coupon currentCoupon;
    /**
     * Shows one of three states: the coupon deduction, the number of usable coupons, or that none
     * are usable.
     */
    private TextView tv_coupon_choose_info;

    /**
     * Read once from the launching intent. Both requests read it without a null check, so the
     * extra must be present.
     */
    private TestDriveDataParams testDriveDataParams;
    /**
     * Three slots. initView fills only the first two: the account balance as text, and an empty
     * string.
     */
    private String[] balance;

    /**
     * Discount row. Shown only when the first reply that carries a discount list has at least one
     * entry.
     */
    private RelativeLayout rlChooseDiscount;
    /**
     * Created lazily on the first tap of the discount label and kept afterwards. Later quotes and
     * coupon events can then move its selection with setSelect or setSelectNull.
     */
    private ChooseDiscountDialog chooseDiscountDialog;
    private TextView tvDiscountChooseInfo;
    /**
     * Arrow that shows the discount label can be tapped. Visible only when a real discount exists
     * besides the no-discount entry.
     */
    private ImageView ivHasdiscount;

    /**
     * Final cost from the latest successful quote. goRentCar sends it as the booking price, so the
     * booking carries the price last shown. It stays null until a quote succeeds.
     */
    private String resultPrice;//试驾最后费用
    private TextView tvFinalPay;//最后费用

    /**
     * Must be checked before goRentCar will submit a booking.
     */
    private CheckBox cbAgree;//同意协议
    private TextView tvGoProtocol;
    /**
     * Tapping this starts the booking through goRentCar.
     */
    private TextView tvOfficeCar;//办公出行

    /**
     * Discount choices. Filled from the first reply that returns a list, then kept, so later
     * quotes do not replace it. This code puts an entry with index "-100" at position 0 to stand
     * for no discount.
     */
    private List<OrderDiscountBean> orderDiscountBeanList;
    /**
     * Selected discount, possibly the "-100" no-discount entry. Only an entry with any other index
     * is sent as orderDiscountIndex.
     */
    private OrderDiscountBean chooseOrderDiscountBean;
    private TextView tvCallCustomServer;//拨打电话
    private LayoutInflater inflater;
    private GetTestDriveOrderPriceMsg getTestDriveOrderPriceMsg;
    /**
     * Coupons the user can pick. Replaced only by a reply whose P4 is empty; otherwise the
     * previous list stays.
     */
    private ArrayList<Coupon> couponsList;

    /**
     * Protocol page address and title from the latest quote, opened by the protocol link. While
     * empty, the link does nothing.
     */
    private String rentUrl ="";
    private String rentTitle ="";//title
    /**
     * Page-level help icon that opens CouponHelpDialog. Each discount row inflated later has its
     * own local icon with the same id.
     */
    private ImageView ivHelp;
    private String orderId = "";
    /**
     * Activity discount rows from the latest quote, rebuilt into linDiscountContant on every
     * reply.
     */
    private ArrayList<ActivitysDiscountBean> activityDiscount;

    private TextView tvOrderDes;
    private TextView tvOrderStatus;

    /**
     * Sent with each price request. Starts at "1" and is set to "0" after the first successful
     * reply, so only the first reply fills the header views.
     */
    private String autoSelect = "1";// 1 系统自动选中  0用户自己选中

    //标题下文字
    private TextView tvCarType;
    private TextView tvStartDate;
    private TextView tvReturnCarDate;
    private TextView tvPickcarNode;
    private TextView tvReturnCarNode;
    /**
     * The two labels next to the pick-up and return node names are set from code when the first
     * quote arrives.
     */
    private TextView tvSentcarTitle;
    private TextView tvReturncarTitle;
    private TextView tvPackageOverDescripiton;


    /**
     * Layout for the title bar, supplied to BaseActivity.
     */
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    /**
     * Layout for the content area below the title bar.
     */
    @Override
    public int setContentView() {
        return R.layout.activity_testdrive_des;
    }

    /**
     * Looks up every view, sets the fixed texts, reads the intent extra and starts the first price
     * request. The extra must be read before getResultCost, which uses it straight away.
     */
    @Override
    public void initView() {
        // The guard avoids registering twice, since EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reports the analytics event for opening this screen. A successful booking reports a
        // different id.
        UmengEventStatisticsManager.instance().onEvent("0001100");
        inflater = LayoutInflater.from(this);
        //title
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right2);
        // Hides the divider under the shared title bar on this screen.
        View view = findViewById(R.id.title_under_line);
        view.setVisibility(View.GONE);

        //标题下层文字
        tvCarType = (TextView) findViewById(R.id.tv_car_type);
        tvPackageKm = (TextView) findViewById(R.id.tv_package_km);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvPickcarNode = (TextView) findViewById(R.id.tv_pickcar_node);
        tvReturnCarDate = (TextView) findViewById(R.id.tv_return_car_date);
        tvPackageOverDescripiton= (TextView) findViewById(R.id.tv_package_over_description);
        tvSentcarTitle = (TextView) findViewById(R.id.tv_sentcar_title);
        tvReturncarTitle = (TextView) findViewById(R.id.tv_returncar_title);


        //折扣
        rlChooseDiscount= (RelativeLayout) findViewById(R.id.rl_choose_discount);

        tvCallCustomServer= (TextView) findViewById(R.id.tv_call_custom_server);
        tvFinalPay = (TextView) findViewById(R.id.tv_final_pay);
        tvPackageFee = (TextView) findViewById(R.id.tv_package_fee);
        cbAgree= (CheckBox) findViewById(R.id.cb_agree);
        tvGoProtocol= (TextView) findViewById(R.id.tv_go_protocol);
        tvOfficeCar= (TextView) findViewById(R.id.tv_office_car);
        rlChooseCoupone = (RelativeLayout) findViewById(R.id.rl_choose_coupone);
        linDiscountContant= (LinearLayout) findViewById(R.id.lin_discount_contant);
        tvDiscountChooseInfo= (TextView) findViewById(R.id.tv_discount_choose_info);
        ivHasdiscount= (ImageView) findViewById(R.id.iv_hasdiscount);
        tv_coupon_choose_info = (TextView) findViewById(R.id.tv_coupon_choose_info);
        tvOrderStatus= (TextView) findViewById(R.id.tv_order_status);
        tvOrderDes= (TextView) findViewById(R.id.tv_order_des);
        ivHelp= (ImageView) findViewById(R.id.iv_help);
        tvPackageTitle = (TextView) findViewById(R.id.tv_package_title);


        tvTitle.setText("");
        tv_title_right.setVisibility(View.GONE);
        // The balance string is the user's current balance, taken from UserDataHelper at open
        // time.
        balance = new String[3];
        balance[0] = String.valueOf(UserDataHelper.instance(this).getBalance());
        balance[1] ="";


        //包租和办公固定
        tvPackageTitle.setText("套餐费用");
        tvOrderStatus.setText("确认订单");
        tvOrderDes.setText("确认订单后，请尽快支付");

        // tvReturnCarNode is looked up after this but still before the request, so the
        // asynchronous reply can fill it.
        testDriveDataParams= (TestDriveDataParams) getIntent().getSerializableExtra("TestDriveDataParams");
        //标题下文字
        tvReturnCarNode = (TextView) findViewById(R.id.tv_return_car_node);
        // First quote, sent with autoSelect "1", so the server picks the defaults.
        getResultCost();//请求价格
    }

    /**
     * Receives a Coupon posted on EventBus and runs on the main thread. A coupon with id "-100"
     * only clears the coupon and keeps any discount. Any other coupon, including null, replaces
     * currentCoupon, drops the chosen discount and clears the dialog's selection. It then asks for
     * a new quote. For example, with discount "2" active, picking coupon "C1" sends only couponId
     * C1.
     */
    @Subscribe(priority=20,threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        if(coupon != null && "-100".equals(coupon.getId())){
            currentCoupon = null;
            getResultCost();
        }else{
            currentCoupon= coupon;
            chooseOrderDiscountBean = null;
            // The dialog exists only after the user has opened it once.
            if(chooseDiscountDialog != null){
                chooseDiscountDialog.setSelectNull();
            }
            getResultCost();
        }
    }

    /**
     * Besides the click listeners, sets the coupon payment-failed callback on ListenerManager.
     * onDestroy resets it to null.
     */
    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(this);
        tvGoProtocol.setOnClickListener(this);
        tvOfficeCar.setOnClickListener(this);
        rlChooseCoupone.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        tvDiscountChooseInfo.setOnClickListener(this);
        tvCallCustomServer.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        // After a failed payment the coupon is dropped and the price is quoted again without it.
        ListenerManager.instance().setOnFayFailedForCouponListener(new OnFayFailedForCouponListener() {
            @Override
            public void onPayFailed() {
                currentCoupon = null;
                getResultCost();
            }
        });
    }

    /**
     * Builds the price request from the user, the booking parameters and the current selection,
     * and renders the reply. The discount is checked first: a real discount clears currentCoupon,
     * so only its index is sent. A coupon is sent only when no real discount is chosen, and it
     * clears chooseOrderDiscountBean. Example: discount index "2" with coupon C1 gives
     * orderDiscountIndex "2" and no coupon. The "-100" entry with C1 gives couponId C1.
     */
    private void getResultCost(){
        // Progress indicator. The success callback hides it first.
        showDialog("");
        //获取价格
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final GetPreBookOrderPriceMsgParams getPreBookOrderPriceMsgParams = new GetPreBookOrderPriceMsgParams();
        getPreBookOrderPriceMsgParams.setUserId(userInfo.getUserId());
        getPreBookOrderPriceMsgParams.setPhone(userInfo.getPhone());
        getPreBookOrderPriceMsgParams.setAutoSelect(autoSelect);//// 1 系统自动选中  0用户自己选中

        getPreBookOrderPriceMsgParams.setCityOperatorId(testDriveDataParams.getCityOperatorId());
        getPreBookOrderPriceMsgParams.setBeginTime(testDriveDataParams.getBeginTime());
        getPreBookOrderPriceMsgParams.setCarTypeId(testDriveDataParams.getCarTypeId());
        getPreBookOrderPriceMsgParams.setTakeCarService(testDriveDataParams.getTakeCarService());
        getPreBookOrderPriceMsgParams.setFixedPriceId(testDriveDataParams.getFixedPriceId());
        getPreBookOrderPriceMsgParams.setRailId(testDriveDataParams.getRailId());
        if(chooseOrderDiscountBean!=null) {
            if (!"-100".equals(chooseOrderDiscountBean.getIndex())) {
                currentCoupon=null;
                getPreBookOrderPriceMsgParams.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
            }
        }
        if(currentCoupon != null){
            chooseOrderDiscountBean = null;
            getPreBookOrderPriceMsgParams.setCouponId(currentCoupon.getId());
        }
        NetworkManager.instance().doPost(getPreBookOrderPriceMsgParams, UrlConstants.TEST_DRIVE_GETTESTDRIVEORDERPRICEMSG_URL,
                GetTestDriveOrderPriceMsgResponse.class,new ResultCallBack<GetTestDriveOrderPriceMsgResponse>(){


                    @Override
                    public void onDataReturn(GetTestDriveOrderPriceMsgResponse response) {
                        dismissDialog();
                        // A failed or empty reply leaves every view as it was.
                        if(NetworkManager.instance().isSucess(response)&&response.getData()!=null) {
                            getTestDriveOrderPriceMsg = response.getData();
                            // The header is filled only on the first reply, which is when
                            // autoSelect is still "1".
                            if(autoSelect.equals("1")) {
                                //套餐
                                if (Utils.isEmpty(getTestDriveOrderPriceMsg.getLimitKm())||(0.0== Double.valueOf(getTestDriveOrderPriceMsg.getLimitKm()))) {
                                    tvPackageKm.setText(R.string.no_limted_drive_distance_str);
                                    tvPackageOverDescripiton.setText(R.string.over_cost_str_for_no_limted_distance_package_str1);
                                } else {
                                    tvPackageKm.setText(getTestDriveOrderPriceMsg.getLimitKm() + "公里");
                                }

                                //标题下车型地点时间
                                tvCarType.setText(getTestDriveOrderPriceMsg.getChoseCarName());
                                tvStartDate.setText(getTestDriveOrderPriceMsg.getBeginTime());
                                tvReturnCarDate.setText(getTestDriveOrderPriceMsg.getEndTime());
                                tvPickcarNode.setText(getTestDriveOrderPriceMsg.getChoseNodeName());
                                tvSentcarTitle.setText("取车网点");
                                tvReturnCarNode.setText(getTestDriveOrderPriceMsg.getEndRailName());
                                tvReturncarTitle.setText("还车网点");
                            }

                            // Later requests report that the user made the choice, so the server
                            // no longer picks defaults.
                            autoSelect = "0";
                            rentUrl = getTestDriveOrderPriceMsg.getUrl();
                            rentTitle = getTestDriveOrderPriceMsg.getTitle();
                            // The protocol title is wrapped in Chinese book-title brackets.
                            tvGoProtocol.setText("《" + rentTitle + "》");

                            //折扣信息
                            if(orderDiscountBeanList == null) {
                                orderDiscountBeanList = getTestDriveOrderPriceMsg.getOrderDiscountList();
                                if(orderDiscountBeanList != null && orderDiscountBeanList.size() > 0){
                                    rlChooseDiscount.setVisibility(View.VISIBLE);
                                    OrderDiscountBean orderDiscountBean = new OrderDiscountBean();
                                    orderDiscountBean.setIndex("-100");
                                    orderDiscountBean.setName("不使用折扣");
                                    orderDiscountBeanList.add(0,orderDiscountBean);
                                }else{
                                    rlChooseDiscount.setVisibility(View.GONE);
                                }
                            }
                            // Size above 1 means at least one real discount besides the inserted
                            // entry. For example, two server discounts give size 3, which enables
                            // the label.
                            if(orderDiscountBeanList != null && 1 < orderDiscountBeanList.size()){
                                tvDiscountChooseInfo.setEnabled(true);
                                ivHasdiscount.setVisibility(View.VISIBLE);
                                // The server's best discount is matched by index and becomes the
                                // selection on every reply, replacing whatever was chosen before.
                                // If no index matches, the selection and label stay unchanged.
                                if(!Utils.isEmpty(getTestDriveOrderPriceMsg.getBestDiscount())) {
                                    for (OrderDiscountBean orderDiscountBean : orderDiscountBeanList) {
                                        if (getTestDriveOrderPriceMsg.getBestDiscount().equals(orderDiscountBean.getIndex())) {
                                            chooseOrderDiscountBean = orderDiscountBean;
                                            tvDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
                                            // Keeps an already created dialog in step with the
                                            // server's pick.
                                            if(chooseDiscountDialog != null){
                                                chooseDiscountDialog.setSelect(chooseOrderDiscountBean.getIndex());
                                            }
                                            break;
                                        }
                                    }
                                }else{
                                    // Only the label changes here. chooseOrderDiscountBean keeps
                                    // its previous value.
                                    tvDiscountChooseInfo.setText("不使用折扣");
                                }
                            }else{
                                // Nothing to choose, so the label stops taking taps.
                                tvDiscountChooseInfo.setEnabled(false);
                                ivHasdiscount.setVisibility(View.GONE);
                            }

                            //优惠卷信息
                            if (Utils.isEmpty(getTestDriveOrderPriceMsg.getP4())) {
                                //表示所用选中的优惠卷不可用
                                couponsList = getTestDriveOrderPriceMsg.getCouponsList();
                            }
                            // With a coupon applied, P4 is shown as the deduction, for example
                            // "￥-10".
                            if (currentCoupon != null) {
                                tv_coupon_choose_info.setText("￥-" + getTestDriveOrderPriceMsg.getP4());
                                tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.white));
                            } else if (couponsList != null && couponsList.size() > 0) {
                                // While a real discount is active, the row uses the "available"
                                // background instead of the "in use" one. It stays tappable, and
                                // picking a coupon drops the discount in getCoupon.
                                if(chooseOrderDiscountBean !=null && !"-100".equals(chooseOrderDiscountBean.getIndex())){
                                    tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_able_background);
                                }else {
                                    tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                                }
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.white));
                                rlChooseCoupone.setEnabled(true);
                                tv_coupon_choose_info.setText("您有" + couponsList.size() + "张可用优惠券");
                            } else {
                                rlChooseCoupone.setEnabled(false);
                                tv_coupon_choose_info.setText("无可用优惠券");
                                tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.black_gray_color));
                            }

                            tvPackageFee.setText("￥" + getTestDriveOrderPriceMsg.getPackagePrice());//套餐费用
                            // Kept for goRentCar, which sends this exact value as the booking
                            // price.
                            resultPrice = getTestDriveOrderPriceMsg.getResultCost();
                            activityDiscount = getTestDriveOrderPriceMsg.getActivityDiscountList();
                            tvFinalPay.setText("￥" + getTestDriveOrderPriceMsg.getResultCost());

                            //优惠内容
                            linDiscountContant.removeAllViews();
                            if (activityDiscount != null && activityDiscount.size() > 0) {
                                linDiscountContant.setVisibility(View.VISIBLE);
                                for (final ActivitysDiscountBean disCountBean : activityDiscount) {
                                    // Inflated without a parent and added afterwards. One row per
                                    // activity discount, showing name P9_3 and amount P9_2 at
                                    // 13dp.
                                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item,null);
                                    linDiscountContant.addView(view);
                                    TextView txDiscountName = (TextView) view.findViewById(R.id.tx_discount_name);
                                    TextView tvOfficialDiscount = (TextView) view.findViewById(R.id.tv_official_discount);
                                    // Local icon inside the row. It hides the page-level ivHelp
                                    // field within this loop.
                                    ImageView ivHelp= (ImageView) view.findViewById(R.id.iv_help);
                                    txDiscountName.setText(disCountBean.getP9_3());
                                    tvOfficialDiscount.setText(disCountBean.getP9_2());
                                    txDiscountName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                    tvOfficialDiscount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                    // Only the two service-fee rows, matched by their exact label
                                    // text, get a help icon. It opens the matching description,
                                    // toHomeDes or returnHomeDes, in a LongRentInfoDialog.
                                    if("上门取车服务费".equals(disCountBean.getP9_3())||"送车上门服务费".equals(disCountBean.getP9_3())){
                                        final String dialogTitle = disCountBean.getP9_3();
                                        final String descUrl;
                                        if("上门取车服务费".equals(disCountBean.getP9_3())){
                                            descUrl =getTestDriveOrderPriceMsg.getToHomeDes();
                                        }else{
                                            descUrl =getTestDriveOrderPriceMsg.getReturnHomeDes();
                                        }
                                        ivHelp.setVisibility(View.VISIBLE);
                                        ivHelp.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // With no description address, tapping the icon does
                                                // nothing.
                                                if (!Utils.isEmpty(descUrl)) {
                                                    LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(TestDriveOfficeActivity.this, dialogTitle, descUrl);
                                                    longRentInfoDialog.show();
                                                }

                                            }
                                        });
                                    }else{
                                        ivHelp.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                linDiscountContant.setVisibility(View.GONE);
                            }
                        }
                    }


                    // Leaves error handling to the base callback and leaves the price views
                    // unchanged.
                    @Override
                    public void onError(VolleyError error, String errString) {
                        super.onError(error, errString);
                    }

                });
        
    }

    /**
     * Dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_office_car) {
            try {
                // A ParseException from goRentCar is only printed, and the screen stays open.
                goRentCar();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (i == R.id.ib_title_left) {
            finish();

        }  else if (i == R.id.tv_call_custom_server) {
            // The service number comes from preferences under "service_phone". If it is empty, no
            // call dialog appears.
            String servicePhone = PreferencesUtils.getString(this, "service_phone");
            if (!Utils.isEmpty(servicePhone)) {
                UserDataHelper.instance(this).showCallPhoneDialog(this, servicePhone);
            }

        } else if (i == R.id.iv_help) {
            CouponHelpDialog couponHelpDialog = new CouponHelpDialog(this);
            couponHelpDialog.show();

        } else if (i == R.id.tv_go_protocol) {
            // Before the first quote rentUrl is empty, so the protocol page cannot be opened yet.
            if (!Utils.isEmpty(rentUrl)) {
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("TITLE", rentTitle);
                Uri uri = Uri.parse(rentUrl);
                intent.setData(uri);
                startActivity(intent);
            }

        } else if (i == R.id.tv_discount_choose_info) {
            chooseDiscount();

        } else if (i == R.id.rl_choose_coupone) {
            // The coupon list goes to the picker as an extra. A Coupon posted back on EventBus
            // reaches getCoupon. With no coupons the row does nothing.
            if (couponsList != null && !couponsList.isEmpty()) {
                Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                intent.putExtra("coupons", couponsList);
                startActivity(intent);
            }

        }
    }

    /**
     * Opens the discount picker, creating it on first use with the list and the selection at that
     * moment. Later changes reach it through setSelect and setSelectNull. Choosing an entry stores
     * it, asks for a new quote and closes the dialog. Picking the "-100" entry sends no discount
     * index, so any coupon is kept.
     */
    private void chooseDiscount(){
        if(orderDiscountBeanList != null && orderDiscountBeanList.size() > 0){
            if(chooseDiscountDialog == null){
                chooseDiscountDialog = new ChooseDiscountDialog(TestDriveOfficeActivity.this,chooseOrderDiscountBean,orderDiscountBeanList, new ChooseDiscountDialog.DiscountPickListener() {
                    @Override
                    public void onChoose(OrderDiscountBean orderDiscountBean) {
                        try {
                            chooseOrderDiscountBean = orderDiscountBean;
                            getResultCost();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when the quote call throws, so the dialog closes in every
                        // case.
                        chooseDiscountDialog.dismiss();
                    }
                });
            }
            chooseDiscountDialog.show();
        }

    }

    /**
     * Checks in order: GPS first (otherwise the location permission flow starts), then the
     * agreement checkbox (otherwise a toast names the protocol), then posts the booking. It
     * depends on getResultCost having kept the coupon and the discount mutually exclusive, because
     * both are sent when both are set.
     */
    private void goRentCar() throws ParseException {
        if(!LocationAndMapManager.instance().isGpsOPen(this)){
            UserDataHelper.instance(this).checkerLocationPerimissionAndOperatorInfo(this,true);
        }else{
            if(!cbAgree.isChecked()){
                ToastUtils.show(this,"请先仔细阅读并同意"+ tvGoProtocol.getText().toString());
            }else{
                showDialog("");
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                final GetPreBookOrderPriceMsgParams getPreBookOrderPriceMsgParams = new GetPreBookOrderPriceMsgParams();
                getPreBookOrderPriceMsgParams.setCityOperatorId(testDriveDataParams.getCityOperatorId());
                getPreBookOrderPriceMsgParams.setCarTypeId(testDriveDataParams.getCarTypeId());
                getPreBookOrderPriceMsgParams.setUserId(userInfo.getUserId());
                getPreBookOrderPriceMsgParams.setPhone(userInfo.getPhone());
                // The last quoted final cost. It is null if no quote has succeeded.
                getPreBookOrderPriceMsgParams.setPrice(resultPrice);
                getPreBookOrderPriceMsgParams.setRailId(testDriveDataParams.getRailId());
                getPreBookOrderPriceMsgParams.setFixedPriceId(testDriveDataParams.getFixedPriceId());
                // The return rail is the same as the pick-up rail.
                getPreBookOrderPriceMsgParams.setEndRailId(testDriveDataParams.getRailId());
                getPreBookOrderPriceMsgParams.setTakeCarService(testDriveDataParams.getTakeCarService());
                if(currentCoupon != null){
                    getPreBookOrderPriceMsgParams.setCouponId(currentCoupon.getId());
                }
                if(chooseOrderDiscountBean != null){
                    if(!"-100".equals(chooseOrderDiscountBean.getIndex())){
                        getPreBookOrderPriceMsgParams.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
                    }
                }
                getPreBookOrderPriceMsgParams.setBeginTime(testDriveDataParams.getBeginTime());

                NetworkManager.instance().doPost(getPreBookOrderPriceMsgParams, UrlConstants.TEST_DRIVE_PREBOOKORDER_URL,FreeLongOrderResponse.class,
                        new ResultCallBack<FreeLongOrderResponse>(){


                            @Override
                            public void onDataReturn(FreeLongOrderResponse response) {
                                dismissDialog();
                                // On success: opens OfficeForBResultActivity with the new order
                                // id, refreshes unpaid orders, notifies the test-drive order
                                // listener if one is set, reports the analytics event and closes
                                // this screen.
                                if(NetworkManager.instance().isSucess(response)&&response.getData()!=null) {
                                    FreeLongBean freeLongBean= response.getData();
                                    ToastUtils.show(TestDriveOfficeActivity.this,"预约成功！");

                                    Intent intent = new Intent(TestDriveOfficeActivity.this, OfficeForBResultActivity.class);
                                    intent.putExtra("orderId", freeLongBean.getOrderId());
                                    startActivity(intent);

                                    OrderManager.instance().queryNotPayOrder();//查询订单
                                    if(ListenerManager.instance().getOnTestDriveOrderListener()!=null){
                                        ListenerManager.instance().getOnTestDriveOrderListener().onBookedFinished();
                                    }
                                    UmengEventStatisticsManager.instance().onEvent("0001101");
                                    finish();

                                }else if(response != null){
                                    if(BaseConstants.shouldCheckUseCertStatusOnApplunch() && UserDataManager.instance().isLogin()){
                                        UserDataHelper.instance(TestDriveOfficeActivity.this).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                                            @Override
                                            public void onDataUpdateFinished() {
                                                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                                                if(userInfo != null && userInfo.isCertNotUpload()){
                                                    showCertStatusDialog();
                                                }
                                            }
                                        },true);
                                    }else if(UserDataHelper.instance(TestDriveOfficeActivity.this).isBookCarError(response.getMessage()) && response.getMessage().contains("[-17]")){
                                        //[-17] 您尚未认证证件，不能进行下单
                                        UserDataHelper.instance(TestDriveOfficeActivity.this).startAuthenticationActivity(TestDriveOfficeActivity.this,testDriveDataParams.getCarTypeId(),testDriveDataParams.getCityOperatorId());
                                        return;
                                    }

                                    // Bracketed codes in the message are tried in order, and the
                                    // first match picks the dialog. Each dialog differs in its
                                    // button text and in what confirming does. Only the first two
                                    // set a cancel text. Any other message is shown as a toast.
                                    if(response.getMessage().contains("[-111]")){
                                        TestDriveRentFailedDialog testDriveRentFailedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "其他业务", response.getMessage());
                                        testDriveRentFailedDialog.setCancelText("知道了");
                                        testDriveRentFailedDialog.show();
                                        testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                            @Override
                                            public void onSure() {
                                                // Confirming refreshes the tab titles and the order
                                                // listener, if set, before closing.
                                                if(ListenerManager.instance().getOnRefushTabTitleListener()!=null){
                                                    ListenerManager.instance().getOnRefushTabTitleListener().onRefresh();
                                                }
                                                if(ListenerManager.instance().getOnTestDriveOrderListener()!=null){
                                                    ListenerManager.instance().getOnTestDriveOrderListener().onBookedFinished();
                                                }
                                                finish();
                                            }
                                        });
                                    }else if(response.getMessage().contains("[-113]")){
                                        TestDriveRentFailedDialog testDriveRentFailedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "重选时间", response.getMessage());
                                        testDriveRentFailedDialog.setCancelText("知道了");
                                        testDriveRentFailedDialog.show();
                                        testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                            @Override
                                            public void onSure() {
                                                finish();
                                            }
                                        });
                                    }else if(response.getMessage().contains("[-115]")){
                                        TestDriveRentFailedDialog testDriveRentFailedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "重新设置", response.getMessage());
                                        testDriveRentFailedDialog.show();
                                        testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                            @Override
                                            public void onSure() {
                                                finish();

                                            }
                                        });
                                    } else if(response.getMessage().contains("[-116]")){
                                        TestDriveRentFailedDialog testDriveRentFailedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "重选套餐", response.getMessage());
                                        testDriveRentFailedDialog.show();
                                        testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                            @Override
                                            public void onSure() {
                                                finish();

                                            }
                                        });
                                    }else if(response.getMessage().contains("[-317]")){
                                        TestDriveRentFailedDialog testDriveRentFailedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "查看", response.getMessage());
                                        testDriveRentFailedDialog.show();
                                        testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                            @Override
                                            public void onSure() {
                                                // Confirming opens the order list and closes this
                                                // screen.
                                                Intent intent = new Intent(TestDriveOfficeActivity.this, OrderListActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    }else if(response.getMessage().contains("[-118]")){
                                        TestDriveRentFailedDialog testDriveRentFailedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "查看", response.getMessage());
                                        testDriveRentFailedDialog.show();
                                        testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                            @Override
                                            public void onSure() {
                                                // Confirming notifies the order and car-update
                                                // listeners, if set, before closing.
                                                if (ListenerManager.instance().getOnTestDriveOrderListener() != null) {
                                                    ListenerManager.instance().getOnTestDriveOrderListener().onBookedFinished();
                                                }
                                                if (ListenerManager.instance().getOnUpdateTestDriveCarListener() != null) {
                                                    ListenerManager.instance().getOnUpdateTestDriveCarListener().onUpdate();
                                                }
                                                finish();
                                            }
                                        });
                                    }else {
                                        // The string concatenation turns a null message into the
                                        // text "null" instead of passing null on.
                                        ToastUtils.show(TestDriveOfficeActivity.this, response.getMessage() + "");
                                    }
                                }
                            }

                            @Override
                            public void onError(VolleyError error, String errString) {
                                // Network errors go to the base callback. No booking dialog is
                                // shown.
                                super.onError(error, errString);
                            }
                        });
            }
        }
    }

    /**
     * 显示实名未认证弹框
     */
    public void showCertStatusDialog(){
        // Alert asking the user to complete identity verification. The negative button calls the
        // activity's dismissDialog. The positive button opens UserInfoActivity.
        AlertDialog builder = new AlertDialog(this).builder();
        builder.setTitle(getString(R.string.notify_title_str));
        builder.setMsg(getString(R.string.please_auth_cert_in_persion_center));
        builder.setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }

        });
        builder.setPositiveButton(getResources().getString(R.string.go_to_cert_auth_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestDriveOfficeActivity.this, UserInfoActivity.class);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Unregisters from EventBus and clears the coupon payment-failed callback. Otherwise the
     * ListenerManager instance would keep a reference to this destroyed activity through the
     * anonymous listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        ListenerManager.instance().setOnFayFailedForCouponListener(null);
    }

}
