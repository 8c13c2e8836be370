/*
 * Runs a car-use application form: it loads booking defaults for the car id passed in the intent,
 * lets the user pick times, a start branch, a destination and reason tags, and posts the
 * application. Loading is chained: the prebook request fills the form through setViewData, which
 * then requests a price estimate, and the callback then loads the selectable start branches. Times
 * reach the form from a calendar screen through a callback on ListenerManager, and each new range
 * triggers a fresh price estimate. Submission checks the form locally, then routes the server
 * reply either to a coded error dialog or to handling by result code.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.FlowLayout;
import com.android.applibrary.ui.view.MySlideButton;
import com.android.applibrary.utils.EnglishCharFilter;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarPrebookMsg;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.ViewForApplyCarInfoInclude;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarPreBookMsgRequest;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarPredictPriceRequest;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarRailInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.StartApplyCarParams;
import com.valvavo.ucarselfdrive.bean.response.ApplyOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarPreBookMsgResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarPredictPriceResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarRailInfoResponse;
import com.valvavo.ucarselfdrive.manager.ApplyGovTimeSelectListener;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are the form state that the async callbacks and click handlers share; every one of
 * them is written and read on the UI thread.
 */
public class ApplyUseCarActivity extends BaseActivity {
    private EditText etApplyOutReason;
    private TextView txApplyDataStart, tvApplyDataEnd;
    private TextView txApplyStartAdd, txApplyArriveAdd;
    private LinearLayout llApplyUseName;
    private MySlideButton slideButton;
    private TextView btnApply;
    private TextView tvPreDictPrice;
    private EditText etApplyUseName;
    private InvoicePickDialog invoicePickDialog;
    private String carId;
    /**
     * Starts empty, so submission is blocked until either the prebook data or the branch picker
     * supplies a branch id.
     */
    private String startRailId = "";
    /**
     * Holds the branch names shown in the picker; it stays empty until the branch-list request
     * succeeds, and until then tapping the start address only shows a toast.
     */
    private ArrayList<String> applayUseCarRailList = new ArrayList<>();
    private FlowLayout flowLayout;
    /**
     * Holds at most three tags; the click handler on each tag enforces the limit, and
     * startApplyCar joins the tags with "|".
     */
    private List<String> selectlist = new ArrayList<>();//已选中的用车原因
    private List<String> list = new ArrayList<>();
    /**
     * Holds the last estimate the server returned; "0" is what gets submitted if no estimate ever
     * arrived.
     */
    private String predictPrice = "0";
    private long currentTime = System.currentTimeMillis();
    /**
     * The start time defaults to the current time and the return time defaults to 0, so
     * getPredictPrice sends nothing until a return time is set. startTime and endTime are not
     * epoch values: setViewData stores yyyyMMdd numbers in them.
     */
    private long startUseCarTime = currentTime, returnCarTime = 0, startTime = 0, endTime = 0;
    private TextView mTitleTextView;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_apply_use_car_layout;
    }

    @Override
    public void initView() {

        // The car id must be present: initApplyPrebookCarMsg loads nothing when it is empty, and
        // it is sent with every request made here.
        carId = getIntent().getStringExtra("car_id");
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText("提交申请");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        txApplyDataStart = (TextView) findViewById(R.id.tx_apply_data_start);
        tvApplyDataEnd = (TextView) findViewById(R.id.tv_apply_data_end);
        txApplyStartAdd = (TextView) findViewById(R.id.tx_apply_start_add);
        txApplyArriveAdd = (TextView) findViewById(R.id.tx_apply_arrive_add);
        etApplyUseName = (EditText) findViewById(R.id.et_apply_use_name);
        etApplyOutReason = (EditText) findViewById(R.id.et_apply_out_reason);
        tvPreDictPrice = (TextView) findViewById(R.id.tv_predict_price);
        llApplyUseName = (LinearLayout) findViewById(R.id.ll_apply_use_name);
        slideButton = (MySlideButton) findViewById(R.id.slide_button);
        btnApply = (TextView) findViewById(R.id.btn_apply);
        flowLayout = (FlowLayout) findViewById(R.id.fl_reasons);
        // Sets the name row's first visibility from the button; after this, the slide listener in
        // initListener keeps the row in step.
        if (slideButton.getChecked()) {
            llApplyUseName.setVisibility(View.VISIBLE);
        } else {
            llApplyUseName.setVisibility(View.GONE);
        }
        etApplyUseName.setFilters(new InputFilter[]{new EnglishCharFilter(8)});
        // Called last, so every view lookup above is done before the response callbacks write to
        // those views.
        initApplyPrebookCarMsg();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApplyCar();
            }
        });
        slideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes focus away from the reason field when the pay-type toggle is tapped.
                etApplyOutReason.clearFocus();
            }
        });
        slideButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                // Unchecking also clears the typed name, so a name entered earlier is not left
                // behind once the form is on the personal path.
                if (!slideButton.getChecked()) {
                    llApplyUseName.setVisibility(View.GONE);
                    etApplyUseName.getText().clear();
                } else {
                    llApplyUseName.setVisibility(View.VISIBLE);
                }
            }
        });
        txApplyArriveAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress(txApplyArriveAdd);
            }
        });
        txApplyDataStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constants.startDay and stopDay are shared static state, rebuilt on every tap and
                // filled before the calendar activity starts, so they carry the current range next
                // to the intent extras. The substrings read year from characters 0 to 3, month
                // from 5 to 6 and day from 8 to 9, so this code relies on TimeUtils.getTime
                // returning a string that begins yyyy-MM-dd.
                Constants.startDay = new DayTimeEntity(0, 0, 0, 0, false, "", "");
                Constants.stopDay = new DayTimeEntity(-1, -1, -1, -1, false, "", "");
                Constants.startDay.setDay(Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(8, 10)));
                Constants.startDay.setMonth(Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(5, 7)));
                Constants.startDay.setYear(Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(0, 4)));
                // The month position counts months from the month of startTime to the month of the
                // chosen day. startTime is yyyyMMdd, so startTime / 10000 gives yyyy and
                // (startTime % 10000) / 100 gives MM.
                Constants.startDay.setMonthPosition(monthLeft((int) (startTime / 10000), (int) ((startTime % 10000) / 100),
                        Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(0, 4)),
                        Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(5, 7))));

                // returnCarTime must already be nonzero here, which holds once setViewData has
                // stored the server's return time.
                Constants.stopDay.setDay(Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(8, 10)));
                Constants.stopDay.setMonth(Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(5, 7)));
                Constants.stopDay.setYear(Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(0, 4)));
                Constants.stopDay.setMonthPosition(monthLeft((int) (startTime / 10000), (int) ((startTime % 10000) / 100),
                        Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(0, 4)),
                        Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(5, 7))));
                Intent intent = new Intent(ApplyUseCarActivity.this, MonthTimeGovActivity.class);
                intent.putExtra("BEGIN_TIME", TimeUtils.getTime(startUseCarTime));
                intent.putExtra("END_TIME", TimeUtils.getTime(returnCarTime));
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("car_id", carId);
                startActivity(intent);
            }
        });
        // Does the same work as the start-date handler, so both labels open the same calendar with
        // the same range.
        tvApplyDataEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.startDay = new DayTimeEntity(0, 0, 0, 0, false, "", "");
                Constants.stopDay = new DayTimeEntity(-1, -1, -1, -1, false, "", "");

                Constants.startDay.setDay(Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(8, 10)));
                Constants.startDay.setMonth(Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(5, 7)));
                Constants.startDay.setYear(Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(0, 4)));
                Constants.startDay.setMonthPosition(monthLeft((int) (startTime / 10000), (int) ((startTime % 10000) / 100),
                        Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(0, 4)),
                        Integer.valueOf(TimeUtils.getTime(startUseCarTime).substring(5, 7))));

                Constants.stopDay.setDay(Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(8, 10)));
                Constants.stopDay.setMonth(Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(5, 7)));
                Constants.stopDay.setYear(Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(0, 4)));
                Constants.stopDay.setMonthPosition(monthLeft((int) (startTime / 10000), (int) ((startTime % 10000) / 100),
                        Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(0, 4)),
                        Integer.valueOf(TimeUtils.getTime(returnCarTime).substring(5, 7))));
                Intent intent = new Intent(ApplyUseCarActivity.this, MonthTimeGovActivity.class);
                intent.putExtra("BEGIN_TIME", TimeUtils.getTime(startUseCarTime));
                intent.putExtra("END_TIME", TimeUtils.getTime(returnCarTime));
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("car_id", carId);
                startActivity(intent);
            }
        });
        txApplyStartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker exists only after initApplyUseCarRailInfo has succeeded; before that,
                // and when the list is empty, the user gets a toast.
                if (applayUseCarRailList != null && applayUseCarRailList.size() > 0 && null != invoicePickDialog) {
                    invoicePickDialog.show();
                } else {
                    ToastUtils.show(ApplyUseCarActivity.this, getString(R.string.no_branch_info_str));
                }
            }
        });
        // Receives the range chosen in the calendar, stores both epoch times, refreshes both
        // labels and asks for a new estimate. The parameters hide the fields of the same names,
        // which is why the fields are written through ApplyUseCarActivity.this.
        ListenerManager.instance().setApplyGovTimeSelectListener(new ApplyGovTimeSelectListener() {
            @Override
            public void onTimeSelect(long startTime, long endTime) {
                ApplyUseCarActivity.this.startUseCarTime = startTime;
                ApplyUseCarActivity.this.returnCarTime = endTime;
                txApplyDataStart.setText(TimeUtils.getTimeMonthWeekHourMinter(ApplyUseCarActivity.this.startUseCarTime));
                tvApplyDataEnd.setText(TimeUtils.getTimeMonthWeekHourMinter(ApplyUseCarActivity.this.returnCarTime));
                getPredictPrice();
            }
        });
    }

    /**
     * Registers the POI callback before starting the search screen, so the callback is in place
     * before any result comes back.
     */
    private void selectAddress(final TextView txAddress) {
        etApplyOutReason.clearFocus();
        LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int poiType) {
                // A result changes the label only if both its title and address are non-empty and
                // its type is 1, the same type this method passes as poi_choose_type_key.
                if (!TextUtils.isEmpty(poiInfo.getPoiTitle()) && !TextUtils.isEmpty(poiInfo.getPoiAddress())) {
                    if (poiType == 1) {
                        txAddress.setText(poiInfo.getPoiTitle());
                    }
                }
            }
        });
        Intent intent = new Intent(this, SearchAddressActivity.class);
        intent.putExtra("poi_choose_type_key", 1);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 获取申请派车页面数据
     */
    private void initApplyPrebookCarMsg() {
        // The request is made only when a car id came in with the intent; with no car id the form
        // stays empty.
        if (!Utils.isEmpty(carId)) {
            showDialog("");
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            ApplyUseCarPreBookMsgRequest applyUseCarPreBookMsgRequest = new ApplyUseCarPreBookMsgRequest();
            applyUseCarPreBookMsgRequest.setUserId(userInfo.getUserId());
            applyUseCarPreBookMsgRequest.setPhone(userInfo.getPhone());
            applyUseCarPreBookMsgRequest.setCarId(carId);
            showDialog("");
            NetworkManager.instance().doPost(applyUseCarPreBookMsgRequest, UrlConstants.APPLY_USE_CAR_PREBOOK_MSG_URL, ApplyUseCarPreBookMsgResponse.class, new ResultCallBack<ApplyUseCarPreBookMsgResponse>() {
                @Override
                public void onDataReturn(ApplyUseCarPreBookMsgResponse response) {
                    dismissDialog();
                    // On success with data, the form is filled first and the branch list is
                    // requested afterwards; the branch request is never made when this request
                    // fails.
                    if (NetworkManager.instance().isSucess(response)) {
                        if (response.getData() != null) {
                            setViewData(response.getData());

                            //获取可用的起始网点
                            initApplyUseCarRailInfo();
                        }
                    }
                }

            });
        }
    }

    /**
     * 获取起始的支持网点数据
     */
    private void initApplyUseCarRailInfo() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyUseCarRailInfoRequest baseRequestParams = new ApplyUseCarRailInfoRequest();
        baseRequestParams.setUserId(userInfo.getUserId());
        baseRequestParams.setPhone(userInfo.getPhone());
        baseRequestParams.setCarId(carId);
        showDialog("");

        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.APPLY_USE_CAR_RAIL_LIST_URL, ApplyUseCarRailInfoResponse.class, new ResultCallBack<ApplyUseCarRailInfoResponse>() {
            @Override
            public void onDataReturn(final ApplyUseCarRailInfoResponse response) {
                dismissDialog();
                // On success, the picker is built from the returned names and the name-to-id map
                // from the same response is kept for onChoose.
                if (NetworkManager.instance().isSucess(response) && null != response) {
                    applayUseCarRailList = response.getRailNameList();
                    invoicePickDialog = new InvoicePickDialog(ApplyUseCarActivity.this, applayUseCarRailList);
                    invoicePickDialog.setListener(new InvoicePickDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String des) {
                            // Looks the chosen name up in getRailNameIdMap, so the id that gets
                            // submitted always comes from the same response as the list on screen.
                            startRailId = response.getRailNameIdMap().get(des);
                            txApplyStartAdd.setText(des);
                        }

                        @Override
                        public void onDismiss(Object object) {
                            // Dismissing is handled here by calling dismiss on the dialog.
                            invoicePickDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    //获取预估价格
    private void getPredictPrice() {
        // Returns early while either time is 0, so a form without both times never asks for a
        // price.
        if (0 == startUseCarTime || 0 == returnCarTime) {
            return;
        }

        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyUseCarPredictPriceRequest applyUseCarPredictPriceRequest = new ApplyUseCarPredictPriceRequest();
        // Phone and user id are filled in only when user info exists; the car id and times are
        // always sent.
        if (null != userInfo) {
            applyUseCarPredictPriceRequest.setPhone(userInfo.getPhone());
            applyUseCarPredictPriceRequest.setUserId(userInfo.getUserId());
        }
        applyUseCarPredictPriceRequest.setCarId(carId);
        if ((0 != startUseCarTime && 0 != returnCarTime)) {
            applyUseCarPredictPriceRequest.setBeginTime(String.valueOf(startUseCarTime));
            applyUseCarPredictPriceRequest.setEndTime(String.valueOf(returnCarTime));
        }
        NetworkManager.instance().doPost(applyUseCarPredictPriceRequest, UrlConstants.APPLY_USE_CAR_PREDICT_PRICE_URL, ApplyUseCarPredictPriceResponse.class, new ResultCallBack<ApplyUseCarPredictPriceResponse>() {
            @Override
            public void onDataReturn(ApplyUseCarPredictPriceResponse response) {
                // The label and predictPrice change only when the reply succeeds with a non-empty
                // price, so after a failure the previous estimate stays both on screen and in what
                // gets submitted.
                if (NetworkManager.instance().isSucess(response) && null != response.getData() && !Utils.isEmpty(response.getData().getPredictPrice())) {
                    // The same string is shown with a yuan sign and kept unchanged for submission.
                    tvPreDictPrice.setText("￥" + response.getData().getPredictPrice());
                    predictPrice = response.getData().getPredictPrice();
                }
            }

        });
    }

    private void setViewData(ApplyUseCarPrebookMsg data) {
        startUseCarTime = data.getStartUseCarTime();
        returnCarTime = data.getReturnCarTime();

        // Takes the first 8 characters after dashes are removed, so a value of the form yyyy-MM-dd
        // becomes the number yyyyMMdd. Both values must be non-null and hold at least 8 characters
        // once the dashes are gone.
        startTime = Long.valueOf(data.getLestTime().replace("-", "").substring(0, 8).trim());
        endTime = Long.valueOf(data.getLastTime().replace("-", "").substring(0, 8).trim());

        if (null != flowLayout) {
            // Clears the tags from any earlier call so they are not added twice.
            flowLayout.removeAllViews();
        }
        list = data.getSeasons();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Adds one tag view per reason; each view's listener captures its own text, so
                // toggling a tag adds or removes exactly that string.
                final TextView tv = (TextView) View.inflate(this, R.layout.item_apply_season, null);
                final String txStr = list.get(i);
                tv.setText(txStr);
                tv.setBackgroundResource(R.drawable.middle_color_round_background_5);
                flowLayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A second tap on a selected tag restores the unselected look and takes
                        // the tag out of the list.
                        if (selectlist.contains(txStr)) {
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackgroundResource(R.drawable.middle_color_round_background_5);
                            selectlist.remove(txStr);
                        } else {
                            // A fourth selection is refused with a toast and the tag keeps its
                            // look, so no more than three tags are ever stored.
                            if (selectlist != null && selectlist.size() >= 3) {
                                ToastUtils.show(ApplyUseCarActivity.this, "最多选择三个用车原因标签");
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.black_gray_color));
                                tv.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_5);
                                selectlist.add(txStr);
                            }
                        }
                    }
                });
            }
        }

            //车辆信息
            ViewForApplyCarInfoInclude viewIncludeForApplyCarInfo = new ViewForApplyCarInfoInclude(this, findViewById(R.id.include_car_info));
            if (data.getCarInfo() != null) {
                viewIncludeForApplyCarInfo.setData(data.getCarInfo());
            }


            //起始网点
            if (data.getApplyUseCarRailInfo() != null && !Utils.isEmpty(data.getApplyUseCarRailInfo().getRailName())) {
                txApplyStartAdd.setText(data.getApplyUseCarRailInfo().getRailName());
                startRailId = data.getApplyUseCarRailInfo().getRailId();
            }
            txApplyDataStart.setText(TimeUtils.getTimeMonthWeekHourMinter(startUseCarTime));
            tvApplyDataEnd.setText(TimeUtils.getTimeMonthWeekHourMinter(returnCarTime));

            //支付方式，1为个人，2为企业
            if (data.getSupportedPayType().equals("1")) {
                slideButton.setLeftGone();
                slideButton.setChecked(false);
                llApplyUseName.setVisibility(View.GONE);
                etApplyUseName.getText().clear();
            } else if (data.getSupportedPayType().equals("2")) {
                slideButton.setRightGone();
                slideButton.setChecked(true);
                llApplyUseName.setVisibility(View.VISIBLE);
            }

            // Uses the start and return times from the server, so an estimate is shown without the
            // user picking any time.
            getPredictPrice();


    }

    /**
     * 提交申请，根据支付方式走对应的逻辑
     */
    private void startApplyCar() {
        boolean isPersonalBussiness = false;
        String applyMsg = etApplyOutReason.getText().toString().trim();
        String payType;
        // An unchecked button means personal payment, which needs neither a reason nor a user
        // name.
        if (!slideButton.getChecked()) {
            payType = "200";//个人支付 此方式无需考虑是否有出行原因
            isPersonalBussiness = true;
        } else {
            //选中企业支付
            payType = "100";

            // Enterprise payment needs at least one tag or some typed reason text; the inner check
            // holds whenever the outer one does, so the toast appears exactly when both are
            // missing.
            if ((selectlist == null || selectlist.size() == 0) && Utils.isEmpty(applyMsg)) { //出行原因既没有选中也没填写
                if (Utils.isEmpty(applyMsg)) {
                    ToastUtils.show(this, "请输入出行原因");
                    return;
                }
            }
        }

        String applyUserName = etApplyUseName.getText().toString().trim();
        String endAddress = txApplyArriveAdd.getText().toString().trim();

        // Checks run in form order and stop at the first failure, with one toast each: start time,
        // return time, return after start, start branch, user name on enterprise only, then
        // destination.
        if (0 == startUseCarTime) {
            ToastUtils.show(this, getString(R.string.use_car_apply_nostarttime_str));
            return;
        }
        if (0 == returnCarTime) {
            ToastUtils.show(this, getString(R.string.use_car_apply_noendtime_str));
            return;
        }
        // The times are epoch values, so equal start and return times are refused as well as a
        // start after the return.
        if (startUseCarTime >= returnCarTime) {
            ToastUtils.show(this, getString(R.string.use_car_apply_time_wrong_str));
            return;
        }

        if (Utils.isEmpty(startRailId)) {
            ToastUtils.show(this, getString(R.string.use_car_apply_nostartadd_str));
            return;
        }

        if (!isPersonalBussiness && Utils.isEmpty(applyUserName)) {
            ToastUtils.show(this, getString(R.string.use_car_apply_user_name_str));
            return;
        }

        if (Utils.isEmpty(endAddress)) {
            ToastUtils.show(this, getString(R.string.use_car_apply_noendadd_str));
            return;
        }

        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        StartApplyCarParams startApplyCarRequest = new StartApplyCarParams();
        startApplyCarRequest.setUserId(userInfo.getUserId());
        startApplyCarRequest.setPhone(userInfo.getPhone());
        startApplyCarRequest.setCarId(carId);
        startApplyCarRequest.setApplyType(payType);
        startApplyCarRequest.setApplyUseTime(String.valueOf(startUseCarTime));
        startApplyCarRequest.setApplyEndTime(String.valueOf(returnCarTime));
        // The user name is sent only on the enterprise path, since on the personal path the field
        // is hidden and cleared.
        if (!isPersonalBussiness) {
            startApplyCarRequest.setUseCarUserName(applyUserName);
        }
        startApplyCarRequest.setApplyMsg(applyMsg);
        startApplyCarRequest.setStartRailId(startRailId);
        startApplyCarRequest.setEndAddress(endAddress);
        // Sends the last estimate the server returned, or "0" when none arrived.
        startApplyCarRequest.setPrice(predictPrice);

        // Joins the tags and then cuts the trailing separator; for example ["A","B"] builds
        // "A|B|", and cutting the last character leaves "A|B". No label is set when no tag is
        // selected.
        if (null != selectlist && selectlist.size() > 0) {
            String msgLable = "";
            for (String seleStr : selectlist) {
                msgLable += seleStr + "|";
            }
            startApplyCarRequest.setApplyMsgLable(msgLable.substring(0, msgLable.length() - 1));
        }
        showDialog("");
        NetworkManager.instance().doPost(startApplyCarRequest, UrlConstants.SUBMIT_APPLY_URL, ApplyOrderResponse.class, new ResultCallBack<ApplyOrderResponse>() {
            @Override
            public void onDataReturn(ApplyOrderResponse response) {
                dismissDialog();
                // A non-empty message is checked first against the recognised error texts, and a
                // match shows the error dialog even if the response would count as a success. A
                // message that is not recognised, or an empty message, falls through to the
                // success check.
                if (response != null && !Utils.isEmpty(response.getMessage())) {//如果是状态异常的提示
                    if (UserDataHelper.instance(ApplyUseCarActivity.this).isApplyPreBookCarError(response.getMessage())) {//判断是否是可识别的异常的提示
                        showApplyErrorDialog(response.getMessage());
                    } else if (NetworkManager.instance().isSucess(response)) {
                        dismissDialog();
                        hadlerApplyBookResult(response);
                    }
                } else if (NetworkManager.instance().isSucess(response)) {//其他成功类型
                    dismissDialog();
                    hadlerApplyBookResult(response);
                }
            }

        });
    }

    /**
     * A null data field ends here with no feedback. Codes "1" and "2" both show the server
     * message, report operator 1 to OrderManager and close the screen. Code "3" reloads the
     * unfinished order and closes only when that load succeeds. Code "4" shows a notice that
     * closes the screen from its button. Any other code leaves the screen as it is.
     */
    private void hadlerApplyBookResult(ApplyOrderResponse response) {
        if (null == response.getData()) {
            return;
        } else if ("1".equals(response.getData().getResultCode())) {
            ToastUtils.show(this, "" + response.getData().getMessage());
            OrderManager.instance().onApplyUseCarOperator(1);
            finish();
        } else if ("2".equals(response.getData().getResultCode())) {
            ToastUtils.show(this, "" + response.getData().getMessage());
            OrderManager.instance().onApplyUseCarOperator(1);
            finish();
        } else if ("3".equals(response.getData().getResultCode())) {
            // Shows the progress dialog in onStart and hides it on either outcome; on failure the
            // screen stays open so the user can try again.
            OrderManager.instance().initNoCompleteOrder(new OrderManager.OnInitNotCompeledOrderListener() {
                @Override
                public void onStart() {
                    showDialog("");
                }

                @Override
                public void onGetSucess(Order ucarOrder) {
                    dismissDialog();
                    finish();
                }

                @Override
                public void onFaild() {
                    dismissDialog();
                }
            });
        } else if ("4".equals(response.getData().getResultCode())) {
            // The screen closes only from the dialog's left button; closing the dialog any other
            // way leaves the form open.
            final CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(this,
                    response.getData().getMessage());
            commonCustomerCenterNoticeDialog.setTitle(getResources().getString(R.string.notice_str));
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(false);
            commonCustomerCenterNoticeDialog.setLeftButton("知道了", 0);
            commonCustomerCenterNoticeDialog.show();
            commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                    finish();
                }
            });
        }
    }

    /**
     * Returns the number of calendar months from the start month to the end month; the day is
     * ignored. Same year: May to August gives 8 - 5 = 3. Different years: November to February of
     * the next year gives 1 * 12 + 2 - 11 = 3. The same-year branch is the general formula with a
     * year difference of 0.
     */
    private int monthLeft(int startYear, int startMonty, int endYear, int endMonth) {
        int data;
        if (startYear == endYear) {
            data = endMonth - startMonty;
        } else {
            data = (endYear - startYear) * 12 + endMonth - startMonty;
        }
        return data;
    }

    /**
     * 展示异常类型
     *
     * @param message 服务端返回的异常提示
     */
    private void showApplyErrorDialog(String message) {

        // Markers are checked in order and the first match wins. The "[-1015]" branch and the
        // final fallback show only a toast, and the dialog built here is never shown for them.
        final CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(this,
                message);
        commonCustomerCenterNoticeDialog.setTitle(getResources().getString(R.string.notice_str));
        commonCustomerCenterNoticeDialog.setMessage(message);
        // This branch shows one button and sets no listener, so the screen stays open after the
        // dialog closes.
        if (message.contains("[-1011") || message.contains("[-1022]")) {//显示单按钮
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(false);
            commonCustomerCenterNoticeDialog.setLeftButton("知道了", 0);
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1012]")) {
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("更换车辆", 0);
            commonCustomerCenterNoticeDialog.setRightButton("知道了", 0);
            commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                @Override
                public void onLeftClick() {
                    // Reports operator 3 to OrderManager before closing, the same value the
                    // "[-1018]" branch sends for its matching button.
                    OrderManager.instance().onApplyUseCarOperator(3);
                    super.onLeftClick();
                    finish();
                }
            });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1013]")) {
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("去认证", 0);
            commonCustomerCenterNoticeDialog.setRightButton("知道了", 0);
            commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                    // The screen closes first and then the authentication screen is started, so
                    // returning from authentication does not land back on this form.
                    finish();

                    UserDataHelper.instance(ApplyUseCarActivity.this).startAuthenticationActivity(ApplyUseCarActivity.this, false, false,"","");

                }
            });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1014]")) {
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("知道了", 0);
            commonCustomerCenterNoticeDialog.setRightButton("去支付", 0);
            // Here the action sits on the right button, unlike the other two-button branches; it
            // opens the order list and closes this screen.
            commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                @Override
                public void onRightClick(String... args) {
                    super.onRightClick(args);
                    //去订单列表
                    Intent payIntent = new Intent(ApplyUseCarActivity.this, OrderListActivity.class);
                    startActivity(payIntent);
                    finish();
                }
            });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1015]")) {
            ToastUtils.show(this, message);
        } else if (message.contains("[-1016]")) {
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("查看", 0);
            commonCustomerCenterNoticeDialog.setRightButton("知道了", 0);
            commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                    //去订单列表
                    Intent payIntent = new Intent(ApplyUseCarActivity.this, OrderListActivity.class);
                    startActivity(payIntent);
                    finish();
                }
            });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1017]")) {
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("查看", 0);
            commonCustomerCenterNoticeDialog.setRightButton("知道了", 0);
            // Opens the application history with apply_type "0" but does not call finish, so this
            // form stays underneath.
            commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                    Intent intent = new Intent(ApplyUseCarActivity.this, ApplyUseCarHistoryActivity.class);
                    intent.putExtra("apply_type", "0");
                    startActivity(intent);
                }
            });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1018]")) {
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("更换车辆", 0);
            commonCustomerCenterNoticeDialog.setRightButton("重选时间", 0);
            // Only the left button has an action. The right button has no override here, so it
            // does whatever the listener's default does.
            commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                    OrderManager.instance().onApplyUseCarOperator(3);
                    finish();
                }
            });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-17]")) {
            // This branch shows no dialog: it closes the screen at once and opens authentication
            // with a different second flag than the "[-1013]" branch.
            finish();
            UserDataHelper.instance(this).startAuthenticationActivity(this, false, true,"","");
        } else {
            ToastUtils.show(this, message);
        }

    }
}
