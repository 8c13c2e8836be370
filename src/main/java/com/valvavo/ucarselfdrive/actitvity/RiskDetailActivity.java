/*
 * Shows the details of an insurance policy linked to a rental order. initView reads the policy id
 * from the "RISK_DETAIL_ID" intent extra and calls getDetail, which posts the current user's id
 * and phone together with that id. On success, the response fills in the status label, the text
 * fields, the visibility of the life-service row, and an H5 guide page in the WebView. The click
 * handlers rely on the stored policyDetailInfo, so before a successful load every button except
 * back and the platform service call does nothing. The order button sends the user either to the
 * main screen or to the order detail page, depending on the order status.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.PolicyDetailInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.PolicyDetailParams;
import com.valvavo.ucarselfdrive.bean.response.PolicyDetailResponse;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 参保详情
 */
public class RiskDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvRiskType;
    private TextView tvOrderStatus;
    private TextView tvGotoRisk;
    private TextView tvPeopleRisk;
    private TextView tvRiskBeginTime;
    private TextView tvRiskNumber;
    private TextView tvRiskUsetime;
    private TextView tvRiskEnd;
    private TextView tvRiskName;
    private TextView tvRiskCompony;
    private TextView tvCallQXService;
    private TextView tvCallLifeService;
    private ImageButton mBack;

    private WebView wvRiskGuide;
    private TextView tvGotoOrder;
    private LinearLayout rlLifeService;

    /**
     * Holds the id read from the intent and is sent as the request's id field.
     */
    private String policyId = "";
    /**
     * Stays null until a successful response arrives, and onClick checks it before using any
     * policy field.
     */
    private PolicyDetailInfo policyDetailInfo;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_risk_infomation;
    }

    @Override
    public void initView() {
        tvRiskType = (TextView) findViewById(R.id.tv_risk_type);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvGotoRisk = (TextView) findViewById(R.id.tv_goto_risk);
        tvPeopleRisk = (TextView) findViewById(R.id.tv_people_risk);
        tvRiskBeginTime = (TextView) findViewById(R.id.tv_risk_begin_time);
        tvRiskNumber = (TextView) findViewById(R.id.tv_risk_number);
        tvRiskUsetime = (TextView) findViewById(R.id.tv_risk_usetime);
        tvRiskEnd = (TextView) findViewById(R.id.tv_risk_end);
        tvRiskName = (TextView) findViewById(R.id.tv_risk_name);
        tvRiskCompony = (TextView) findViewById(R.id.tv_risk_compony);
        tvCallQXService = (TextView) findViewById(R.id.tv_call_qx_service);
        tvCallLifeService = (TextView) findViewById(R.id.tv_call_life_service);
        tvGotoOrder = (TextView) findViewById(R.id.tv_goto_order);
        wvRiskGuide = (WebView) findViewById(R.id.wv_risk_guide);
        mBack = (ImageButton) findViewById(R.id.ib_title_left);
        rlLifeService = (LinearLayout) findViewById(R.id.rl_life_service);

        if (getIntent().hasExtra("RISK_DETAIL_ID")) {
            policyId = getIntent().getStringExtra("RISK_DETAIL_ID");
        } else {
            finish();
        }
        getDetail();
    }

    private void getDetail() {
        // A loading dialog is shown here and dismissed in both the success and error callbacks.
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        PolicyDetailParams policyDetailParams = new PolicyDetailParams();
        policyDetailParams.setUserId(userInfo.getUserId());
        policyDetailParams.setPhone(userInfo.getPhone());
        policyDetailParams.setId(policyId);
        NetworkManager.instance().doPost(policyDetailParams, UrlConstants
                .GET_POLICYS_URL, PolicyDetailResponse.class, new ResultCallBack<PolicyDetailResponse>() {
            @Override
            public void onDataReturn(PolicyDetailResponse policyDetailResponse) {
                dismissDialog();
                // When the response is not a success, the dialog is dismissed but no view changes
                // and policyDetailInfo keeps its previous value.
                if (NetworkManager.instance().isSucess(policyDetailResponse)) {
                    policyDetailInfo = policyDetailResponse.getData();

                    // Maps the policy status to a label: "0" gives 投保中 and "3" gives 投保失败, both
                    // with the file button hidden; "1" gives 参保中 and "2" gives 已结保, both with it
                    // shown. For example, status "2" shows 已结保 in color_a6a5b6, while every other
                    // listed status uses color_2F89B7. Any other status leaves the label empty and
                    // the button's visibility unchanged.
                    String typeStr = "";
                    if ("0".equals(policyDetailInfo.getStatus())) {
                        typeStr = "投保中";
                        tvGotoRisk.setVisibility(View.GONE);
                        tvRiskType.setTextColor(getResources().getColor(R.color.color_2F89B7));
                    } else if ("1".equals(policyDetailInfo.getStatus())) {
                        typeStr = "参保中";
                        tvGotoRisk.setVisibility(View.VISIBLE);
                        tvRiskType.setTextColor(getResources().getColor(R.color.color_2F89B7));
                    } else if ("2".equals(policyDetailInfo.getStatus())) {
                        typeStr = "已结保";
                        tvGotoRisk.setVisibility(View.VISIBLE);
                        tvRiskType.setTextColor(getResources().getColor(R.color.color_a6a5b6));
                    } else if ("3".equals(policyDetailInfo.getStatus())) {
                        typeStr = "投保失败";
                        tvGotoRisk.setVisibility(View.GONE);
                        tvRiskType.setTextColor(getResources().getColor(R.color.color_2F89B7));
                    }

                    tvRiskType.setText(typeStr);
                    // OrderManager turns the raw order status into display text for this screen.
                    tvOrderStatus.setText(OrderManager.instance().getStatusInfo(RiskDetailActivity.this,policyDetailInfo.getOrderStatus()));
                    tvPeopleRisk.setText(policyDetailInfo.getMemberName());
                    tvRiskBeginTime.setText(policyDetailInfo.getOrderBeginTime());
                    tvRiskNumber.setText(policyDetailInfo.getPolicyId());
                    tvRiskUsetime.setText(policyDetailInfo.getBeginTime());
                    tvRiskEnd.setText(policyDetailInfo.getEndTime());
                    tvRiskName.setText(policyDetailInfo.getRiskOfDrivingName());
                    tvRiskCompony.setText(policyDetailInfo.getInsuranceCompanyName());

                    // The life-service row is shown only when the policy has a phone number, which
                    // is the same number the life-service button dials.
                    if (TextUtils.isEmpty(policyDetailInfo.getPhone())){
                        rlLifeService.setVisibility(View.GONE);
                    }else {
                        rlLifeService.setVisibility(View.VISIBLE);
                    }
                    // JavaScript and DOM storage are enabled before loading so the H5 guide page
                    // can run its scripts.
                    WebSettings settings = wvRiskGuide.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    wvRiskGuide.setWebChromeClient(new WebChromeClient());
                    //设置Web视图
                    wvRiskGuide.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Links are loaded in this same WebView, and returning true stops the
                            // system from handing them to another app.
                            wvRiskGuide.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // After each page loads, a script passes the bottom coordinate of the
                            // document body to window.myapp.resize.
                            view.loadUrl("javascript:window.myapp.resize(document.body.getBoundingClientRect().bottom);");
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                        }
                    });
                    wvRiskGuide.getSettings().setJavaScriptEnabled(true);
                    // The guide page loads only after the client is set, so the overrides above
                    // apply from the first page.
                    wvRiskGuide.loadUrl(policyDetailInfo.getH5Url());

                }
            }

            @Override
            public void onError(VolleyError error, String errCode) {
                // The base error handling runs first, then the loading dialog is closed.
                super.onError(error, errCode);
                dismissDialog();
            }
        });
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        tvGotoOrder.setOnClickListener(this);
        tvGotoRisk.setOnClickListener(this);
        tvCallQXService.setOnClickListener(this);
        tvCallLifeService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_left:
                finish();
                break;
            case R.id.tv_goto_order:
                if (policyDetailInfo == null) {
                    break;
                }
                String orderStatus = policyDetailInfo.getOrderStatus();
                if (!Utils.isEmpty(orderStatus)) {
                    // Order statuses "2", "10" and "11" open MainActivity with CLEAR_TOP, so an
                    // existing instance is brought forward and the activities above it are
                    // cleared. If OrderManager holds no order, it first loads the uncompleted
                    // order.
                    if ("2".equals(orderStatus) || "10".equals(orderStatus)
                            ||"11".equals(orderStatus)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (OrderManager.instance().getOrder() == null) {
                            OrderManager.instance().initNoCompleteOrder();
                        }
                        startActivity(intent);
                    }else if(orderStatus.equals("9")||orderStatus.equals("6")
                            ||orderStatus.equals("5")||orderStatus.equals("13")){
                        Intent intent = new Intent(this, OrderDetailAndPayActivity.class);
                        if (!Utils.isEmpty(policyDetailInfo.getOrderId())) {
                            intent.putExtra("order_id", policyDetailInfo.getOrderId());
                            startActivity(intent);
                        }
                    }
                }

                break;
            case R.id.tv_goto_risk:
                if (policyDetailInfo == null) {
                    break;
                }
                Intent intent = new Intent(this, WebActivity.class);
                // The title is passed empty, and the policy file URL is carried as the intent's
                // data URI.
                intent.putExtra("TITLE", "");
                String fileUrl = policyDetailInfo.getFileUrl();
                Uri uri = Uri.parse(fileUrl);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.tv_call_qx_service:
                // The service phone comes from the "service_phone" preference, and a missing value
                // is replaced with an empty string, so the call dialog never receives null.
                String qxServicePhone = PreferencesUtils.getString(this, "service_phone");
                if (TextUtils.isEmpty(qxServicePhone)) {
                    qxServicePhone = "";
                }
                UserDataHelper.instance(getApplicationContext()).showCallPhoneDialog(this, qxServicePhone);
                break;
            case R.id.tv_call_life_service:
                if (policyDetailInfo == null) {
                    break;
                }
                // Unlike the service phone above, the policy phone is passed on unchanged.
                String servicePhone = policyDetailInfo.getPhone();
                UserDataHelper.instance(getApplicationContext()).showCallPhoneDialog(this, servicePhone);
                break;
            default:
                break;
        }
    }
}
