/*
 * Shows the car-use application screen and submits its request form. initViews binds the views and
 * calls initDate, which posts the index request; its callback passes the data to setViewData and
 * the list adapter. The inner tab holds pending-approval counters, order banners and the car list.
 * The outer tab holds the request form: start and end times, addresses, reason tags and a payment
 * slide. startUseCarTime, returnCarTime and selectlist are shared by the pickers, the tag handlers
 * and startApplyCar, and are reloaded by initDate through the OrderManager refresh callback,
 * refreshOrder's failure path and onHiddenChanged. Submission checks the form in order and posts
 * it, then passes the reply to showApplyErrorDialog or hadlerApplyBookResult.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.FlowLayout;
import com.android.applibrary.ui.view.MySlideButton;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.ui.view.pickerview.view.TimePickWheelDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.EnglishCharFilter;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarHistoryActivity;
import com.valvavo.ucarselfdrive.actitvity.CommonCustomerCenterNoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.OrderListActivity;
import com.valvavo.ucarselfdrive.actitvity.SearchAddressActivity;
import com.valvavo.ucarselfdrive.adapter.ApplyCarInfoAdapter;
import com.valvavo.ucarselfdrive.bean.ApplyCarInfo;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarPrebookMsg;
import com.valvavo.ucarselfdrive.bean.CarInfoForApply;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarIndexRequest;
import com.valvavo.ucarselfdrive.bean.request.StartApplyCarParams;
import com.valvavo.ucarselfdrive.bean.response.ApplyOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarIndexResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Form state is kept in fields rather than read back from views only, so the picker callbacks, the
 * tag click handlers and startApplyCar all see the same values.
 */
public class ApplyCarFragment extends BaseFragment {

    private XListView xlvApplyIndexView; // 申请索引列表
    private ApplyCarInfoAdapter applyCarInfoAdapter; // 索引列表适配器
    private TextView tvGoToPay; // 立即支付按钮

    private LinearLayout llMyApplyNumberForAgree; // 我的申请审核中
    private TextView tvMyApplyNumberForAgree; // 我的申请审核中
    private LinearLayout llNumberForAgreeForAdmin; // 待审核
    private TextView tvNumberForAgreeForAdmin; // 待审核

    private RelativeLayout rlMyApplyForArgee; // 我的申请审核
    private RelativeLayout rlAdminForApplyArgee; // 待审核
    private LinearLayout llEmptyListLayout; // 没有发现列表的空白提示

    private RelativeLayout rlOrderForPay; // 有待支付订单
    private RelativeLayout rlOrderForPrebookSucess; // 有预约成功订单
    private TextView tvPreBookSucessNotice;
    private TextView tvPrebookSucessDetailBtn;
    private RelativeLayout rlOutOrderForPrebookSucess; // 有外派预约成功订单
    private TextView tvOutPrebookSucessDetailBtn;
    private RelativeLayout rlOrderForInUsing; // 有使用中的订单
    private TextView tvOrderForUsingDetailBtn;

    private RelativeLayout rlInView; // 在用车，距离用车，待审核，内部访问访问
    private ScrollView svOutView; // 外部访问ScrollerView
    private TextView txInnerCars; // 本公司用车文字
    private TextView txOutCars; // 外部用车文字
    private ImageView cursor; // 移动的游标
    /**
     * Pixel distance the cursor travels between the two tab labels. It is set by the Runnable
     * posted in initViews and stays 0 until that runs, so a cursorAnim call made earlier animates
     * over no distance.
     */
    private int moveRanges = 0; // 游标一次移动的距离

    /**
     * Tracks which tab pane is showing. The tab click handlers check it so that tapping the
     * already selected tab does nothing.
     */
    private boolean isInner = true; // 是否是本公司用车
    private FlowLayout flowLayout;

    // 运管部外部申请用车界面信息获取展示开始
    private TextView txApplyDataStart; // 用车开始时间
    private TextView tvApplyDataEnd; // 用车结束时间
    private TextView txApplyStartAdd; // 出发地点地址
    private TextView txApplyArriveAdd; // 结束地点地址
    private EditText etApplyUseName; // 实际用车人的姓名
    private EditText etApplyOutReason; // 外出原因
    private MySlideButton slideButton; // 是否是因公用车

    private TextView btnApply; // 申请用车
    // 运管部外部申请用车界面信息获取结束

    private long currentTime = System.currentTimeMillis(); // 当前系统的时间
    /**
     * Handed to the time picker as the latest selectable instant, the first for the start picker
     * and the second for the return picker.
     */
    private long limtedStartUseCarTime = 0;// 用车开始时间最大范围
    private long limtedReturnCarTime = 0; // 用车结束时间最大范围

    private TimePickWheelDialog timePickWheelDialog; // 选择时间控件

    /**
     * Starts at the fragment's creation time and is overwritten by setViewData on every load and
     * by the start picker. startApplyCar rejects 0 and any value not before returnCarTime.
     */
    private long startUseCarTime = currentTime; // 选择的用车开始时间
    /**
     * A value of 0 means no return time is chosen yet. The end picker then opens at currentTime,
     * and startApplyCar shows the no-end-time toast.
     */
    private long returnCarTime = 0; // 选择的用车结束时间

    /**
     * Reason tags in the order they were tapped, at most three because the tag click handler
     * refuses a fourth. They are joined with "|" on submit. The refresh callback and
     * onHiddenChanged clear the list, because setViewData rebuilds every tag view in its
     * unselected look.
     */
    private List<String> selectlist = new ArrayList<>();// 申请用车原因内容获取

    private LinearLayout linMainView;
    private LinearLayout llApplyUseName; // 实际用车人姓名输入布局

    @Override
    public View onCreateView() {
        // The container is passed only so the layout's parameters resolve against it. With
        // attachToRoot set to false, the returned view is not added to it here.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.use_car_apply_layout,
                (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
        return view;
    }

    @Override
    public void initViews(View convertView) {
        linMainView = (LinearLayout) convertView.findViewById(R.id.lin_main_view);
        xlvApplyIndexView = (XListView) convertView.findViewById(R.id.xlv_apply_index);
        applyCarInfoAdapter = new ApplyCarInfoAdapter(getActivity());

        tvGoToPay = (TextView) convertView.findViewById(R.id.tv_pay);
        tvMyApplyNumberForAgree = (TextView) convertView
                .findViewById(R.id.tv_my_apply_number_for_agree);
        tvNumberForAgreeForAdmin = (TextView) convertView
                .findViewById(R.id.tv_number_for_agree_for_admin);
        rlMyApplyForArgee = (RelativeLayout) convertView.findViewById(R.id.rl_my_apply_for_argee);
        rlAdminForApplyArgee = (RelativeLayout) convertView
                .findViewById(R.id.rl_admin_for_apply_argee);
        llEmptyListLayout = (LinearLayout) convertView.findViewById(R.id.ll_empty_list_layout);
        rlOrderForPay = (RelativeLayout) convertView.findViewById(R.id.rl_order_for_pay);
        rlOrderForPrebookSucess = (RelativeLayout) convertView
                .findViewById(R.id.rl_order_for_prebook_sucess);
        tvPreBookSucessNotice = (TextView) convertView.findViewById(R.id.tv_prebook_sucess_notie);
        tvPrebookSucessDetailBtn = (TextView) convertView
                .findViewById(R.id.tv_prebook_sucess_detail_btn);
        rlOutOrderForPrebookSucess = (RelativeLayout) convertView
                .findViewById(R.id.rl_out_order_for_prebook_sucess);
        tvOutPrebookSucessDetailBtn = (TextView) convertView
                .findViewById(R.id.tv_out_prebook_sucess_detail_btn);
        rlOrderForInUsing = (RelativeLayout) convertView.findViewById(R.id.rl_order_for_in_using);
        tvOrderForUsingDetailBtn = (TextView) convertView
                .findViewById(R.id.tv_order_for_in_using_detail_btn);

        llMyApplyNumberForAgree = (LinearLayout) convertView
                .findViewById(R.id.ll_my_apply_number_for_agree);
        llNumberForAgreeForAdmin = (LinearLayout) convertView
                .findViewById(R.id.ll_number_for_agree_for_admin);

        svOutView = (ScrollView) convertView.findViewById(R.id.sv_out_view);
        rlInView = (RelativeLayout) convertView.findViewById(R.id.rl_in_view);

        txInnerCars = (TextView) convertView.findViewById(R.id.tx_inner_cars);
        txOutCars = (TextView) convertView.findViewById(R.id.tx_out_cars);
        cursor = (ImageView) convertView.findViewById(R.id.cursor);

        flowLayout = (FlowLayout) convertView.findViewById(R.id.fl_reasons);

        txApplyDataStart = (TextView) convertView.findViewById(R.id.tx_apply_data_start);
        tvApplyDataEnd = (TextView) convertView.findViewById(R.id.tv_apply_data_end);
        txApplyStartAdd = (TextView) convertView.findViewById(R.id.tx_apply_start_add);
        txApplyArriveAdd = (TextView) convertView.findViewById(R.id.tx_apply_arrive_add);
        etApplyUseName = (EditText) convertView.findViewById(R.id.et_apply_use_name);
        etApplyOutReason = (EditText) convertView.findViewById(R.id.et_apply_out_reason);
        slideButton = (MySlideButton) convertView.findViewById(R.id.slide_button);
        btnApply = (TextView) convertView.findViewById(R.id.btn_apply);

        llApplyUseName = (LinearLayout) convertView.findViewById(R.id.ll_apply_use_name);
        xlvApplyIndexView.setAdapter(applyCarInfoAdapter);
        // When the operator has only one tab, top padding is added. The integer resource is read
        // as dp and converted to pixels.
        if (UserDataHelper.instance(getActivity()).getOperatorInfo() != null && UserDataHelper
                .instance(getActivity()).getOperatorInfo().isOnlyOneTab()) {
            linMainView.setPadding(0, DisplayUtil.dip2px(getActivity(), getActivity().getResources()
                    .getInteger(R.integer.main_fragment_top_margin_for_none_tab)), 0, 0);
        }
        // Measurement is posted so that it runs after the views are attached. UNSPECIFIED specs
        // give each label its natural text width. Example: inner width 80px, outer 60px and 20dp
        // at density 2 (40px) put the cursor at x=40 and set moveRanges to 40+30+40=110.
        txInnerCars.post(new Runnable() {
            @Override
            public void run() {
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                txInnerCars.measure(w, h);
                txOutCars.measure(w, h);
                cursor.setX(txInnerCars.getMeasuredWidth() / 2);
                moveRanges = txInnerCars.getMeasuredWidth() / 2 + txOutCars.getMeasuredWidth() / 2
                        + DisplayUtil.dip2px(getActivity(), 20.0F);
            }
        });
        // Matches the name field to the slide's starting state. Later changes are handled by the
        // slide listener in initListener.
        if (slideButton.getChecked()) {
            llApplyUseName.setVisibility(View.VISIBLE);
        } else {
            llApplyUseName.setVisibility(View.GONE);
        }
        etApplyUseName.setFilters(
                new InputFilter[]{new EnglishCharFilter(8)});

        // Loads the screen data immediately after binding, so every view used in setViewData is
        // already assigned.
        initDate();
    }

    /**
     * Sends the user's id and phone when a user is present; otherwise it posts the request without
     * them. On success with data, it fills the tabs and the car list. Failure or a null data
     * object leaves the previous content on screen.
     */
    private void initDate() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyUseCarIndexRequest applyUseCarIndexRequest = new ApplyUseCarIndexRequest();
        if (userInfo != null) {
            applyUseCarIndexRequest.setUserId(userInfo.getUserId());
            applyUseCarIndexRequest.setPhone(userInfo.getPhone());
        }
        NetworkManager.instance().doPost(applyUseCarIndexRequest, UrlConstants.APPLY_USE_CAR_INDEX_URL, ApplyUseCarIndexResponse.class, new ResultCallBack<ApplyUseCarIndexResponse>() {
            @Override
            public void onDataReturn(ApplyUseCarIndexResponse applyUseCarIndexResponse) {
                // Stopped first so that the pull-to-refresh header ends whatever the response
                // holds. The error callback does the same.
                xlvApplyIndexView.stopRefresh();
                if (NetworkManager.instance().isSucess(applyUseCarIndexResponse)) {
                    if (null != applyUseCarIndexResponse.getData()) {
                        setViewData(applyUseCarIndexResponse.getData());

                        // Called with null before either branch. The empty branch therefore only
                        // notifies the adapter and shows the empty hint, without adding a list.
                        applyCarInfoAdapter.addSonListBeforeClean(null);
                        if (null != applyUseCarIndexResponse.getData()
                                .getApplyCarList() && !applyUseCarIndexResponse.getData()
                                .getApplyCarList()
                                .isEmpty()) {
                            // A non-empty list hides the empty hint and hands the cars to the
                            // adapter. A null or empty list takes the else branch.
                            llEmptyListLayout.setVisibility(View.GONE);
                            applyCarInfoAdapter.addSonListBeforeClean(
                                    applyUseCarIndexResponse.getData()
                                            .getApplyCarList());
                            applyCarInfoAdapter.notifyDataSetChanged();
                        } else {
                            applyCarInfoAdapter.notifyDataSetChanged();
                            llEmptyListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String initErrorMessage) {
                super.onError(volleyError, initErrorMessage);
                xlvApplyIndexView.stopRefresh();
            }
        });
    }

    /**
     * 设置界面数据
     *
     * @param data
     */
    private void setViewData(CarInfoForApply data) {
        // 顶部选项卡
        if (data.isShowInner()) {
            // showInner selects the inner pane and styles its label 16dp black, with the outer
            // label 14dp gray. Otherwise the inner label is hidden and the outer pane is shown
            // with a 16dp black label.
            txInnerCars.setVisibility(View.VISIBLE);
            svOutView.setVisibility(View.GONE);
            rlInView.setVisibility(View.VISIBLE);
            isInner = true;

            txInnerCars.setTextColor(ContextCompat.getColor(getContext(), R.color.black_theme));

            txInnerCars.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            txOutCars.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.middle_gray_color));
            txOutCars.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            txInnerCars.setVisibility(View.GONE);
            isInner = false;
            svOutView.setVisibility(View.VISIBLE);
            rlInView.setVisibility(View.GONE);

            txOutCars.setTextColor(ContextCompat.getColor(getContext(), R.color.black_theme));

            txOutCars.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            isInner = false;
        }
        // The outer label's visibility is set separately from the branch above, from showOuter
        // alone.
        if (data.isShowOuter()) {
            txOutCars.setVisibility(View.VISIBLE);
        } else {
            txOutCars.setVisibility(View.GONE);
        }
        // Plays the slide from moveRanges back to 0 after each load.
        cursorAnim(0);

        // 我的申请待审批
        if (data.getMyApplyForAgree() != null) {
            // The row follows showMyApplyForAgree, and the count badge shows only for a non-empty
            // number other than "0". For example, "3" shows the row with a badge of 3, while "0"
            // shows the row with no badge. A null summary object leaves the row unchanged.
            if (data.getMyApplyForAgree().showMyApplyForAgree()) {
                rlMyApplyForArgee.setVisibility(View.VISIBLE);
                tvMyApplyNumberForAgree.setText(data.getMyApplyForAgree().getNumber());
                if (!Utils.isEmpty(data.getMyApplyForAgree().getNumber())) {
                    if (!"0".equals(data.getMyApplyForAgree().getNumber())) {
                        llMyApplyNumberForAgree.setVisibility(View.VISIBLE);
                    } else {
                        llMyApplyNumberForAgree.setVisibility(View.GONE);
                    }
                } else {
                    llMyApplyNumberForAgree.setVisibility(View.GONE);
                }
            } else {
                rlMyApplyForArgee.setVisibility(View.GONE);
            }
        }

        // 管理员待审批
        if (data.getMyAdminForAgree() != null) {
            // Same rule as above for the administrator's pending list: the row follows
            // hasOrderForAdminAgree, and the badge hides for an empty number or "0".
            if (data.getMyAdminForAgree().hasOrderForAdminAgree()) {
                rlAdminForApplyArgee.setVisibility(View.VISIBLE);
                tvNumberForAgreeForAdmin.setText(data.getMyAdminForAgree().getNumber());
                if (!Utils.isEmpty(data.getMyAdminForAgree().getNumber())) {
                    if (!"0".equals(data.getMyAdminForAgree().getNumber())) {
                        llNumberForAgreeForAdmin.setVisibility(View.VISIBLE);
                    } else {
                        llNumberForAgreeForAdmin.setVisibility(View.GONE);
                    }
                } else {
                    llNumberForAgreeForAdmin.setVisibility(View.GONE);
                }
            } else {
                rlAdminForApplyArgee.setVisibility(View.GONE);
            }
        }

        // 待支付
        if (data.hasOrderForPay()) {
            rlOrderForPay.setVisibility(View.VISIBLE);
        } else {
            rlOrderForPay.setVisibility(View.GONE);
        }
        // 有使用中的订单
        if (data.hasOrderInUsing()) {
            rlOrderForInUsing.setVisibility(View.VISIBLE);
        } else {
            rlOrderForInUsing.setVisibility(View.GONE);
            if (data.hasOutCarOrder()) {
                rlOutOrderForPrebookSucess.setVisibility(View.VISIBLE);
            } else {
                rlOutOrderForPrebookSucess.setVisibility(View.GONE);
            }
        }
        // 预约成功的订单
        if (data.getBookedOrderInfo() != null && data.getBookedOrderInfo().hasBookedSucessOrder()) {
            rlOrderForPrebookSucess.setVisibility(View.VISIBLE);
            tvPreBookSucessNotice.setText(String.format(getActivity().getResources().getString(
                    R.string.apply_use_car_has_prebook_sucess_notice_str),
                    data.getBookedOrderInfo().getPlateNumber()));
        } else {
            rlOrderForPrebookSucess.setVisibility(View.GONE);
        }

        //下面选项填充
        ApplyUseCarPrebookMsg outCarInfo = data.getOutCarInfo();
        // Every load replaces the chosen times with the server's values, discarding picker choices
        // made before the reload.
        startUseCarTime = outCarInfo.getStartUseCarTime();
        returnCarTime=outCarInfo.getReturnCarTime();
        // Prefills the start address with the last known location's address; the user can still
        // change it through selectAddress.
        txApplyStartAdd.setText(LocationAndMapManager.instance().getLastLocation().getLastAddress());
        txApplyDataStart.setText(TimeUtils.getTimeMonthWeekHourMinter(startUseCarTime));
        tvApplyDataEnd.setText(TimeUtils.getTimeMonthWeekHourMinter(returnCarTime));
        // Pay type "1" hides the left side and unchecks the slide, so startApplyCar sends "200".
        // Pay type "2" hides the right side and checks it, so "100" is sent. Any other value
        // leaves the slide as it was.
        if (outCarInfo.getSupportedPayType().equals("1")) {
            slideButton.setLeftGone();
            slideButton.setChecked(false);
        } else if (outCarInfo.getSupportedPayType().equals("2")) {
            slideButton.setRightGone();
            slideButton.setChecked(true);
        }
        // Tag views are rebuilt on each load, and removing the old ones first keeps reloads from
        // stacking duplicates.
        if (flowLayout != null)
            flowLayout.removeAllViews();
        list = outCarInfo.getSeasons();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each tag captures its own TextView and text for the click handler. Selection is
                // stored by text, so two tags with the same text share one selection state.
                final TextView tv = (TextView) View.inflate(getContext(), R.layout.item_apply_season, null);

                final String txStr = list.get(i);
                tv.setText(txStr);
                tv.setBackgroundResource(R.drawable.middle_color_round_background_5);
                flowLayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a selected tag removes it and restores white text on the default
                        // background. Tapping an unselected tag adds it with dark text and an
                        // outlined background, but only while fewer than three are selected. With
                        // three chosen, a fourth tap shows a toast and changes nothing.
                        if (selectlist.contains(txStr)) {
                            tv.setTextColor(getContext().getResources().getColor(R.color.white));
                            tv.setBackgroundResource(R.drawable.middle_color_round_background_5);
                            selectlist.remove(txStr);
                        } else {
                            if ((null != selectlist) && (selectlist.size() >= 3)) {
                                ToastUtils.show(getActivity(), "最多选择三个用车原因标签");
                            } else {
                                tv.setTextColor(getContext().getResources().getColor(R.color.black_gray_color));
                                tv.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_5);
                                selectlist.add(txStr);
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public void initListener() {
        // Whatever code OrderManager reports, this callback clears the chosen tags and both text
        // fields, then reloads the screen. The code is not read.
        OrderManager.instance().setOnApplyUseCarOperatorListener(new OrderManager.OnApplyUseCarOperatorListener() {
            @Override
            public void refresh(int code) {
                selectlist.clear();
                etApplyOutReason.setText("");
                etApplyUseName.setText("");

                initDate();
            }
        });

        xlvApplyIndexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's ApplyCarInfo supplies car_id for ApplyUseCarActivity.
                ApplyCarInfo applyCarInfo = (ApplyCarInfo)parent.getItemAtPosition(position);
                Intent intent = new Intent(getContext(), ApplyUseCarActivity.class);
                intent.putExtra("car_id", applyCarInfo.getCarId());
                getActivity().startActivity(intent);
            }
        });

        rlOrderForPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent payIntent = new Intent(getActivity(), OrderListActivity.class);
                startActivity(payIntent);
            }
        });

        // Both detail buttons reload the unfinished order through refreshOrder instead of opening
        // a screen directly.
        tvPrebookSucessDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshOrder();
            }
        });

        tvOrderForUsingDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshOrder();
            }
        });

        rlMyApplyForArgee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ApplyUseCarHistoryActivity.class);
                // apply_type "0" opens the user's own applications; the administrator row below
                // sends "1".
                intent.putExtra("apply_type", "0");
                startActivity(intent);
            }
        });
        rlAdminForApplyArgee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ApplyUseCarHistoryActivity.class);
                intent.putExtra("apply_type", "1");
                startActivity(intent);
            }
        });
        tvOutPrebookSucessDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read on each tap and skipped when none is registered.
                if (ListenerManager.instance().getApplyGovOutCarsListener() != null) {
                    ListenerManager.instance().getApplyGovOutCarsListener().onGoMapsForCars();
                }
            }
        });

        // 在用车，距离用车，待审核，内部访问
        txInnerCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the inner pane only when the outer one is showing. cursorAnim(0)
                // slides the cursor from moveRanges back to 0.
                if (!isInner) {
                    svOutView.setVisibility(View.GONE);
                    rlInView.setVisibility(View.VISIBLE);

                    txInnerCars.setTextColor(ContextCompat.getColor(getContext(), R.color.black_theme));

                    txOutCars.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.middle_gray_color));

                    txInnerCars.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    txOutCars.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    cursorAnim(0);
                    isInner = true;
                }
            }
        });

        // 外部访问
        txOutCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the inner handler: it shows the form pane, swaps the label styles and
                // slides the cursor from 0 to moveRanges.
                if (isInner) {
                    svOutView.setVisibility(View.VISIBLE);
                    rlInView.setVisibility(View.GONE);
                    txOutCars.setTextColor(ContextCompat.getColor(getContext(), R.color.black_theme));

                    txInnerCars
                            .setTextColor(ContextCompat.getColor(getContext(), R.color.middle_gray_color));
                    txInnerCars.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    txOutCars.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    cursorAnim(1);
                    isInner = false;
                }
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApplyCar();
            }
        });

        // 支付方式切换焦点处理
        slideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes focus off the reason field when the slide is tapped.
                etApplyOutReason.clearFocus();
            }
        });
        slideButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                // Unchecked means personal use, so the user name is cleared and hidden;
                // startApplyCar sends a name only when the slide is checked.
                if (!slideButton.getChecked()) {
                    etApplyUseName.getText().clear();
                    llApplyUseName.setVisibility(View.GONE);
                } else {
                    llApplyUseName.setVisibility(View.VISIBLE);
                }
            }

        });

        // 到达地点（目的地）
        txApplyArriveAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress(txApplyArriveAdd);
            }
        });

        // 运管部外部申请用车时间选择开始
        txApplyDataStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker opens at the current chosen start time, which setViewData has
                // already set from the server.
                selectTime(txApplyDataStart, startUseCarTime);
            }
        });
        tvApplyDataEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no return time chosen, the picker opens at currentTime instead of at 0.
                if (0 == returnCarTime) {
                    selectTime(tvApplyDataEnd, currentTime);
                } else {
                    selectTime(tvApplyDataEnd, returnCarTime);
                }
            }
        });

        // 运管部外部申请用车时间选择结束

        // 运管部外部申请用车开始地址选择
        txApplyStartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress(txApplyStartAdd);
            }
        });

        // 运管部外部申请用车开始地址选择结束
        etApplyOutReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the text back to 200 characters. The delete runs the watcher again, but the
                // length is then 200 and the check stops it.
                if (s.length( ) > 200) {
                    s.delete(200, s.length( ));
                    ToastUtils.show(getActivity(),"最多允许输入200个汉字");
                }
            }
        });
    }

    /**
     * A data value of 0 is replaced by the present time. Mode 1 and the start limit are used for
     * the start label; mode 2 and the return limit for any other label. Both take currentTime as
     * the earliest selectable time.
     */
    private void selectTime(final TextView textview, long data) {
        etApplyOutReason.clearFocus();
        if (0 == data) {
            data = System.currentTimeMillis();
        }
        // A new dialog is built on each call and kept in the field, replacing any earlier one.
        timePickWheelDialog = new TimePickWheelDialog(getActivity(), data);
        // The target is identified by reference, so only txApplyDataStart gets the start settings.
        if (textview.equals(txApplyDataStart)) {
            timePickWheelDialog.setChooseMode(1);
            timePickWheelDialog.setStartLimtedTimeMills(currentTime);
            timePickWheelDialog.setEndLimtedTimeMills(limtedStartUseCarTime);
        } else {
            timePickWheelDialog.setChooseMode(2);
            timePickWheelDialog.setStartLimtedTimeMills(currentTime);
            timePickWheelDialog.setEndLimtedTimeMills(limtedReturnCarTime);
        }
        timePickWheelDialog.setOnDateTimeSetListener(new TimePickWheelDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(Dialog dialog, long date) {

                // The label shows the present time when the picked date is not in the future. The
                // field below receives the picked date in every case.
                if (date > System.currentTimeMillis()) {
                    textview.setText(TimeUtils.getTimeMonthWeekHourMinter(date));
                } else {
                    textview.setText(TimeUtils
                            .getTimeMonthWeekHourMinter(System.currentTimeMillis()));
                }
                if (textview.equals(txApplyDataStart)) {
                    startUseCarTime = date;
                } else {
                    returnCarTime = date;
                }

            }
        });
        timePickWheelDialog.show();
    }


    /**
     * 调用公用地址选择
     *
     * @param txAddress
     */
    private void selectAddress(final TextView txAddress) {
        // Registers the POI callback in a shared slot before opening the search screen, so each
        // call replaces the previous target label. A result changes the label only when poiType is
        // 1 and both the title and the address are non-empty; the title is what gets shown.
        etApplyOutReason.clearFocus();
        LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int poiType) {
                if (!TextUtils.isEmpty(poiInfo.getPoiTitle())
                        && !TextUtils.isEmpty(poiInfo.getPoiAddress())) {
                    if (poiType == 1) {
                        txAddress.setText(poiInfo.getPoiTitle());
                    }
                }
            }
        });
        Intent intent = new Intent(getActivity(), SearchAddressActivity.class);
        // Asks the search screen for choose type 1, which matches the poiType the callback
        // accepts.
        intent.putExtra("poi_choose_type_key", 1);
        startActivity(intent);
        // Replaces the default activity transition with a fade.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * 动画切换内部用车和外部用车展示区域
     *
     * @param curItem 当前点击的内容
     */
    public void cursorAnim(int curItem) {
        // Offsets are relative to the x set in initViews. Item 0 animates from moveRanges to 0,
        // and any other item from 0 to moveRanges. For example, with moveRanges at 110, tapping
        // the outer tab slides the cursor 0→110 over 300 ms.
        TranslateAnimation ta1;
        if (curItem == 0) {
            ta1 = new TranslateAnimation(moveRanges, 0, 0, 0);
        } else {
            ta1 = new TranslateAnimation(0, moveRanges, 0, 0);
        }
        // fillAfter keeps the cursor drawn at the end offset. Without it, the cursor would jump
        // back to its start once the animation ends.
        ta1.setFillAfter(true);
        ta1.setDuration(300);
        cursor.startAnimation(ta1);
    }

    /**
     * 更新当前未完成订单
     */
    private void refreshOrder() {
        // A progress dialog covers the request. Success only closes it, while failure also reloads
        // the whole screen through initDate.
        OrderManager.instance().initNoCompleteOrder(new OrderManager.OnInitNotCompeledOrderListener() {
            @Override
            public void onStart() {
                showDialog("");
            }

            @Override
            public void onGetSucess(Order order) {
                dismissDialog();
            }

            @Override
            public void onFaild() {
                initDate();
                dismissDialog();
            }
        });
    }

    /**
     * 申请用车
     */
    private void startApplyCar() {
        // 判断公对私还是私对公100为公对私，200为私对公
        String payType = "100";
        // A checked slide sends "100". An unchecked slide sends "200" and marks the request
        // personal, which skips the reason and user-name checks.
        boolean isPersonalBussiness = false;
        if (!slideButton.getChecked()) {
            payType = "200";
            isPersonalBussiness = true;
        }
        // 用车原因标签和文字内容至少选择一个
        String applyMsg = etApplyOutReason.getText().toString().trim();
        String applyUserName = etApplyUseName.getText().toString().trim();
        // A company request needs at least a chosen tag or non-empty reason text.
        if (!isPersonalBussiness) {
            if ((null == selectlist || 0 == selectlist.size()) && Utils.isEmpty(applyMsg) && Utils.isEmpty(applyMsg)) {// 标签和文字内容都没有
                ToastUtils.show(getActivity(), "请输入出行原因");
                return;
            }
        }

        String startAddress = txApplyStartAdd.getText().toString().trim();
        String endAddress = txApplyArriveAdd.getText().toString().trim();

        // Checks run in this order and the first failure shows its toast, so nothing is sent.
        // Equal times also fail. For example, a start at 10:00 with a return at 09:00 reaches the
        // time-wrong toast, provided both are non-zero.
        if (0 == startUseCarTime) {
            ToastUtils.show(getActivity(), this.getString(R.string.use_car_apply_nostarttime_str));

        } else if (0 == returnCarTime) {
            ToastUtils.show(getActivity(), this.getString(R.string.use_car_apply_noendtime_str));
        } else if (startUseCarTime >= returnCarTime) {
            ToastUtils.show(getActivity(), this.getString(R.string.use_car_apply_time_wrong_str));
        } else if (Utils.isEmpty(startAddress)) {
            ToastUtils.show(getActivity(), this.getString(R.string.use_car_apply_nostartadd_str));
        } else if (!isPersonalBussiness && Utils.isEmpty(applyUserName)) {
            ToastUtils.show(getActivity(), this.getString(R.string.use_car_apply_user_name_str));
        } else if (Utils.isEmpty(endAddress)) {
            ToastUtils.show(getActivity(), this.getString(R.string.use_car_apply_noendadd_str));
        } else {
            // Reached only after every check passes. The user's id and phone come from the same
            // manager that initDate reads.
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            StartApplyCarParams startApplyCarRequest = new StartApplyCarParams();
            startApplyCarRequest.setUserId(userInfo.getUserId());
            startApplyCarRequest.setPhone(userInfo.getPhone());
            startApplyCarRequest.setApplyType(payType);
            startApplyCarRequest.setApplyUseTime(String.valueOf(startUseCarTime));
            startApplyCarRequest.setApplyEndTime(String.valueOf(returnCarTime));
            if (!isPersonalBussiness) {
                startApplyCarRequest.setUseCarUserName(applyUserName);
            }
            startApplyCarRequest.setApplyMsg(applyMsg);
            startApplyCarRequest.setStartAddress(startAddress);
            startApplyCarRequest.setEndAddress(endAddress);

            // Tags are joined with "|" and the trailing separator is cut off, so ["A","B"] becomes
            // "A|B|" and then "A|B". With no tags, no label is set.
            if (null != selectlist && 0 < selectlist.size()) {
                String msgLable = "";
                for (String seleStr : selectlist) {
                    msgLable = msgLable + seleStr + "|";
                }
                startApplyCarRequest.setApplyMsgLable(msgLable.substring(0, msgLable.length() - 1));
            }
            startApplyCarRequest.setUseCarType("1");// 用车模式，1是预约车,0是临时车
            // The progress dialog opened here is closed in every callback path below.
            showDialog("");
            NetworkManager.instance().doPost(startApplyCarRequest, UrlConstants.SUBMIT_APPLY_URL, ApplyOrderResponse.class, new ResultCallBack<ApplyOrderResponse>() {
                @Override
                public void onDataReturn(ApplyOrderResponse applyOrderResponse) {
                    dismissDialog();
                    // A non-empty message recognised by isApplyPreBookCarError is routed to the
                    // error dialog before the success check. Otherwise a successful response goes
                    // to hadlerApplyBookResult, and anything else only closes the progress dialog.
                    if ((applyOrderResponse != null && !Utils.isEmpty(applyOrderResponse
                            .getMessage())
                            && UserDataHelper.instance(getActivity()).isApplyPreBookCarError(
                            applyOrderResponse
                                    .getMessage()))) {
                        showApplyErrorDialog(applyOrderResponse.getMessage());
                    } else if (NetworkManager.instance().isSucess(applyOrderResponse)) {
                        dismissDialog();
                        hadlerApplyBookResult(applyOrderResponse);
                    }
                }

                @Override
                public void onError(VolleyError volleyError, String initErrorMessage) {
                    super.onError(volleyError, initErrorMessage);
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 申请用车后输出的信息处理
     *
     * @param applyOrderResponse
     */
    private void hadlerApplyBookResult(ApplyOrderResponse applyOrderResponse) {
        // Acts on the result code. "1" toasts and notifies OrderManager with 1. "2" does the same
        // with 2 and then opens the map listener. "3" loads the unfinished order under a progress
        // dialog. "4" shows a notice with one acknowledge button. Other codes, or null data, do
        // nothing. The "" + prefix turns a null message into the text "null" instead of passing
        // null.
        if (null != applyOrderResponse.getData()) {
            if ("1".equals(applyOrderResponse.getData().getResultCode())) {
                ToastUtils.show(getActivity(), "" + applyOrderResponse.getData().getMessage());
                OrderManager.instance().onApplyUseCarOperator(1);
            } else if ("2".equals(applyOrderResponse.getData().getResultCode())) {
                ToastUtils.show(getActivity(), "" + applyOrderResponse.getData().getMessage());
                OrderManager.instance().onApplyUseCarOperator(2);
                if (ListenerManager.instance().getApplyGovOutCarsListener() != null) {
                    ListenerManager.instance().getApplyGovOutCarsListener().onGoMapsForCars();
                }
            } else if ("3".equals(applyOrderResponse.getData().getResultCode())) {
                OrderManager.instance().initNoCompleteOrder(new OrderManager.OnInitNotCompeledOrderListener() {
                    @Override
                    public void onStart() {
                        showDialog("");
                    }

                    @Override
                    public void onGetSucess(Order order) {
                        dismissDialog();
                    }

                    @Override
                    public void onFaild() {
                        dismissDialog();
                    }
                });
            } else if ("4".equals(applyOrderResponse.getData().getResultCode())) {
                CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(
                        getActivity(), applyOrderResponse.getData().getMessage());
                commonCustomerCenterNoticeDialog.setTitle(
                        getResources().getString(R.string.notice_str));
                commonCustomerCenterNoticeDialog.setLeftShow(true);
                commonCustomerCenterNoticeDialog.setRightShow(false);
                commonCustomerCenterNoticeDialog.setLeftButton("知道了", 0);
                commonCustomerCenterNoticeDialog.show();
                // The listener is attached after show and only calls the base click behaviour.
                commonCustomerCenterNoticeDialog
                        .setOnDialogOperatorListener(new OnDialogOperatorListener() {
                            @Override
                            public void onLeftClick() {
                                super.onLeftClick();
                            }
                        });
            }
        }
    }

    /**
     * Matches bracketed codes inside the server message by substring, in the order written, and
     * the first match wins. For example, a message containing "[-1014]" shows a dialog whose right
     * button opens the order list. "[-1015]" and unmatched messages become a toast, and "[-17]"
     * opens authentication directly, so in those cases the dialog is built but never shown.
     */
    private void showApplyErrorDialog(String message) {
        // 根据返回的错误码弹出对应的提示或跳转，其他错误直接提示
        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(
                getActivity(), message);
        commonCustomerCenterNoticeDialog
                .setTitle(getResources().getString(R.string.notice_str));
        commonCustomerCenterNoticeDialog.setMessage(message);
        // Notice-only case: one acknowledge button and no listener.
        if (message.contains("[-1011")
                || message.contains("[-1022]")) {
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(false);
            commonCustomerCenterNoticeDialog.setLeftButton("知道了", 0);
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1012]")) {
            // 用户已经有一个申请单在使用车辆
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("更换车辆", 0);
            commonCustomerCenterNoticeDialog.setRightButton("知道了", 0);
            commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                @Override
                public void onLeftClick() {
                    // Notifies OrderManager with 3 before the base click handling, so the refresh
                    // callback registered in initListener is reached through OrderManager.
                    OrderManager.instance().onApplyUseCarOperator(3);
                    super.onLeftClick();
                }
            });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1013]")) {    //假如是未认证信息
            // 去认证页面完成认证
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("去认证", 0);
            commonCustomerCenterNoticeDialog.setRightButton("知道了", 0);
            commonCustomerCenterNoticeDialog
                    .setOnDialogOperatorListener(new OnDialogOperatorListener() {
                        @Override
                        public void onLeftClick() {
                            super.onLeftClick();
                            // The base click runs first and then the authentication screen opens
                            // with both flags false; the "[-17]" branch below passes true as the
                            // second flag instead.
                            UserDataHelper.instance(getActivity()).startAuthenticationActivity(
                                    getActivity(), false, false, "", "");
                        }
                    });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1014]")) { //假如是用户有未支付订单
            // 弹出未支付信息，并且可以给客户进入我的订单
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("知道了", 0);
            commonCustomerCenterNoticeDialog.setRightButton("去支付", 0);
            commonCustomerCenterNoticeDialog
                    .setOnDialogOperatorListener(new OnDialogOperatorListener() {
                        @Override
                        public void onRightClick(String... str) {
                            // Only the right button carries an action here, unlike the cases above
                            // where the left button does. It opens the order list.
                            super.onRightClick(str);
                            Intent payIntent = new Intent(getActivity(),
                                    OrderListActivity.class);
                            startActivity(payIntent);
                        }
                    });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1015]")) {
            // 直接提示错误信息
            ToastUtils.show(getActivity(), message);
        } else if (message.contains("[-1016]")) {
            // 提示后可前往查看订单列表
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("查看", 0);
            commonCustomerCenterNoticeDialog.setRightButton("知道了", 0);
            commonCustomerCenterNoticeDialog
                    .setOnDialogOperatorListener(new OnDialogOperatorListener() {
                        @Override
                        public void onLeftClick() {
                            // The left button opens the order list.
                            super.onLeftClick();
                            Intent payIntent = new Intent(getActivity(),
                                    OrderListActivity.class);
                            startActivity(payIntent);
                        }
                    });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1017]")) {
            // 前往查看用车申请
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("查看", 0);
            commonCustomerCenterNoticeDialog.setRightButton("知道了", 0);
            commonCustomerCenterNoticeDialog
                    .setOnDialogOperatorListener(new OnDialogOperatorListener() {
                        @Override
                        public void onLeftClick() {
                            // The left button opens the user's own applications with apply_type
                            // "0", as the pending-approval row does.
                            super.onLeftClick();
                            Intent intent = new Intent(getActivity(),
                                    ApplyUseCarHistoryActivity.class);
                            intent.putExtra("apply_type", "0");
                            startActivity(intent);
                        }
                    });
            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-1018]")) {
            // 可更换车辆或重选时间
            commonCustomerCenterNoticeDialog.setLeftShow(true);
            commonCustomerCenterNoticeDialog.setRightShow(true);
            commonCustomerCenterNoticeDialog.setLeftButton("更换车辆", 0);
            commonCustomerCenterNoticeDialog.setRightButton("重选时间", 0);
            commonCustomerCenterNoticeDialog
                    .setOnDialogOperatorListener(new OnDialogOperatorListener() {
                        @Override
                        public void onLeftClick() {
                            // The left button notifies OrderManager with 3, as the "[-1012]" case
                            // does. The right button only runs the base handling.
                            super.onLeftClick();
                            OrderManager.instance().onApplyUseCarOperator(3);
                        }
                    });

            commonCustomerCenterNoticeDialog.show();
        } else if (message.contains("[-17]")) {
            UserDataHelper.instance(getActivity())
                    .startAuthenticationActivity(getActivity(), false, true, "", "");
        } else { // 其他的错误弹出提示
            ToastUtils.show(getActivity(), message);
        }
    }

    /**
     * Tag texts from the last load, reassigned by setViewData each time.
     */
    List<String> list = new ArrayList<>();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            selectlist.clear();
            initDate();
        }
    }
}
