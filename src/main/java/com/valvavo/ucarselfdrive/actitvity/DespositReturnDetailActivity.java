/*
 * Shows the details of one deposit refund or fund record passed in through the launching intent,
 * and lets the user cancel a pending refund. initView binds the views and renders the amount from
 * the record's price string, with the integer part enlarged. It then calls initData, which posts
 * the record's id and type, with the current UserInfo's phone and user id, to the audit-status
 * endpoint. The returned status code, a string from "1" to "8", decides which progress, status,
 * payment and business sections are visible and what they hold; any other code fills only the
 * fields common to all codes. initListener wires the back, call-service, go-to-violations and
 * cancel actions, and a successful cancel notifies the two deposit listeners held by
 * ListenerManager and closes the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.DespositRequestRecoder;
import com.valvavo.ucarselfdrive.bean.RefundAuditStatus;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.BackCanclRequest;
import com.valvavo.ucarselfdrive.bean.response.CancelDepositreResponse;
import com.valvavo.ucarselfdrive.bean.response.RefuseAuditStatusResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class DespositReturnDetailActivity extends BaseActivity {

    /**
     * Record handed over through the intent, keyed by its class name. initView reads it without a
     * check, so the launching screen must put it there. Its price string drives the amount header,
     * and its id and type identify the record in the status request.
     */
    private DespositRequestRecoder despositRequestRecoder;

    private LinearLayout llStatusIng;                                   // 审核进度
    private LinearLayout llDespositStatus;                              // 押金退款状态
    private TextView tvDespositPrice;                                   // 退款总金额
    private ImageView ivDespositStatus;                                 // 退款状态icon
    private TextView tvDespositDes;                                     // 退款状态
    private TextView tvDespositDes2;                                    // 审核状态
    private TextView tvDespositOther;                                   // 退款其他提示信息
    private ImageView ivGoIll;                                          // 跳转违章/维修入口

    private TextView tvRefunding;                                       // 退款中

    private TextView tvCheckDays;                                       // 审核耗时几天
    private TextView tvRefundDays;                                      // 退款耗时几天

    /**
     * Progress-strip images: the step two and step three icons and the connector drawn before
     * each. Only statuses 1 and 2 change them, and each picks a different drawable set.
     */
    private ImageView ivDespositStep2;
    private ImageView ivDespositStep3;
    private ImageView ivDespositLineStep2;
    private ImageView ivDespositLineStep3;
    /**
     * Divider hidden for statuses 3, 6, 7 and 8 and left at its layout default otherwise.
     */
    private View vw_line;

    private LinearLayout linDetail;                                     // 支付相关
    private TextView tvBussType;                                        // 支付类型
    private TextView tvBackTypeTitle;                                   // 退款方式title
    private TextView tvBackType;                                        // 退款方式
    private LinearLayout linStartDate;                                  // 发起时间显示部分
    private TextView tvStartTimeTitle;                                  // 发起时间title
    private TextView tvStartTime;                                       // 发起时间
    private LinearLayout linOtherBackAccount;                           // 退款账号
    private TextView tvBackAccountTitle;                                // 退款账号title
    private TextView tvBackAccount;                                     // 退款账号
    private LinearLayout linOtherBackName;                              // 退款姓名
    private TextView tvBackNameTitle;                                   // 退款姓名title
    private TextView tvBackName;                                        // 退款姓名
    private LinearLayout linAboutBus;                                   // 业务相关
    private TextView tvBussData;                                        // 业务发生日期
    private LinearLayout linBusOrder;                                   // 业务订单号
    private TextView tvBussOrder;                                       // 业务订单号
    /**
     * Cancel action in the title bar. initView hides it, and only a status "1" response makes it
     * visible, so its click handler can only be reached in that state.
     */
    private TextView tvTitleRight;                                      // 取消退款

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_desposit_request_detail;
    }

    @Override
    public void initView() {
        // Read before any view work because both the price header below and initData dereference
        // this record.
        despositRequestRecoder = (DespositRequestRecoder) getIntent().getSerializableExtra(DespositRequestRecoder.class.getName());

        llStatusIng = (LinearLayout) findViewById(R.id.ll_status_ing);
        llDespositStatus = (LinearLayout) findViewById(R.id.ll_desposit_status);
        tvDespositPrice = (TextView) findViewById(R.id.tv_desposit_price);
        ivDespositStatus = (ImageView) findViewById(R.id.iv_desposit_status);
        tvDespositDes = (TextView) findViewById(R.id.tv_desposit_des);
        tvDespositDes2 = (TextView) findViewById(R.id.tv_desposit_des2);
        tvDespositOther = (TextView) findViewById(R.id.tv_desposit_other);
        ivGoIll = (ImageView) findViewById(R.id.iv_go_ill);

        tvRefunding = (TextView) findViewById(R.id.tv_refunding);

        tvCheckDays = (TextView) findViewById(R.id.tv_check_days);
        tvRefundDays = (TextView) findViewById(R.id.tv_refund_days);

        ivDespositStep2 = (ImageView) findViewById(R.id.iv_desposit_step2);
        ivDespositStep3 = (ImageView) findViewById(R.id.iv_desposit_step3);
        ivDespositLineStep2 = (ImageView) findViewById(R.id.iv_desposit_line_step2);
        ivDespositLineStep3 = (ImageView) findViewById(R.id.iv_desposit_line_step3);

        vw_line = (View) findViewById(R.id.vw_line);

        linDetail = (LinearLayout) findViewById(R.id.lin_detail);
        tvBussType = (TextView) findViewById(R.id.tv_buss_type);
        tvBackTypeTitle = (TextView) findViewById(R.id.tv_back_type_title);
        tvBackType = (TextView) findViewById(R.id.tv_back_type);
        linStartDate = (LinearLayout) findViewById(R.id.lin_start_date);
        tvStartTimeTitle = (TextView) findViewById(R.id.tv_start_time_title);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        linOtherBackAccount = (LinearLayout) findViewById(R.id.lin_other_back_account);
        tvBackAccountTitle = (TextView) findViewById(R.id.tv_back_account_title);
        tvBackAccount = (TextView) findViewById(R.id.tv_back_account);
        linOtherBackName = (LinearLayout) findViewById(R.id.lin_other_back_name);
        tvBackNameTitle = (TextView) findViewById(R.id.tv_back_name_title);
        tvBackName = (TextView) findViewById(R.id.tv_back_name);
        linAboutBus = (LinearLayout) findViewById(R.id.lin_about_bus);
        tvBussData = (TextView) findViewById(R.id.tv_buss_data);
        linBusOrder = (LinearLayout) findViewById(R.id.lin_bus_order);
        tvBussOrder = (TextView) findViewById(R.id.tv_buss_order);

        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("资金明细");
        // Colour and label are set once here, so the status branches only need to toggle its
        // visibility.
        tvTitleRight.setTextColor(getResources().getColor(R.color.theme_color));
        tvTitleRight.setText(getResources().getString(R.string.calcel_deposit));

        // The amount is split at the first dot so the integer part stands out. Example: "199.50"
        // becomes "199.50元" and indexOf(".") is 3, so "199" (0..3) gets the black theme colour at
        // 32dp and ".50元" (3..7) gets the gray colour at 14dp. A price with no dot, such as "200",
        // is shown as plain "200元". A price that Utils.isEmpty rejects leaves the view untouched.
        String desposit = despositRequestRecoder.getPriceStr();
        if (!Utils.isEmpty(desposit)) {
            desposit = desposit + "元";
            if (desposit.contains(".")) {
                Spannable sp1 = new SpannableString(desposit);

                // 设置整数部分
                sp1.setSpan(new ForegroundColorSpan(getResources()
                                .getColor(R.color.black_theme)), 0,
                        desposit.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The true flag makes 32 a density-independent size rather than raw pixels, so the
                // large digits scale with screen density.
                sp1.setSpan(new AbsoluteSizeSpan(32, true), 0, desposit.indexOf("."),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                // 设置小数部分和元
                sp1.setSpan(new ForegroundColorSpan(getResources()
                                .getColor(R.color.black_gray_color)), desposit.indexOf("."),
                        desposit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // This span runs to desposit.length(), so the trailing 元 takes the small gray
                // style along with the decimals.
                sp1.setSpan(new AbsoluteSizeSpan(14, true), desposit.indexOf("."), desposit.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                tvDespositPrice.setText(sp1);
            } else {
                tvDespositPrice.setText(desposit);
            }

        }

        // The status is fetched last so that every view the response callback touches is already
        // bound.
        initData();
    }

    /**
     * Sends the record's id and type with the current user's phone and user id to the refund audit
     * status endpoint, then lays out the screen from the returned status code. The loading dialog
     * opened here is closed at the end of the callback, whether or not the response succeeded or
     * carried data.
     */
    private void initData() {
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        BackCanclRequest backCanclRequestParams = new BackCanclRequest();
        backCanclRequestParams.setPhone(userInfo.getPhone());
        backCanclRequestParams.setUserId(userInfo.getUserId());
        backCanclRequestParams.setRefundId(despositRequestRecoder.getId());
        backCanclRequestParams.setType(despositRequestRecoder.getType());

        NetworkManager.instance().doPost(backCanclRequestParams, UrlConstants.GETREFUNDAUDITSTATUS_URL, RefuseAuditStatusResponse.class, new ResultCallBack<RefuseAuditStatusResponse>() {
            @Override
            public void onDataReturn(RefuseAuditStatusResponse response) {
                // On a failed response or one without data nothing is changed: the screen keeps
                // what initView set and only the dialog is dismissed.
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() != null) {
                        RefundAuditStatus refundAuditStatus = response.getData();

                        // Status is compared as a string. Codes 1 to 6 form one else-if chain, and
                        // 7 and 8 are separate ifs after it; because each compares against a
                        // different literal, at most one branch runs. Any other code gets only the
                        // three settings just below.
                        String status = refundAuditStatus.getStatus();
                        tvDespositDes2.setText(refundAuditStatus.getDespositStatus());
                        tvBussType.setText(refundAuditStatus.getBussType());
                        // The customer-service entry is shown for every status and hidden again
                        // only by codes 7 and 8.
                        findViewById(R.id.tv_call_custom_server).setVisibility(View.VISIBLE);

                        // Status 1: the progress strip shows step two as desposit_backing, step
                        // three as desposit_unsuc and a gray connector, and this is the only code
                        // that reveals the cancel action. Refund method and start time are shown,
                        // the account, name and business rows are hidden, and mark1 fills the
                        // extra note.
                        if ("1".equals(status)) {
                            llStatusIng.setVisibility(View.VISIBLE);
                            llDespositStatus.setVisibility(View.GONE);

                            tvTitleRight.setVisibility(View.VISIBLE);

                            ivDespositStep2.setImageResource(R.drawable.desposit_backing);
                            ivDespositStep3.setImageResource(R.drawable.desposit_unsuc);

                            tvRefunding.setTextColor(getResources().getColor(R.color.middle_gray_color));

                            ivDespositLineStep2.setImageResource(R.drawable.gray_dote);

                            // Day counts come straight from the response as text and are used by
                            // statuses 1 and 2 only.
                            tvCheckDays.setText(refundAuditStatus.getDayNum1());
                            tvRefundDays.setText(refundAuditStatus.getDayNum2());

                            linDetail.setVisibility(View.VISIBLE);
                            linAboutBus.setVisibility(View.GONE);

                            // The titles are set in each branch because statuses 6, 7 and 8 use
                            // the same rows with different labels or hide them.
                            tvBackTypeTitle.setText("退款方式：");
                            tvBackType.setText(refundAuditStatus.getPayType());
                            tvStartTimeTitle.setText("发起时间：");
                            tvStartTime.setText(refundAuditStatus.getStartDate());
                            linOtherBackAccount.setVisibility(View.GONE);
                            linOtherBackName.setVisibility(View.GONE);

                            tvDespositOther.setVisibility(View.VISIBLE);
                            tvDespositOther.setText(refundAuditStatus.getMark1());
                        } else if ("2".equals(status)) {
                            tvTitleRight.setVisibility(View.GONE);

                            llStatusIng.setVisibility(View.VISIBLE);
                            llDespositStatus.setVisibility(View.GONE);
                            ivDespositStep2.setImageResource(R.drawable.desposit_suc);
                            ivDespositStep3.setImageResource(R.drawable.desposit_backing);

                            tvRefunding.setTextColor(getResources().getColor(R.color.black_theme));

                            ivDespositLineStep2.setImageResource(R.drawable.blue_dot);

                            tvCheckDays.setText(refundAuditStatus.getDayNum1());
                            tvRefundDays.setText(refundAuditStatus.getDayNum2());

                            tvDespositOther.setVisibility(View.VISIBLE);
                            tvDespositOther.setText(refundAuditStatus.getMark2());

                            linDetail.setVisibility(View.VISIBLE);
                            linAboutBus.setVisibility(View.GONE);
                            tvBackTypeTitle.setText("退款方式：");
                            tvBackType.setText(refundAuditStatus.getPayType());
                            tvStartTimeTitle.setText("发起时间：");
                            tvStartTime.setText(refundAuditStatus.getStartDate());
                            linOtherBackAccount.setVisibility(View.GONE);
                            linOtherBackName.setVisibility(View.GONE);
                        } else if ("3".equals(status)) {
                            tvTitleRight.setVisibility(View.GONE);

                            llStatusIng.setVisibility(View.GONE);
                            llDespositStatus.setVisibility(View.GONE);
                            ivDespositStatus.setImageResource(R.drawable.desposit_cancel_icon);
                            tvDespositDes.setText("退款成功");
                            tvDespositOther.setVisibility(View.GONE);
                            ivGoIll.setVisibility(View.GONE);
                            vw_line.setVisibility(View.GONE);

                            linDetail.setVisibility(View.VISIBLE);
                            tvBackTypeTitle.setText("退款方式：");
                            tvBackType.setText(refundAuditStatus.getPayType());
                            tvStartTimeTitle.setText("发起时间：");
                            tvStartTime.setText(refundAuditStatus.getStartDate());

                            if (Utils.isEmpty(refundAuditStatus.getPayAccount())) {
                                linOtherBackAccount.setVisibility(View.GONE);
                            } else {
                                linOtherBackAccount.setVisibility(View.VISIBLE);
                                tvBackAccount.setText(refundAuditStatus.getPayAccount());
                            }

                            if (Utils.isEmpty(refundAuditStatus.getPayName())) {
                                linOtherBackName.setVisibility(View.GONE);
                            } else {
                                linOtherBackName.setVisibility(View.VISIBLE);
                                tvBackName.setText(refundAuditStatus.getPayName());
                            }

                            if (Utils.isEmpty(refundAuditStatus.getBussDate())) {
                                linAboutBus.setVisibility(View.GONE);
                            } else {
                                linAboutBus.setVisibility(View.VISIBLE);
                                tvBussData.setText(refundAuditStatus.getBussDate());
                                tvBussOrder.setText(refundAuditStatus.getBussOrder());
                            }

                        } else if ("4".equals(status)) {
                            tvTitleRight.setVisibility(View.GONE);

                            llStatusIng.setVisibility(View.INVISIBLE);
                            llDespositStatus.setVisibility(View.VISIBLE);
                            ivDespositStatus.setImageResource(R.drawable.desposit_cancel_icon);
                            tvDespositDes.setText("申请已取消");
                            tvDespositOther.setVisibility(View.VISIBLE);
                            tvDespositOther.setText(refundAuditStatus.getMark3());
                            ivGoIll.setVisibility(View.GONE);

                            linDetail.setVisibility(View.GONE);
                        } else if ("5".equals(status)) {
                            tvTitleRight.setVisibility(View.GONE);

                            llStatusIng.setVisibility(View.INVISIBLE);
                            llDespositStatus.setVisibility(View.VISIBLE);
                            ivDespositStatus.setImageResource(R.drawable.desposit_rejected);
                            tvDespositDes.setText("审核未通过");
                            tvDespositOther.setVisibility(View.VISIBLE);
                            tvDespositOther.setText(refundAuditStatus.getMark3());
                            if ("1".equals(refundAuditStatus.getP())) {
                                ivGoIll.setVisibility(View.VISIBLE);
                                ivGoIll.setImageResource(R.drawable.desposit_go_ill);
                            } else if ("2".equals(refundAuditStatus.getP())) {
                                ivGoIll.setVisibility(View.VISIBLE);
                                ivGoIll.setImageResource(R.drawable.desposit_repair);
                            } else {
                                ivGoIll.setVisibility(View.GONE);
                            }

                            // Unlike status 3, the business block is always hidden here, while
                            // account and name still depend on being non-empty.
                            linDetail.setVisibility(View.VISIBLE);
                            tvBackTypeTitle.setText("退款方式：");
                            tvBackType.setText(refundAuditStatus.getPayType());
                            tvStartTimeTitle.setText("发起时间：");
                            tvStartTime.setText(refundAuditStatus.getStartDate());

                            if (Utils.isEmpty(refundAuditStatus.getPayAccount())) {
                                linOtherBackAccount.setVisibility(View.GONE);
                            } else {
                                linOtherBackAccount.setVisibility(View.VISIBLE);
                                tvBackAccount.setText(refundAuditStatus.getPayAccount());
                            }

                            if (Utils.isEmpty(refundAuditStatus.getPayName())) {
                                linOtherBackName.setVisibility(View.GONE);
                            } else {
                                linOtherBackName.setVisibility(View.VISIBLE);
                                tvBackName.setText(refundAuditStatus.getPayName());
                            }

                            linAboutBus.setVisibility(View.GONE);

                        } else if ("6".equals(status)) {
                            llDespositStatus.setVisibility(View.GONE);
                            ivGoIll.setVisibility(View.GONE);
                            vw_line.setVisibility(View.GONE);

                            linDetail.setVisibility(View.VISIBLE);
                            linStartDate.setVisibility(View.GONE);
                            linOtherBackAccount.setVisibility(View.GONE);
                            linOtherBackName.setVisibility(View.GONE);

                            tvBackTypeTitle.setText("扣款原因：");
                            tvBackType.setText(refundAuditStatus.getP5());

                            linAboutBus.setVisibility(View.VISIBLE);
                            linStartDate.setVisibility(View.GONE);
                            tvBussData.setText(refundAuditStatus.getBussDate());
                            linBusOrder.setVisibility(View.GONE);
                        }

                        // Status 7: the method row is relabelled "支付方式：" and the business block
                        // shows both date and order number. The status card, progress strip,
                        // payout rows and customer-service entry are all hidden.
                        if ("7".equals(status)) {
                            llDespositStatus.setVisibility(View.GONE);
                            llStatusIng.setVisibility(View.GONE);
                            linOtherBackAccount.setVisibility(View.GONE);
                            linOtherBackName.setVisibility(View.GONE);
                            ivGoIll.setVisibility(View.GONE);
                            vw_line.setVisibility(View.GONE);

                            linDetail.setVisibility(View.VISIBLE);
                            tvBackTypeTitle.setText("支付方式：");
                            linBusOrder.setVisibility(View.VISIBLE);
                            tvBussOrder.setText(refundAuditStatus.getBussOrder());
                            linStartDate.setVisibility(View.GONE);
                            linAboutBus.setVisibility(View.VISIBLE);
                            linStartDate.setVisibility(View.GONE);
                            tvBackType.setText(refundAuditStatus.getPayType());
                            tvBussData.setText(refundAuditStatus.getBussDate());

                            findViewById(R.id.tv_call_custom_server).setVisibility(View.GONE);
                        }
                        // Status 8: same as 7 except that the business order row is hidden,
                        // leaving only the date.
                        if ("8".equals(status)) {
                            llDespositStatus.setVisibility(View.GONE);
                            ivGoIll.setVisibility(View.GONE);
                            llStatusIng.setVisibility(View.GONE);
                            vw_line.setVisibility(View.GONE);

                            linDetail.setVisibility(View.VISIBLE);
                            tvBackTypeTitle.setText("支付方式：");
                            tvBackType.setText(refundAuditStatus.getPayType());
                            linStartDate.setVisibility(View.GONE);
                            linAboutBus.setVisibility(View.VISIBLE);
                            linBusOrder.setVisibility(View.GONE);
                            linOtherBackAccount.setVisibility(View.GONE);
                            linOtherBackName.setVisibility(View.GONE);
                            tvBussData.setText(refundAuditStatus.getBussDate());

                            findViewById(R.id.tv_call_custom_server).setVisibility(View.GONE);
                        }
                    }
                }
                // Runs for every response delivered to onDataReturn, so the dialog opened in
                // initData closes even when nothing was rendered.
                dismissDialog();
            }
        });
    }

    /**
     * Wires the title-bar back button, customer service, the violation shortcut and the cancel
     * action. The cancel handler is attached whatever the status, but its view is visible only
     * after a status "1" response.
     */
    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_call_custom_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The service number is read from preferences under "service_phone".
                // TextUtils.isEmpty also covers null, so the dialog always receives a non-null
                // string.
                String servicePhone = PreferencesUtils.getString(DespositReturnDetailActivity.this, "service_phone");
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                UserDataHelper.instance(DespositReturnDetailActivity.this).showCallPhoneDialog(DespositReturnDetailActivity.this, servicePhone);
            }
        });

        // Opens the violation list, whichever of the two images status 5 chose.
        ivGoIll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DespositReturnDetailActivity.this, IllegalDriveListActivity.class);
                startActivity(intent);
            }
        });

        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries only the current user's phone and user id; unlike initData
                // it sends no record id or type.
                showDialog("");
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                BaseRequestParams baseRequestParams = new BaseRequestParams();
                baseRequestParams.setPhone(userInfo.getPhone());
                baseRequestParams.setUserId(userInfo.getUserId());

                NetworkManager.instance().doPost(baseRequestParams, UrlConstants.CANCLE_DEPOSITREFUND_URL, CancelDepositreResponse.class, new ResultCallBack<CancelDepositreResponse>() {
                    @Override
                    public void onDataReturn(CancelDepositreResponse response) {
                        // The dialog is closed first, so it also goes away on failure. The screen
                        // stays open unless the returned flag is exactly "true".
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response)) {
                            if (response.getData() != null) {
                                // On success, each of the two listeners held by ListenerManager is
                                // notified only if one is registered, and then this screen
                                // finishes.
                                if (response.getData().getFlag().equals("true")) {
                                    ToastUtils.show(DespositReturnDetailActivity.this, getResources().getString(R.string.calcel_deposit_suc));
                                    if (ListenerManager.instance().getDespositCancelReturnListener() != null) {
                                        ListenerManager.instance().getDespositCancelReturnListener().onDespositCancelReturnSucesss();
                                    }
                                    if (ListenerManager.instance().getDespositReturnListener() != null) {
                                        ListenerManager.instance().getDespositReturnListener().onDespositReturnSucesss();
                                    }
                                    finish();
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
