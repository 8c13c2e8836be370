/*
 * Shows one car-use application in detail and lets the user act on it, either as the applicant
 * (apply_type "0") or as an approver (apply_type "1"). initView reads the application id and mode
 * from the Intent, binds every view and calls getData; a successful detail response goes to
 * setViewData, which stores it in mData and decides which rows, badges and buttons appear. The
 * click handlers set up in initListener branch on the same mode and mData's status code.
 * Cancelling, approving or rejecting posts a request and then calls getData again, so the screen
 * is rebuilt from the server's new state.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.FlowLayout;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarOderOAFlowData;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarOrderDetail;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarAdminApplyRequest;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarOrderCancelParams;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarOrderDetailRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarAdminApplyResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarCancelOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarOrderDetailResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

public class ApplyUseCarOrderDetailActivity extends BaseActivity {
    /**
     * Reason labels from the latest detail response; replaced on every setViewData call and used
     * only to build the chips in flowLayout.
     */
    private ArrayList<String> list;
    private FlowLayout flowLayout;
    /**
     * Detail currently on screen. It is assigned only in setViewData, so the button handlers and
     * the cancel and approve requests, which read its status and applyId, depend on a detail
     * response having arrived.
     */
    private ApplyUseCarOrderDetail mData;

    private TextView mTitleTextView;
    private String orderId;//订单id
    /**
     * Only "0" and "1" are tested; any other value, or a missing extra, matches neither branch, so
     * the buttons keep whatever visibility the layout gives them.
     */
    private String applyType;//0我的申请1待审批
    private TextView tvApplayUseCarPlateNumber, tvApplayUseCarPayType, tvApplayUseCarApplyTime, tvApplayUseCarAgreeTime;
    private LinearLayout llApplyAgreeTime, llApplyUseCarNotAgreeResion;
    private RelativeLayout llApplyUseCarOperatorBtns;
    private TextView tvApplayUseCarStartTime, tvApplayUseCarEndTime, tvApplyUseCarReason, tvApplyUseCarCost,
            tvTeminalAddress, tvApplyUseCarStartPosition, tvApplyUseCarPerson, tvApplyDapartMent, tvApplyUseCarNotAgreeResion;
    private LinearLayout llApplyUseCarPerson, llApplyUseCarRealityName, llApplyCarPlateNumber, llApplyUseCarCost;
    private TextView tvApplyUseCarRealityName;
    private View viewSplit;
    private LinearLayout llOaFlow, llOaFlowParent;
    private TextView tvBtnLeft, tvBtnRight;
    private TextView tvApplyStatus;
    private ImageView ivApplyStatus;
    private LinearLayout linFailedReason;
    private TextView tvApplyUseCarFailedReason;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_apply_usecar_order_detail;
    }

    @Override
    public void initView() {
        // Both extras are read as strings; a missing "order_id" makes getData skip the request
        // entirely and the screen stays unfilled.
        orderId = getIntent().getStringExtra("order_id");
        applyType = getIntent().getStringExtra("apply_type");

        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        // The title is cleared rather than set, so the bar shows only the back button.
        mTitleTextView.setText("");
        flowLayout = (FlowLayout) findViewById(R.id.fl_reasons);
        llApplyAgreeTime = (LinearLayout) findViewById(R.id.ll_apply_agree_time);
        llApplyUseCarOperatorBtns = (RelativeLayout) findViewById(R.id.rl_apply_use_car_operator_btns);
        llApplyUseCarNotAgreeResion = (LinearLayout) findViewById(R.id.ll_apply_use_car_not_agree_resion);
        tvApplayUseCarPlateNumber = (TextView) findViewById(R.id.tv_apply_car_plate_number);
        tvApplayUseCarPayType = (TextView) findViewById(R.id.tv_apply_use_car_pay_type);
        tvApplayUseCarApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvApplayUseCarAgreeTime = (TextView) findViewById(R.id.tv_apply_agree_time);
        tvApplayUseCarStartTime = (TextView) findViewById(R.id.tv_apply_use_car_start_time);
        tvApplayUseCarEndTime = (TextView) findViewById(R.id.tv_apply_use_car_end_time);
        tvApplyUseCarReason = (TextView) findViewById(R.id.tv_apply_use_car_resion);
        tvApplyUseCarCost = (TextView) findViewById(R.id.tv_apply_use_car_cost);
        tvTeminalAddress = (TextView) findViewById(R.id.tv_apply_use_car_temiler_position);
        tvApplyUseCarStartPosition = (TextView) findViewById(R.id.tv_apply_use_car_start_position);
        llApplyUseCarPerson = (LinearLayout) findViewById(R.id.ll_apply_use_car_person);
        tvApplyUseCarPerson = (TextView) findViewById(R.id.tv_apply_use_car_person);
        tvApplyDapartMent = (TextView) findViewById(R.id.tv_apply_dapartment);
        tvApplyUseCarNotAgreeResion = (TextView) findViewById(R.id.tv_apply_use_car_not_agree_resion);
        llApplyUseCarRealityName = (LinearLayout) findViewById(R.id.ll_apply_use_car_reality_name);
        tvApplyUseCarRealityName = (TextView) findViewById(R.id.tv_apply_use_car_reality_name);
        llApplyCarPlateNumber = (LinearLayout) findViewById(R.id.ll_apply_car_plate_number);
        llApplyUseCarCost = (LinearLayout) findViewById(R.id.ll_apply_use_car_cost);
        viewSplit = findViewById(R.id.view_split);
        llOaFlow = (LinearLayout) findViewById(R.id.ll_oa_flow);
        llOaFlowParent = (LinearLayout) findViewById(R.id.ll_oa_flow_parent);
        tvBtnLeft = (TextView) findViewById(R.id.tv_btn_left);
        tvBtnRight = (TextView) findViewById(R.id.tv_btn_right);
        tvApplyStatus = (TextView) findViewById(R.id.tv_apply_status);
        ivApplyStatus = (ImageView) findViewById(R.id.iv_apply_status);
        linFailedReason = (LinearLayout) findViewById(R.id.lin_failed_reason);
        tvApplyUseCarFailedReason = (TextView) findViewById(R.id.tv_apply_use_car_failed_reason);
        // Called last so that every field setViewData touches is already bound before a response
        // can arrive.
        getData();
    }

    /**
     * Fills the screen from one detail response and chooses button states. It can run many times
     * (first load and every refresh after cancel or approve), so anything it adds dynamically is
     * cleared first.
     */
    private void setViewData(ApplyUseCarOrderDetail data) {
        mData = data;
        tvApplayUseCarPlateNumber.setText(data.getPlateNumber());
        tvApplayUseCarPayType.setText(data.getPayType());
        tvApplayUseCarApplyTime.setText(data.getApplyTime());
        tvApplayUseCarAgreeTime.setText(data.getApplyPassTime());
        tvApplayUseCarStartTime.setText(data.getStartUseCarTime());
        tvApplayUseCarEndTime.setText(data.getReturnCarTime());
        tvApplyUseCarReason.setText(data.getApplyUseReason());
        // The price is shown with a yuan sign prefix; the whole cost row is hidden further down
        // when Utils.isEmpty reports the price empty.
        tvApplyUseCarCost.setText("￥" + data.getApplyPredictPrice());
        tvTeminalAddress.setText(data.getTerminalAddress());
        tvApplyUseCarStartPosition.setText(data.getStartAddress());
        tvApplyUseCarPerson.setText(data.getApplyPersionName());
        tvApplyDapartMent.setText(data.getApplyUserDepartment());
        tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(data.getApplyStatus()));
        // Clearing old chips keeps a refresh from appending a second copy of the reasons.
        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        list = data.getResion();
        if (list == null || list.isEmpty()) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            // One chip is inflated per reason, in list order; e.g. two reasons give two TextViews
            // side by side in the flow layout.
            for (int i = 0; i < list.size(); i++) {
                TextView tv = (TextView) View.inflate(this, R.layout.item_apply_season, null);
                String txStr = list.get(i);
                tv.setText(txStr);
                tv.setBackgroundResource(R.drawable.middle_color_round_background_5);
                flowLayout.addView(tv);
            }
        }
        // The real-name row appears only for pay type code "100"; if that code matches but the
        // name is empty, the row is shown with whatever text it already held.
        if (!Utils.isEmpty(data.getPayTypeWayCode()) && "100".equals(data.getPayTypeWayCode())) {
            llApplyUseCarRealityName.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(data.getApplyUseCarRealityName())) {
                tvApplyUseCarRealityName.setText(data.getApplyUseCarRealityName());
            }
        } else {
            llApplyUseCarRealityName.setVisibility(View.GONE);
        }
        // The agreement-time row is shown only when a pass time exists, otherwise collapsed.
        if (!Utils.isEmpty(data.getApplyPassTime())) {
            llApplyAgreeTime.setVisibility(View.VISIBLE);
            tvApplayUseCarAgreeTime.setText(data.getApplyPassTime());
        } else {
            llApplyAgreeTime.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(data.getFailedReason())) {
            linFailedReason.setVisibility(View.VISIBLE);
            tvApplyUseCarFailedReason.setText(data.getFailedReason());
        } else {
            linFailedReason.setVisibility(View.GONE);
        }
        // For status "200" the pass badge is shown only when the application was passed
        // automatically and explicitly hidden otherwise; the status text is set again with the
        // same lookup as above.
        if ("200".equals(data.getApplyStatus())) {
            if (data.isAutoApplyPass()) {
                ivApplyStatus.setVisibility(View.VISIBLE);
                ivApplyStatus.setImageResource(R.drawable.icon_apply_pass_free);
            } else {
                ivApplyStatus.setVisibility(View.GONE);
            }
            tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(data.getApplyStatus()));
        }

        // For status "800" the badge is only ever turned on here, never hidden, so its visibility
        // otherwise comes from the layout or an earlier call.
        if ("800".equals(data.getApplyStatus())) {
            if (data.isAutoApplyPass()) {
                ivApplyStatus.setVisibility(View.VISIBLE);
                ivApplyStatus.setImageResource(R.drawable.icon_apply_pass_free);
            }
        }

        // The rejection-reason row is shown for status "300" when a reason is present; nothing
        // here hides it again.
        if ("300".equals(data.getApplyStatus())) {
            if (!Utils.isEmpty(data.getApplyFialdReason())) {
                llApplyUseCarNotAgreeResion.setVisibility(View.VISIBLE);
                tvApplyUseCarNotAgreeResion.setText(data.getApplyFialdReason());
            }
        }
        // Applicant mode. The button rules below run as successive ifs, so a later match overrides
        // an earlier one for the same view.
        if ("0".equals(applyType)) {//我的申请界面
            llApplyUseCarPerson.setVisibility(View.GONE);
            // Status "100": left button cancels the application, right button phones the approver
            // to hurry it.
            if ("100".equals(data.getApplyStatus())) {
                tvBtnLeft.setVisibility(View.VISIBLE);
                viewSplit.setVisibility(View.VISIBLE);
                tvBtnRight.setVisibility(View.VISIBLE);
                tvBtnLeft.setText("取消申请");
                tvBtnRight.setText("电话催办");
            }
            // Status "200" starts with only the cancel button, then adjusts. Example: an existing
            // in-use or unpaid order hides cancel and turns the right button into view details.
            // Next, an outlet car with no booking makes the right button "book vehicle" with the
            // split shown, leaving cancel visible only if the order check did not hide it. An
            // outlet car already booked hides the whole button bar.
            if ("200".equals(data.getApplyStatus())) {
                tvBtnRight.setVisibility(View.GONE);
                viewSplit.setVisibility(View.GONE);
                tvBtnLeft.setVisibility(View.VISIBLE);
                tvBtnLeft.setText("取消申请");
                if (data.hasOrderInUsingOrBookSucessed() || data.hasOrderNotPayOrCancled()) {
                    tvBtnRight.setVisibility(View.VISIBLE);
                    viewSplit.setVisibility(View.GONE);
                    tvBtnLeft.setVisibility(View.GONE);
                    tvBtnRight.setText("查看详情");
                }
                if (data.isOutletCar()) {
                    if (!data.hasBookedCar()) {
                        tvBtnRight.setVisibility(View.VISIBLE);
                        viewSplit.setVisibility(View.VISIBLE);
                        tvBtnRight.setText("预订车辆");
                    } else {
                        llApplyUseCarOperatorBtns.setVisibility(View.GONE);
                    }
                }
            }
            // Statuses "300", "400" and "800" offer only the right button, labelled reapply.
            if ("300".equals(data.getApplyStatus()) || "400".equals(data.getApplyStatus()) || "800".equals(data.getApplyStatus())) {
                tvBtnRight.setVisibility(View.VISIBLE);
                tvBtnLeft.setVisibility(View.GONE);
                viewSplit.setVisibility(View.GONE);
                tvBtnRight.setText("重新申请");
            }
        }

        // Approver mode: the applicant's name row is shown and only status "100" can offer reject
        // and approve, unless the response says this user may not act.
        if ("1".equals(applyType)) {//待审批界面
            llApplyUseCarPerson.setVisibility(View.VISIBLE);
            if ("100".equals(data.getApplyStatus())) {
                tvBtnLeft.setVisibility(View.VISIBLE);
                tvBtnRight.setVisibility(View.VISIBLE);
                viewSplit.setVisibility(View.VISIBLE);
                tvBtnLeft.setText("驳回");
                tvBtnRight.setText("审批通过");
                if (!data.isShowApplyButton()) {
                    tvBtnLeft.setVisibility(View.GONE);
                    tvBtnRight.setVisibility(View.GONE);
                    viewSplit.setVisibility(View.GONE);
                }
            }
            // Every other status this branch checks leaves the approver with no buttons.
            if ("200".equals(data.getApplyStatus()) || "300".equals(data.getApplyStatus()) || "400".equals(data.getApplyStatus()) || "800".equals(data.getApplyStatus())) {
                tvBtnLeft.setVisibility(View.GONE);
                tvBtnRight.setVisibility(View.GONE);
                viewSplit.setVisibility(View.GONE);
            }
        }

        // Cost and plate rows collapse when the server sends no value for them.
        if (Utils.isEmpty(data.getApplyPredictPrice())) {
            llApplyUseCarCost.setVisibility(View.GONE);
        } else {
            llApplyUseCarCost.setVisibility(View.VISIBLE);
        }
        if (Utils.isEmpty(data.getPlateNumber())) {
            llApplyCarPlateNumber.setVisibility(View.GONE);
        } else {
            llApplyCarPlateNumber.setVisibility(View.VISIBLE);
        }
        // The approval chain is rebuilt from scratch each time. Each node inflates one row, and
        // the connector dots are hidden on the last one; e.g. with three nodes, i=0 and i=1 show
        // dots, and i=2 hides them because i+1 equals 3. INVISIBLE keeps the row's spacing
        // unchanged.
        if (data.isMutileNode()) {
            if (llOaFlow.getChildCount() != 0) {
                llOaFlow.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            llOaFlowParent.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getOAFlow().size(); i++) {
                ApplyUseCarOderOAFlowData applyUseCarOderOAFlowData = (ApplyUseCarOderOAFlowData) data.getOAFlow().get(i);
                // Inflating with a null root means the row's own layout_ attributes are not
                // applied, so addView gives it the parent's default LinearLayout params.
                LinearLayout lin = (LinearLayout) inflater.inflate(R.layout.apply_use_car_detail_oa_flow_layout, null);
                llOaFlow.addView(lin);
                TextView tvOaCurrntNodePersion = (TextView) lin.findViewById(R.id.tv_oa_currnt_node_persion);
                TextView tvOaCurrentStatus = (TextView) lin.findViewById(R.id.tv_oa_current_status);
                TextView tvOaCurrentHandleTime = (TextView) lin.findViewById(R.id.tv_oa_current_handle_time);
                View dots = lin.findViewById(R.id.ll_dots);
                if ((i + 1) == data.getOAFlow().size()) {
                    dots.setVisibility(View.INVISIBLE);
                } else {
                    dots.setVisibility(View.VISIBLE);
                }
                tvOaCurrntNodePersion.setText(applyUseCarOderOAFlowData.getHandlerPersonName());
                tvOaCurrentStatus.setText(applyUseCarOderOAFlowData.getCurrentStatus());
                tvOaCurrentHandleTime.setText(applyUseCarOderOAFlowData.getHanderTime());
                // Status text containing the reject word gets color_dc5050 and text containing the
                // agree word gets color_3cc8a8; if both words occur, the second check runs later
                // and wins.
                if (!TextUtils.isEmpty(applyUseCarOderOAFlowData.getCurrentStatus()) && applyUseCarOderOAFlowData.getCurrentStatus().contains("驳回")) {
                    tvOaCurrentStatus.setTextColor(getResources().getColor(R.color.color_dc5050));
                }
                if (!TextUtils.isEmpty(applyUseCarOderOAFlowData.getCurrentStatus()) && applyUseCarOderOAFlowData.getCurrentStatus().contains("同意")) {
                    tvOaCurrentStatus.setTextColor(getResources().getColor(R.color.color_3cc8a8));
                }
            }
        }
    }

    /**
     * Wires the back arrow and both action buttons. tvBtnLeft and tvBtnRight are bound in
     * initView, so this must run after it; each handler re-reads applyType and mData at click
     * time, so it follows the latest refresh.
     */
    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyUseCarOrderDetailActivity.this.finish();
            }
        });
        // Left button: for the applicant, statuses "100" and "200" both go to the cancel
        // confirmation; for the approver, status "100" opens a reject dialog with a text field.
        tvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(applyType)) {
                    if ("100".equals(mData.getApplyStatus())) {
                        cancelApplyCar();
                    }
                    if ("200".equals(mData.getApplyStatus())) {
                        cancelApplyCar();
                    }
                }
                if ("1".equals(applyType)) {
                    if ("100".equals(mData.getApplyStatus())) {
                        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(
                                ApplyUseCarOrderDetailActivity.this, "");
                        commonCustomerCenterNoticeDialog.setEtConfig("请输入驳回原因", "请输入驳回原因", true);
                        commonCustomerCenterNoticeDialog.setTitle("驳回原因");
                        commonCustomerCenterNoticeDialog.setLeftShow(true);
                        commonCustomerCenterNoticeDialog.setRightShow(true);
                        commonCustomerCenterNoticeDialog.setLeftButton("取消", 0);
                        commonCustomerCenterNoticeDialog.setRightButton("驳回", 0);
                        commonCustomerCenterNoticeDialog.show();
                        commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick(String... str) {
                                // The entered reason is the first vararg; a null or empty array
                                // sends an empty note instead of failing.
                                String message = "";
                                if (str != null && str.length >= 1) {
                                    message = str[0];
                                }
                                // Rejection is sent as status "300", the same code setViewData
                                // uses to show the rejection reason after the refresh.
                                adminApply("300", message);
                            }
                        });
                    }
                }

            }
        });
        // Right button: its meaning follows the label set in setViewData for the same mode and
        // status.
        tvBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(applyType)) {
                    if ("100".equals(mData.getApplyStatus())) {
                        // The call dialog opens only when an approver phone number is present;
                        // otherwise the click does nothing.
                        if (!Utils.isEmpty(mData.getApplyAdminAgreePesionPhone())) {
                            UserDataHelper.instance(ApplyUseCarOrderDetailActivity.this)
                                    .showCallPhoneDialog(ApplyUseCarOrderDetailActivity.this,
                                            mData.getApplyAdminAgreePesionPhone());
                        }
                    }
                    if ("200".equals(mData.getApplyStatus())) {
                        // An in-use or booked order is loaded through OrderManager first. A
                        // progress dialog shows while it loads; success returns to MainActivity,
                        // clearing activities above it, and closes this screen, while failure just
                        // dismisses the dialog.
                        if (mData.hasOrderInUsingOrBookSucessed()) {
                            OrderManager.instance().initNoCompleteOrder(new OrderManager.OnInitNotCompeledOrderListener() {
                                @Override
                                public void onStart() {
                                    showDialog("");
                                }

                                @Override
                                public void onGetSucess(Order order) {
                                    dismissDialog();
                                    Intent intent = new Intent(ApplyUseCarOrderDetailActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onFaild() {
                                    dismissDialog();
                                }
                            });
                        } else if (mData.hasOrderNotPayOrCancled()) {
                            Intent payIntent = new Intent(ApplyUseCarOrderDetailActivity.this, OrderListActivity.class);
                            startActivity(payIntent);
                            finish();
                        }
                        // The outlet-car check is outside the else chain, so when it also holds it
                        // runs right after the order branch. It returns to MainActivity and, if a
                        // listener is registered, asks it to open the map of available cars.
                        if (mData.isOutletCar()) {
                            if (!mData.hasBookedCar()) {
                                Intent intent = new Intent(ApplyUseCarOrderDetailActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                if (ListenerManager.instance().getApplyGovOutCarsListener() != null) {
                                    ListenerManager.instance().getApplyGovOutCarsListener().onGoMapsForCars();
                                }
                                finish();
                            }
                        }
                    }
                    // Reapply returns to MainActivity and reports operation 1 to OrderManager
                    // before closing this screen.
                    if ("300".equals(mData.getApplyStatus()) || "400".equals(mData.getApplyStatus()) || "800".equals(mData.getApplyStatus())) {
                        Intent intent = new Intent(ApplyUseCarOrderDetailActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        OrderManager.instance().onApplyUseCarOperator(1);
                        finish();
                    }
                }
                if ("1".equals(applyType)) {
                    // Approval asks for confirmation first, then sends status "200" with an empty
                    // note.
                    if ("100".equals(mData.getApplyStatus())) {
                        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(
                                ApplyUseCarOrderDetailActivity.this, "是否确认审批通过");
                        commonCustomerCenterNoticeDialog.setTitle(getResources().getString(R.string.notice_str));
                        commonCustomerCenterNoticeDialog.setLeftShow(true);
                        commonCustomerCenterNoticeDialog.setRightShow(true);
                        commonCustomerCenterNoticeDialog.setLeftButton("取消", 0);
                        commonCustomerCenterNoticeDialog.setRightButton("确认", 0);
                        commonCustomerCenterNoticeDialog.show();
                        commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick(String... str) {
                                adminApply("200", "");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The user's phone and id are attached only when logged in; the request is sent only when
        // an application id was passed in.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyUseCarOrderDetailRequest applyUseCarOrderDetailRequest = new ApplyUseCarOrderDetailRequest();
        if (UserDataManager.instance().isLogin()) {
            applyUseCarOrderDetailRequest.setPhone(userInfo.getPhone());
            applyUseCarOrderDetailRequest.setUserId(userInfo.getUserId());
        }
        if (!Utils.isEmpty(orderId)) {
            applyUseCarOrderDetailRequest.setApplyId(orderId);
            showDialog("");
            NetworkManager.instance().doPost(applyUseCarOrderDetailRequest, UrlConstants.APPLY_ORDER_DETAIL_URL,
                    ApplyUseCarOrderDetailResponse.class, new ResultCallBack<ApplyUseCarOrderDetailResponse>() {
                        @Override
                        public void onDataReturn(ApplyUseCarOrderDetailResponse response) {
                            // The progress dialog is dismissed on every response. Only a
                            // successful one reaches setViewData; a failure leaves the previous
                            // contents on screen.
                            dismissDialog();
                            if (NetworkManager.instance().isSucess(response)) {
                                setViewData(response.getData());
                            }
                        }
                    });
        }
    }

    /**
     * 取消申请
     */
    private void cancelApplyCar() {
        // Asks for confirmation; only the confirm button sends the cancel request, using mData's
        // applyId.
        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(
                ApplyUseCarOrderDetailActivity.this, "是否取消用车申请");
        commonCustomerCenterNoticeDialog.setTitle(getResources().getString(R.string.notice_str));
        commonCustomerCenterNoticeDialog.setLeftShow(true);
        commonCustomerCenterNoticeDialog.setRightShow(true);
        commonCustomerCenterNoticeDialog.setLeftButton("取消", 0);
        commonCustomerCenterNoticeDialog.setRightButton("确认", 0);
        commonCustomerCenterNoticeDialog.show();
        commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
            @Override
            public void onRightClick(String... str) {
                super.onRightClick(str);
                // The user info is read without an isLogin check here, so this path assumes a
                // logged-in user.
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                ApplyUseCarOrderCancelParams applyUseCarOrderCancelParams = new ApplyUseCarOrderCancelParams();
                applyUseCarOrderCancelParams.setUserId(userInfo.getUserId());
                applyUseCarOrderCancelParams.setPhone(userInfo.getPhone());
                applyUseCarOrderCancelParams.setApplyId(mData.getApplyId());
                showDialog("");
                NetworkManager.instance().doPost(applyUseCarOrderCancelParams, UrlConstants.CANCEL_APPLY_URL,
                        ApplyUseCarCancelOrderResponse.class, new ResultCallBack<ApplyUseCarCancelOrderResponse>() {
                            @Override
                            public void onDataReturn(ApplyUseCarCancelOrderResponse response) {
                                // The detail is reloaded whether or not the cancel succeeded, so
                                // the buttons always reflect the server's current status;
                                // OrderManager is notified only on success.
                                dismissDialog();
                                getData();
                                if (NetworkManager.instance().isSucess(response)) {
                                    OrderManager.instance().onApplyUseCarOperator(1);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 审批通过or驳回
     */
    private void adminApply(String applyType, String note) {
        // The applyType parameter shadows the mode field: inside this method it is the status to
        // send, "200" from the approve button or "300" from the reject button, never the screen
        // mode.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyUseCarAdminApplyRequest applyUseCarAdminApplyRequest = new ApplyUseCarAdminApplyRequest();
        if (UserDataManager.instance().isLogin()) {
            applyUseCarAdminApplyRequest.setPhone(userInfo.getPhone());
            applyUseCarAdminApplyRequest.setUserId(userInfo.getUserId());
        }
        applyUseCarAdminApplyRequest.setApplyId(mData.getApplyId());
        applyUseCarAdminApplyRequest.setApplyStatus(applyType);
        applyUseCarAdminApplyRequest.setNote(note);
        showDialog("");
        NetworkManager.instance().doPost(applyUseCarAdminApplyRequest, UrlConstants.APPLY_ORDER_ADMIN_APPLY_URL,
                ApplyUseCarAdminApplyResponse.class, new ResultCallBack<ApplyUseCarAdminApplyResponse>() {
                    @Override
                    public void onDataReturn(ApplyUseCarAdminApplyResponse response) {
                        dismissDialog();
                        // Success notifies OrderManager with operation 1. Any non-empty server
                        // message is shown as a toast, success or not, and the detail is then
                        // reloaded; in approver mode, status "200" or "300" hides both buttons
                        // after the refresh.
                        if (NetworkManager.instance().isSucess(response)) {
                            OrderManager.instance().onApplyUseCarOperator(1);
                        }
                        if (response != null && !Utils.isEmpty(response.getMessage())) {
                            ToastUtils.show(getApplication(), response.getMessage());
                        }
                        getData();
                    }
                });
    }

}
