/*
 * Shows the user's current Alipay pre-authorization and lets them cancel it. initView binds the
 * views and then fetches the detail; the callback stores the returned detail and switches between
 * the has-authorization and no-authorization layouts. The stored detail is shared by the protocol
 * viewer and the cancel flow, and both return early until a fetch has stored non-null data.
 * Cancelling goes through a confirmation dialog, then a cancel request keyed by the detail's order
 * id string, then a result dialog. A success click in that dialog refetches the detail and
 * notifies the listeners held by ListenerManager.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AliPayPreAuthorUserAuthorDetail;
import com.valvavo.ucarselfdrive.bean.CancleAliPreAuthorResult;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AliPayPreAuthorUserAuthorDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.CancleAliPreAuthorRequest;
import com.valvavo.ucarselfdrive.bean.response.AliPayPreAuthorUserAuthorDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.CancleAliPreAuthorResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * Description: 当前预授权信息
 */

public class AliPreAuthorCurrentAuthDetail extends BaseActivity {
    /**
     * Container shown only when setViewData finds the user has no pre-authorization.
     */
    private RelativeLayout llAlipayPrehasNoAuthorInfo;
    private TextView tvAlipayPreAuthLable;
    private TextView tvAlipayPreAuthDescription;

    private TextView tvFreezePriceCount;
    private TextView tvCurrentPreauthPrice;
    private TextView tvAlipayHasPreAuthDescription;
    private TextView tvCancleAliPreAuthor;
    /**
     * Shown, together with the cancel button, only when the user has a pre-authorization.
     */
    private LinearLayout llHasPreAuthorLayout;
    private TextView tvAgreeAlipayPreauthor;
    /**
     * Detail from the latest fetch, assigned from every response before the success check. It is
     * read by the protocol viewer and the cancel request, which both do nothing while it is null.
     */
    private AliPayPreAuthorUserAuthorDetail mAliPayPreAuthorUserAuthorDetail;
    private TextView tvTitleRight;
    /**
     * Kept in a field so the page-load callback, which runs after construction, can show this
     * dialog.
     */
    private WebDialog webDialog;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_ali_pre_author_current_auth_detail;
    }

    @Override
    public void initView() {
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setText(R.string.ali_pre_author_recoder_str);
        tvTitleRight.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("");
        llAlipayPrehasNoAuthorInfo = (RelativeLayout) findViewById(R.id.ll_alipay_pre_has_no_author_info);
        tvAlipayPreAuthLable = (TextView) findViewById(R.id.tv_alipay_pre_auth_lable);
        tvAlipayPreAuthDescription = (TextView) findViewById
                (R.id.tv_alipay_pre_auth_description);
        tvAgreeAlipayPreauthor = (TextView) findViewById(R.id.tv_alipay_protocol);

        llHasPreAuthorLayout = (LinearLayout) findViewById(R.id.ll_has_pre_author_layout);
        tvFreezePriceCount = (TextView) findViewById(R.id.tv_freeze_price_count);
        tvCurrentPreauthPrice = (TextView) findViewById(R.id.tv_current_preauth_price);
        tvAlipayHasPreAuthDescription = (TextView) findViewById(R.id
                .tv_alipay_has_pre_auth_description);
        tvCancleAliPreAuthor = (TextView) findViewById(R.id.cancle_ali_pre_author);

        // The fetch runs last, so every view field is bound before setViewData can run in the
        // callback.
        getAuthorDetail();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 记录列表
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AliPreAuthorCurrentAuthDetail.this, ALiPreAuthRecordActivity.class);
                startActivity(intent);
            }
        });

        // The label and the protocol line both open the same protocol dialog.
        tvAlipayPreAuthLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAliPreAuthorProtocol();
            }
        });

        tvAgreeAlipayPreauthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAliPreAuthorProtocol();
            }
        });
        // 取消支付宝预授权
        tvCancleAliPreAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancleInSureDialog();
            }
        });
    }

    /**
     * 显示支付宝预授权协议
     */
    private void showAliPreAuthorProtocol() {
        // Does nothing until a detail fetch has stored data. A page with no protocol or an empty
        // URL also shows nothing.
        if (mAliPayPreAuthorUserAuthorDetail == null) {
            return;
        }
        if (mAliPayPreAuthorUserAuthorDetail.getPreProtocol() != null) {
            if (!Utils.isEmpty(mAliPayPreAuthorUserAuthorDetail.getPreProtocol().getUrl())) {
                String htmlDescription = mAliPayPreAuthorUserAuthorDetail.getPreProtocol().getUrl();
                // A loading dialog covers the page load. The web dialog is shown only after the
                // page reports success; on failure the loading dialog is dismissed and nothing
                // else appears.
                showDialog("");
                webDialog = new WebDialog(AliPreAuthorCurrentAuthDetail.this, htmlDescription, new WebDialog.OnPageLoadListener() {
                    @Override
                    public void onPageLoaded(boolean isSucessed) {
                        dismissDialog();
                        if (isSucessed) {
                            webDialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取预授额度详情
     */
    private void getAuthorDetail() {
        // The user id and phone come from the stored user info and identify whose authorization is
        // fetched.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        AliPayPreAuthorUserAuthorDetailRequest aliPayPreAuthorUserAuthorDetailRequest = new AliPayPreAuthorUserAuthorDetailRequest();
        aliPayPreAuthorUserAuthorDetailRequest.setUserId(userInfo.getUserId());
        aliPayPreAuthorUserAuthorDetailRequest.setPhone(userInfo.getPhone());
        showDialog("");
        NetworkManager.instance().doPost(aliPayPreAuthorUserAuthorDetailRequest,
                UrlConstants.ALI_PRE_AUTHOR_INFO_URL,
                AliPayPreAuthorUserAuthorDetailResponse.class,
                new ResultCallBack<AliPayPreAuthorUserAuthorDetailResponse>() {
                    @Override
                    public void onDataReturn(AliPayPreAuthorUserAuthorDetailResponse response) {
                        dismissDialog();
                        // Stored even when the response is not a success. A failed response with
                        // null data therefore clears the detail and disables the protocol and
                        // cancel actions.
                        mAliPayPreAuthorUserAuthorDetail = response.getData();
                        if (NetworkManager.instance().isSucess(response)) {
                            // Views change only on success with non-null data; otherwise the
                            // previous contents stay on screen.
                            if (response.getData() != null) setViewData(response.getData());
                        }
                    }
                }
        );
    }

    /**
     * 取消支付宝预授权
     */
    private void cancleUserAuthor() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        CancleAliPreAuthorRequest cancleAliPreAuthorRequest = new CancleAliPreAuthorRequest();
        cancleAliPreAuthorRequest.setUserId(userInfo.getUserId());
        cancleAliPreAuthorRequest.setPhone(userInfo.getPhone());
        // Returns before any request is sent if there is no detail or its order id string is
        // empty. The request object built above is then discarded.
        if (mAliPayPreAuthorUserAuthorDetail == null || Utils.isEmpty(mAliPayPreAuthorUserAuthorDetail.getOrderIdStr()))
            return;
        cancleAliPreAuthorRequest.setOrderCode(mAliPayPreAuthorUserAuthorDetail.getOrderIdStr());
        showDialog("");
        NetworkManager.instance().doPost(cancleAliPreAuthorRequest, UrlConstants.ALI_PRE_AUTHOR_CANCLE_URL,
                CancleAliPreAuthorResponse.class, new ResultCallBack<CancleAliPreAuthorResponse>() {
                    @Override
                    public void onDataReturn(CancleAliPreAuthorResponse response) {
                        dismissDialog();
                        // The result dialog appears only for a successful response carrying data;
                        // any other response just dismisses the loading dialog.
                        if (NetworkManager.instance().isSucess(response)) {
                            if (response.getData() != null) {
                                showCancleInfoDialog(response.getData());
                            }
                        }
                    }
                });
    }


    /**
     * Shows the server's cancel result. Its submit callback is empty, so only the left button acts
     * here.
     */
    private void showCancleInfoDialog(CancleAliPreAuthorResult cancleAliPreAuthorResult) {
        CancleAliPreAuthorDialog cancleAliPreAuthorDialog = new CancleAliPreAuthorDialog(AliPreAuthorCurrentAuthDetail.this,
                cancleAliPreAuthorResult, new CancleAliPreAuthorDialog.OnSubmitCancleAliPreAuthor() {
            @Override
            public void onSubmitCanclePreAuthor() {
            }

            @Override
            public void onLeftButtonClick(boolean isSucessed) {
                // 刷新页面
                if (isSucessed) {
                    // On a successful cancel, the detail is refetched so the layout flips to the
                    // no-authorization state. Registered listeners are then told the status
                    // changed; each is skipped when unregistered.
                    getAuthorDetail();
                    if (ListenerManager.instance().getUseCarListener() != null) {
                        ListenerManager.instance().getUseCarListener().onPreAuthor("1", 0);
                    }

                    if (ListenerManager.instance().getOnAliPreAuthorChargeListener() != null) {
                        ListenerManager.instance().getOnAliPreAuthorChargeListener().onStatusCharged();
                    }
                }
            }
        });
        cancleAliPreAuthorDialog.show();
    }

    /**
     * Confirmation dialog built with no result object. Its submit button sends the cancel request,
     * and its left button does nothing.
     */
    private void showCancleInSureDialog() {
        CancleAliPreAuthorDialog cancleAliPreAuthorDialog = new CancleAliPreAuthorDialog(AliPreAuthorCurrentAuthDetail.this,
                null, new CancleAliPreAuthorDialog.OnSubmitCancleAliPreAuthor() {
            @Override
            public void onSubmitCanclePreAuthor() {
                // 请求取消接口
                cancleUserAuthor();
            }

            @Override
            public void onLeftButtonClick(boolean isSucessed) {

            }
        });
        cancleAliPreAuthorDialog.show();
    }

    /**
     * 设置数据
     *
     * @param aliPayPreAuthorUserAuthorDetail
     */
    private void setViewData(AliPayPreAuthorUserAuthorDetail aliPayPreAuthorUserAuthorDetail) {
        // The authorization flag alone picks the layout: true shows the detail layout and the
        // cancel button and hides the no-authorization info; false does the reverse.
        if (aliPayPreAuthorUserAuthorDetail.isUserHasAuthor()) {
            llHasPreAuthorLayout.setVisibility(View.VISIBLE);
            tvCancleAliPreAuthor.setVisibility(View.VISIBLE);
            llAlipayPrehasNoAuthorInfo.setVisibility(View.GONE);
        } else {
            llHasPreAuthorLayout.setVisibility(View.GONE);
            tvCancleAliPreAuthor.setVisibility(View.GONE);
            llAlipayPrehasNoAuthorInfo.setVisibility(View.VISIBLE);
        }

        // Text fields are overwritten only with non-empty values. An empty server field leaves
        // whatever text the view already had, including text from an earlier fetch.
        if (!Utils.isEmpty(aliPayPreAuthorUserAuthorDetail.getCreditExplain())) {
            tvAlipayPreAuthDescription.setText(aliPayPreAuthorUserAuthorDetail.getCreditExplain());
        }

        // The protocol line's visibility changes only when a protocol object is present. It is
        // shown with the title inserted into the string resource, or hidden when the title is
        // empty.
        if (aliPayPreAuthorUserAuthorDetail.getPreProtocol() != null) {
            AliPayPreAuthorUserAuthorDetail.AlipayPreAuthorProtocol preAuthorProtocol = aliPayPreAuthorUserAuthorDetail.getPreProtocol();
            if (!Utils.isEmpty(preAuthorProtocol.getTitle())) {
                tvAgreeAlipayPreauthor.setVisibility(View.VISIBLE);
                tvAgreeAlipayPreauthor.setText(String.format(getResources().getString(R.string.ali_pre_author_protocol_lable_str), preAuthorProtocol.getTitle()));
            } else {
                tvAgreeAlipayPreauthor.setVisibility(View.GONE);
            }
        }
        if (!Utils.isEmpty(aliPayPreAuthorUserAuthorDetail.getFreezePrice())) {
            tvFreezePriceCount.setText(aliPayPreAuthorUserAuthorDetail.getFreezePrice());
        }

        if (!Utils.isEmpty(aliPayPreAuthorUserAuthorDetail.getPreauthPrice())) {
            tvCurrentPreauthPrice.setText(aliPayPreAuthorUserAuthorDetail.getPreauthPrice());
        }
        if (!Utils.isEmpty(aliPayPreAuthorUserAuthorDetail.getPreauthExplain())) {
            tvAlipayHasPreAuthDescription.setText(aliPayPreAuthorUserAuthorDetail.getPreauthExplain());
        }
    }
}
