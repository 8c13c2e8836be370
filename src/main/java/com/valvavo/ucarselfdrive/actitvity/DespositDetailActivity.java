/*
 * Shows the signed-in user's deposit screen: a header with the total, frozen and unpaid amounts
 * and a refund explanation, a paged list of past refund requests, and a title-bar action that
 * starts a deposit refund. getData posts the page number and fills the header and list, then
 * setButtonStatus reads the canReturnDesposit flag it set and, when a refund is allowed, preloads
 * the reason dialog through getRefuleReason. Confirming that dialog runs despositeReturn, which
 * either opens RefundWayActivity or posts the refund directly and then calls refreshData.
 * Callbacks registered with ListenerManager let other screens reload page 1 here after a refund or
 * cancellation.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.MyTextView;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.NetWorkUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.DespositItemAdapter;
import com.valvavo.ucarselfdrive.bean.BalanceDataBean;
import com.valvavo.ucarselfdrive.bean.DespositRequestRecoder;
import com.valvavo.ucarselfdrive.bean.DespositeReasonBean;
import com.valvavo.ucarselfdrive.bean.DespositeReasonList;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.DespositDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.SaveDepositRefundParams;
import com.valvavo.ucarselfdrive.bean.response.BalanceResponse;
import com.valvavo.ucarselfdrive.bean.response.DespositInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.DespositReasonResponse;
import com.valvavo.ucarselfdrive.manager.DespositCancelReturnListener;
import com.valvavo.ucarselfdrive.manager.DespositReturnZhiFuBaoListener;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnFinishSelectListener;
import com.valvavo.ucarselfdrive.manager.OnThirdReturnDespositListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity wired by BaseActivity: setTitleLayout and setContentView supply layouts, then initView
 * loads data and initListener attaches handlers.
 */
public class DespositDetailActivity extends BaseActivity {
    private MyTextView mDespositDescription;
    private TextView mTotalDesposit;
    private TextView mTvReturnDesposit;
    //充值或者缴纳押金按钮
    private LinearLayout mRechargeOrPayLayout;
    private TextView mTitleTextView;
    private View headerView;
    private XListView xListView;
    private DespositItemAdapter despositItemAdapter;
    /**
     * One-based page counter shared by getData, load-more and every reload, which reset it to 1 so
     * the adapter list is replaced rather than appended.
     */
    private int currentPage = 1;
    private DespositeReasonDialog despositeReasonDialog;
    /**
     * Set from the server's isoutdeposit flag ("1" means true); starts false, so the first
     * setButtonStatus call greys out the refund action until data arrives.
     */
    private boolean canReturnDesposit = false;
    private AlertDialog dialog;
    private TextView tvUnpayedDesposit;//未缴纳金额
    private TextView tvFreezeDesposit;//冻结押金
    private LinearLayout linUnpayedDesposit;
    private LinearLayout linFreezeDesposit;
    /**
     * Set from the server's shouldGoZhiFuBao flag; decides in despositeReturn whether the refund
     * goes through RefundWayActivity or a direct request.
     */
    private boolean shouldGoZhiFuBao = false;
    /**
     * moneyDetail, moreDetail and mode hold the latest server values so despositeReturn can pass
     * them as extras to RefundWayActivity.
     */
    private String moneyDetail = "";//可退款额度明细
    private String moreDetail = "";//其它末尾显示明细
    private String payMoney = "0";
    /**
     * Passed to the pay dialog when the recharge or pay button is tapped, so it carries the unpaid
     * amount from the most recent getData response.
     */
    private String unPayedMoney = "";//未缴纳押金金额
    private String mode = "";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_desposit_layout;
    }

    /**
     * Header views come from a separately inflated layout, so they are found through headerView
     * rather than the activity.
     */
    @Override
    public void initView() {
        mTvReturnDesposit = (TextView) findViewById(R.id.tv_title_right);
        headerView = View.inflate(this, R.layout.total_desposit_head_layout, null);
        mDespositDescription = (MyTextView) headerView.findViewById(R.id.tv_desposit_decription);
        mTotalDesposit = (TextView) headerView.findViewById(R.id.tv_total_desposit);
        tvFreezeDesposit = (TextView) headerView.findViewById(R.id.tv_freeze_desposit);
        tvUnpayedDesposit = (TextView) headerView.findViewById(R.id.tv_unpayed_desposit);
        linUnpayedDesposit = (LinearLayout) headerView.findViewById(R.id.lin_unpayed_desposit);
        linFreezeDesposit = (LinearLayout) headerView.findViewById(R.id.lin_freeze_desposit);
        mTvReturnDesposit.setVisibility(View.VISIBLE);
        mTvReturnDesposit.setText(R.string.return_desposit_request_str);
        mRechargeOrPayLayout = (LinearLayout) findViewById(R.id.ll_recharge_or_pay_button);
        // Runs before any data has loaded, while canReturnDesposit is still false, so the action
        // starts grey and unclickable.
        setButtonStatus();
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText(R.string.desposit_str);
        xListView = (XListView) findViewById(R.id.lv_desposit_request_recorder);
        despositItemAdapter = new DespositItemAdapter(this);
        // The header is added before setAdapter, so it scrolls as the list's first row.
        xListView.addHeaderView(headerView);
        xListView.setAdapter(despositItemAdapter);
        // Only load-more paging is enabled; onRefresh is empty, and reloads go through getData(1)
        // from callbacks instead.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        getData(currentPage);
    }

    /**
     * Fetches refund reasons and builds the reason dialog without showing it, so a later tap on
     * the title action can show it at once. Any failure or empty data leaves despositeReasonDialog
     * null, and the click handler then fetches again.
     */
    private void getRefuleReason() {
        showDialog("");
        BaseRequestParams requestParams = new BaseRequestParams();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        requestParams.setUserId(userInfo.getUserId());
        requestParams.setPhone(userInfo.getPhone());
        NetworkManager.instance().doPost(requestParams, UrlConstants.GET_REFUND_DEPOSITE_REASON_URL, DespositReasonResponse.class, new ResultCallBack<DespositReasonResponse>() {
            @Override
            public void onDataReturn(DespositReasonResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() != null) {
                        DespositeReasonList dlist = response.getData();
                        final List<DespositeReasonBean> rList = dlist.getList();
                        despositeReasonDialog = new DespositeReasonDialog(DespositDetailActivity.this, rList);
                        despositeReasonDialog.setOnFinishSelectListener(new OnFinishSelectListener() {
                            @Override
                            public void onSure() {
                                List<DespositeReasonBean> selectList = new ArrayList<>();
                                if (despositeReasonDialog.getmAdapter() != null) {
                                    selectList = despositeReasonDialog.getmAdapter().getSelectList();
                                }
                                despositeReturn(selectList);
                            }

                            @Override
                            public void onCancel() {
                                despositeReasonDialog.dismiss();
                                // Cancelling the reason dialog closes this whole screen, not only
                                // the dialog.
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String erroString) {
                super.onError(volleyError, erroString);
            }
        });
    }

    /**
     * Posts userId, phone and page number. A blocking progress dialog appears only while the
     * adapter is empty, so load-more fetches after the first page don't cover the list.
     */
    private void getData(int page) {
        DespositDetailRequest requestParams = new DespositDetailRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        requestParams.setUserId(userInfo.getUserId());
        requestParams.setPhone(userInfo.getPhone());
        requestParams.setPageNum(String.valueOf(page));
        if(despositItemAdapter.getCount()==0){
            showDialog("");
        } 
        NetworkManager.instance().doPost(requestParams, UrlConstants.RETURN_DESPOSIT_URL, DespositInfoResponse.class, new ResultCallBack<DespositInfoResponse>() {
            @Override
            public void onDataReturn(DespositInfoResponse response) {
                dismissDialog();
                // The footer spinner is stopped on every response, including a failed one, so
                // load-more can fire again.
                xListView.stopLoadMore();
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() != null) {
                        String desposit = response.getData().getDeposit();
                        dealColorAndSize(desposit);

                        // The frozen row shows only for a non-empty value that isn't numerically
                        // zero; for example, "0.00" parses to 0 and hides it.
                        if(!Utils.isEmpty(response.getData().getFreezeMoney()) && 0 != Double.valueOf(response.getData().getFreezeMoney())) {
                            linFreezeDesposit.setVisibility(View.VISIBLE);
                            tvFreezeDesposit.setText(response.getData().getFreezeMoney());

                        } else {
                            linFreezeDesposit.setVisibility(View.GONE);
                        }

                        unPayedMoney = response.getData().getUnPayedMoney();
                        // A non-zero unpaid amount is written into its row, while an empty or zero
                        // amount hides that row.
                        if(!Utils.isEmpty(unPayedMoney) && 0 != Double.valueOf(unPayedMoney)) {
                            tvUnpayedDesposit.setText(unPayedMoney);
                        } else {
                            linUnpayedDesposit.setVisibility(View.GONE);
                        }

                        mode = response.getData().getMode();

                        if (!Utils.isEmpty(response.getData().getRefundDepositExplain()))
                            mDespositDescription.setText(response.getData().getRefundDepositExplain());

                        if (response.getData().getDepositListForApp() != null&&!response.getData().getDepositListForApp().isEmpty()) {
                            headerView.findViewById(R.id.view_under_line).setVisibility(View.VISIBLE);
                            // Page 1 replaces the adapter contents and later pages append. Pages
                            // with no records leave the list and divider unchanged.
                            if (currentPage == 1) {
                                despositItemAdapter.addSonListBeforeClean(response.getData().getDepositListForApp());
                            } else {
                                despositItemAdapter.addSonList(response.getData().getDepositListForApp());
                            }
                            despositItemAdapter.notifyDataSetChanged();
                        }
                        // Any value other than "1", including null, gives false for both flags.
                        canReturnDesposit = "1".equals(response.getData().getIsoutdeposit()) ? true : false;
                        shouldGoZhiFuBao = "1".equals(response.getData().getShouldGoZhiFuBao())?true:false;
                        moneyDetail = response.getData().getMoneyDetail();
                        moreDetail = response.getData().getMoreDetail();

                        // Reapplies the button state with the new flag; when a refund is allowed
                        // this also starts the reason-dialog preload, so it happens after every
                        // successful load.
                        setButtonStatus();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String erroString) {
                super.onError(volleyError, erroString);
                xListView.stopLoadMore();
                // Rolls back only a failed load-more that is still the latest page. For example,
                // if currentPage was raised to 3 and the page 3 request fails, it drops back to 2,
                // so the next load-more asks for page 3 again.
                if (page > 1 && page == currentPage) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * Prefixes the amount with ￥ and, when it has a decimal point, styles the integer part large
     * and dark and the fraction small and grey. Null or empty input leaves the previous text.
     */
    private void dealColorAndSize(String desposit) {
        if (!Utils.isEmpty(desposit)) {
            String s = "￥"+desposit;
            // Example: "128.50" becomes "￥128.50", with the dot at index 4. Span 0–4 ("￥128") gets
            // black at 32dp, and span 4–7 (".50") gets grey at 14dp.
            if(s.contains(".")){
                Spannable sp1=new SpannableString(s);
                sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_theme)), 0, s.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                sp1.setSpan(new AbsoluteSizeSpan(32,true), 0, s.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), s.indexOf("."), s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                sp1.setSpan(new AbsoluteSizeSpan(14,true), s.indexOf("."), s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mTotalDesposit.setText(sp1);
            }else{
                mTotalDesposit.setText(s);
            }

        }
    }

    /**
     * Colours and enables the title action from canReturnDesposit. The first setClickable(true) is
     * overridden in both branches.
     */
    private void setButtonStatus() {
        mTvReturnDesposit.setClickable(true);
        if (canReturnDesposit == true) {
            mTvReturnDesposit.setTextColor(getResources().getColor(R.color.theme_color));
            mTvReturnDesposit.setClickable(true);
            // Builds the reason dialog in the background whenever a refund is allowed, so it runs
            // again after each successful getData.
            getRefuleReason();

        } else {
            mTvReturnDesposit.setTextColor(getResources().getColor(R.color.black_gray_color));
            mTvReturnDesposit.setClickable(false);
        }
    }

    @Override
    public void initListener() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before the request. The counter is rolled back if the
                // request fails.
                ++currentPage;
                getData(currentPage);
            }
        });
        mRechargeOrPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared pay dialog for the unpaid amount. Only payment success is
                // handled: it refreshes the displayed deposit from the wallet and reloads page 1.
                UserDataHelper.instance(DespositDetailActivity.this).showPayDialog(DespositDetailActivity.this, unPayedMoney, new PayOrRechargeDialog.OrderPayListener() {
                    @Override
                    public void onOrderStartPay() {

                    }

                    @Override
                    public void onOrderPaySucess(int payWay) {
                        setBalanceData();
                        currentPage = 1;
                        getData(currentPage);
                    }

                    @Override
                    public void onOrderPayFaild(String couponStatus, String couponMsg) {

                    }

                    @Override
                    public void onPayDataGetSucess() {

                    }

                    @Override
                    public void onGetpayOrderSucess() {

                    }
                });
            }
        });

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_call_custom_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:");
                intent.setData(data);
                startActivity(intent);
            }
        });

        // External cancellation of a refund request reloads page 1, so the request list shows its
        // new state.
        ListenerManager.instance().setDespositCancelReturnListener(new DespositCancelReturnListener() {
            @Override
            public void onDespositCancelReturnSucesss() {
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onDespositCancelReturnFailed() {

            }
        });

        // A refund completed on another screen also triggers a page 1 reload.
        ListenerManager.instance().setOnThirdReturnDespositListener(new OnThirdReturnDespositListener() {
            @Override
            public void onReturnSucess() {
                currentPage = 1;
                getData(currentPage);
            }
        });

        mTvReturnDesposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the preloaded dialog when it exists. Otherwise it fetches the reasons
                // now, builds the dialog with the same confirm and cancel handling as
                // getRefuleReason, and shows it.
                if (despositeReasonDialog != null) {
                    despositeReasonDialog.show();
                } else {
                    showDialog("");
                    BaseRequestParams requestParams = new BaseRequestParams();
                    UserInfo userInfo = UserDataManager.instance().getUserInfo();
                    requestParams.setUserId(userInfo.getUserId());
                    requestParams.setPhone(userInfo.getPhone());
                    NetworkManager.instance().doPost(requestParams, UrlConstants.GET_REFUND_DEPOSITE_REASON_URL, DespositReasonResponse.class, new ResultCallBack<DespositReasonResponse>() {
                        @Override
                        public void onDataReturn(DespositReasonResponse response) {
                            dismissDialog();
                            if (NetworkManager.instance().isSucess(response)) {
                                if (response.getData() != null) {
                                    DespositeReasonList dlist = response.getData();
                                    final List<DespositeReasonBean> rList = dlist.getList();
                                    despositeReasonDialog = new DespositeReasonDialog(DespositDetailActivity.this, rList);
                                    despositeReasonDialog.setOnFinishSelectListener(new OnFinishSelectListener() {
                                        @Override
                                        public void onSure() {
                                            List<DespositeReasonBean> selectList = new ArrayList<>();
                                            if (despositeReasonDialog.getmAdapter() != null) {
                                                selectList = despositeReasonDialog.getmAdapter().getSelectList();
                                            }
                                            despositeReturn(selectList);

                                        }

                                        @Override
                                        public void onCancel() {
                                            despositeReasonDialog.dismiss();
                                            finish();

                                        }
                                    });
                                    // Unlike the preload path, this path shows the dialog right
                                    // after building it, because the user is waiting for it.
                                    despositeReasonDialog.show();
                                }

                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError, String erroString) {
                            super.onError(volleyError, erroString);
                        }
                    });
                }

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DespositRequestRecoder despositRequestRecoder = (DespositRequestRecoder) parent.getItemAtPosition(position);
                // Opens the refund-request detail only when the tapped row yields a record and the
                // network is available; rows without a record do nothing.
                if (despositRequestRecoder != null && NetWorkUtils.isNetAvailable(DespositDetailActivity.this)) {
                    Intent intent = new Intent(DespositDetailActivity.this, DespositReturnDetailActivity.class);
                    intent.putExtra(DespositRequestRecoder.class.getName(), despositRequestRecoder);
                    startActivity(intent);
                }
            }
        });

        // Completion of the RefundWayActivity path comes back through this listener and runs the
        // same refresh as a direct refund.
        ListenerManager.instance().setDespositReturnZhiFuBaoListener(new DespositReturnZhiFuBaoListener() {
            @Override
            public void onDespositReturnSucesss() {
                refreshData();
            }
        });
    }

    /**
     * Builds the refund parameters from the checked reasons and the free-text reason taken from
     * the dialog, then chooses between the RefundWayActivity path and a direct post by
     * shouldGoZhiFuBao.
     */
    private void despositeReturn(List<DespositeReasonBean> selectList) {
        String otherReason = despositeReasonDialog.getReason();

        // Needs a non-null selection list and either at least one checked reason or a non-empty
        // typed reason; otherwise the toast below asks for a reason.
        if (selectList != null && (selectList.size() > 0 || !"".equals(otherReason))) {
            SaveDepositRefundParams saveDepositRefundParams = new SaveDepositRefundParams();
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            saveDepositRefundParams.setUserId(userInfo.getUserId());
            saveDepositRefundParams.setPhone(userInfo.getPhone());
            String refundReasonIds = "";
            String commenReasons = "";
            // Joins ids and names with commas. With ids 3 and 5 the loop builds "3,5," and the
            // trim gives "3,5". The trim runs only for more than one entry, so a single id 3 is
            // sent as "3,".
            if(selectList != null && selectList.size()>0){
                for(DespositeReasonBean bean: selectList) {
                    refundReasonIds += bean.getId() +",";
                    commenReasons +=	bean.getName() +",";
                }
                if(selectList.size() > 1){
                    refundReasonIds = refundReasonIds.substring(0, refundReasonIds.length()-1);
                    commenReasons = commenReasons.substring(0, commenReasons.length()-1);
                }
            }
            saveDepositRefundParams.setOtherReason(otherReason);//其他原因
            saveDepositRefundParams.setRefundReasonIds(refundReasonIds);//退款原因
            saveDepositRefundParams.setCommenReasons(commenReasons);
            // On this path no request is posted here: the reasons and detail strings travel as
            // extras, and RefundWayActivity reports back through DespositReturnZhiFuBaoListener.
            if(shouldGoZhiFuBao) {//走支付宝退款
                if (despositeReasonDialog != null)
                    despositeReasonDialog.dismiss();
                Intent intent = new Intent(DespositDetailActivity.this, RefundWayActivity.class);
                intent.putExtra("refund_count", moneyDetail);
                intent.putExtra("more_detail", moreDetail);
                intent.putExtra("refundReasonIds",refundReasonIds);
                intent.putExtra("otherReason",otherReason);
                intent.putExtra("commenReasons",commenReasons);
                intent.putExtra("mode",mode);
                startActivity(intent);
            } else {  //不走支付宝退款
                showDialog("");
                // The reason dialog is dismissed whatever the outcome. On success the screen
                // refreshes; on failure the server's message is toasted.
                NetworkManager.instance().doPost(saveDepositRefundParams, UrlConstants.DESPOSIT_RETNRUN_REQUEST_URL, BaseResponse.class, new ResultCallBack() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        dismissDialog();
                        despositeReasonDialog.dismiss();
                        if (NetworkManager.instance().isSucess(response)) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.desposit_request_sucess_str));
                            refreshData();

                        } else {
                            ToastUtils.show(getApplicationContext(), response.getMessage());
                        }
                    }
                });

            }

        } else {
            // Reached when no reason was checked and the typed reason is empty, or when the
            // selection list is null.
            ToastUtils.show(getApplicationContext(), " 请选择一个退款原因");
        }
    }

    /**
     * Shared by the direct-refund success path and the RefundWayActivity callback; both run after
     * the reason dialog has been built.
     */
    private void refreshData() {
        despositeReasonDialog.dismiss();
        // Asks UserDataHelper to update the stored user info, with an empty completion callback;
        // the deposit list reload below starts without waiting for it.
        UserDataHelper.instance(getApplicationContext()).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
            @Override
            public void onDataUpdateFinished() {

            }
        }, true);
        currentPage = 1;
        getData(currentPage);
        // Also notifies any deposit-return listener registered elsewhere, so other screens can
        // react to the refund.
        if (ListenerManager.instance().getDespositReturnListener() != null) {
            ListenerManager.instance().getDespositReturnListener().onDespositReturnSucesss();
        }

    }

    /**
     * After a payment, reads the wallet balance and redraws only the total-deposit header through
     * dealColorAndSize; the other header rows are refreshed by the getData call that follows it.
     */
    private void setBalanceData() {
        showDialog("");
        UserDataHelper.instance(this).getUserWelletInfo(new UserDataHelper.OnUserWelletGetCompletedListener() {
            @Override
            public void onUserWelletgetCompleted(BalanceResponse balanceResponse) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(balanceResponse)) {
                    if (balanceResponse.getData() != null) {
                        BalanceDataBean data = balanceResponse.getData();
                        String desposit = data.getDeposit();
                        dealColorAndSize(desposit);
                    }
                }
            }
        });
    }

}
