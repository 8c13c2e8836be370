/*
 * Shows one preauthorization record. The intent's "pId" extra is posted together with the
 * signed-in user's id and phone, and the reply fills a list header with four values plus the
 * detail rows below it. initView builds the header and the list and then calls initData, which
 * sets the adapter, reads pId and starts getData. The loading dialog shown for the request is
 * dismissed in both the data callback and the error callback. Nothing is retried, so after a
 * failure the header and the list stay empty.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.ALiPreDetailListAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ALiAuthPreDetailParams;
import com.valvavo.ucarselfdrive.bean.response.ALiPreDetailResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class ALiPreAuthDetailActivity extends BaseActivity {
    private ImageButton ibtitleleft;
    private TextView tvTitle;
    private XListView xlistAliRecord;
    private ALiPreDetailListAdapter aLiPreDetailListAdapter;
    private TextView tvPreAuthMoney;
    private TextView tvPreFreezeMoney;
    private TextView tvPreAuthType;
    private TextView tvPreAuthValidity;
    private View headerView;
    /**
     * Record key read from the "pId" intent extra in initData and sent as the request's pId in
     * getData. ALiPreAuthRecordActivity puts it under the same key when a row is tapped.
     */
    private String pId;
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_alipre_auth_detail;
    }

    @Override
    public void initView() {
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        // Inflated without a parent so it can be attached to the list as a header. The four text
        // views found next live in this header, not in the activity layout.
        headerView = View.inflate(this, R.layout.activity_alipre_auth_detail_head_layout, null);
        tvPreAuthMoney = (TextView) headerView.findViewById(R.id.tv_pre_auth_money);
        tvPreFreezeMoney = (TextView) headerView.findViewById(R.id.tv_pre_freeze_money);
        tvPreAuthType = (TextView) headerView.findViewById(R.id.tv_pre_auth_type);
        tvPreAuthValidity = (TextView) headerView.findViewById(R.id.tv_pre_auth_validity);
        xlistAliRecord = (XListView) findViewById(R.id.xlist_ali_record);
        // Pull refresh and pull load are both off here and again in initData, so the record is
        // loaded once and never paged.
        xlistAliRecord.setPullRefreshEnable(false);
        xlistAliRecord.setPullLoadEnable(false);
        xlistAliRecord.addHeaderView(headerView);
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("");
        // initData fires the request whose callback writes into the header views, so those views
        // must already be found before this call.
        initData();
    }

    private void initData() {
        aLiPreDetailListAdapter = new ALiPreDetailListAdapter(this);
        xlistAliRecord.setPullRefreshEnable(false);
        xlistAliRecord.setPullLoadEnable(false);
        xlistAliRecord.setAdapter(aLiPreDetailListAdapter);
        pId = getIntent().getStringExtra("pId");
        getData();
    }

    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the request from UserDataManager's current user and the pId read in initData, so it
     * must run after that field is set.
     */
    private void getData() {
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ALiAuthPreDetailParams aLiAuthPreDetailParams = new ALiAuthPreDetailParams();
        aLiAuthPreDetailParams.setUserId(userInfo.getUserId());
        aLiAuthPreDetailParams.setPhone(userInfo.getPhone());
        aLiAuthPreDetailParams.setpId(pId);
        NetworkManager.instance().doPost(aLiAuthPreDetailParams, UrlConstants.GETPREAUTHRECORDLIST_URL, ALiPreDetailResponse.class, new ResultCallBack<ALiPreDetailResponse>() {
            @Override
            public void onDataReturn(ALiPreDetailResponse response) {
                dismissDialog();
                // Only a successful status that carries data touches the views. Any other reply
                // leaves the header blank, with the dialog already dismissed.
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    tvPreAuthMoney.setText(response.getData().getPrePrice());
                    tvPreFreezeMoney.setText(response.getData().getFreePrice());
                    tvPreAuthType.setText(response.getData().getPreType());
                    tvPreAuthValidity.setText(response.getData().getPreValidity());
                    // An empty detail list leaves the adapter unchanged. A non-empty list is
                    // passed to addSonListBeforeClean and the list is redrawn.
                    if (!response.getData().getPreDetailList().isEmpty()) {
                        aLiPreDetailListAdapter.addSonListBeforeClean(response.getData().getPreDetailList());
                        aLiPreDetailListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // The base callback's error handling runs first, and then the dialog opened at the
                // start of getData is closed.
                super.onError(volleyError, error);
                dismissDialog();
            }
        });
    }

}
