/*
 * Shows one pre-authorization record passed in by PreAuthDetailActivity together with the
 * deductions made against it. initView reads the record from the predetailinfo extra, fills the
 * amount and time header, then posts the record's id with the user's phone and id to
 * GETDEDUCETLIST_URL; the callback adds any returned entries to the adapter. The list is loaded
 * once and never paged.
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
import com.valvavo.ucarselfdrive.adapter.PreAuthSuccAdapter;
import com.valvavo.ucarselfdrive.bean.PreDetailInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.PreSuccRequest;
import com.valvavo.ucarselfdrive.bean.response.PreAuthSucResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 预授权的详情
 */
public class PreAuthSucDetailActivity extends BaseActivity {
    private ImageButton mBackImageButton;
    private TextView mTitleTextView;
    private XListView xlvLists;
    private PreAuthSuccAdapter mAdapter;
    private TextView tvNowPreMoney;//预授权成功的额度
    private TextView tvBussTime;
    private PreDetailInfo preDetailInfo;

    /**
     * Record id sent in the request; keeps its initial value when the activity is opened without a
     * record.
     */
    private String id = "";//预授权的订单详情

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.pre_auth_succ_detail;
    }

    @Override
    public void initView() {
        mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        xlvLists = (XListView) findViewById(R.id.xlv_lists);
        mTitleTextView.setText("");
        tvNowPreMoney = (TextView) findViewById(R.id.tv_now_pre_money);
        tvBussTime = (TextView) findViewById(R.id.tv_buss_time);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        preDetailInfo = (PreDetailInfo) getIntent().getSerializableExtra("predetailinfo");
        // Without the extra the amount and time views keep their layout defaults and the request
        // still goes out.
        if (preDetailInfo != null) {
            id = preDetailInfo.getId();
            // The amount is prefixed with a yuan sign, e.g. a trade price of 200 shows as ￥200.
            tvNowPreMoney.setText("￥" + preDetailInfo.getTradePrice());
            tvBussTime.setText(preDetailInfo.getTradeTime());
        }
        mAdapter = new PreAuthSuccAdapter(this);
        xlvLists.setAdapter(mAdapter);
        xlvLists.setHeaderDividersEnabled(false);
        xlvLists.setPullLoadEnable(false);//列表没有加载更多功能
        // Must come after the adapter is set up, since the callback adds results to mAdapter.
        getNetworkData();
    }

    @Override
    public void initListener() {
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreAuthSucDetailActivity.this.finish();
            }
        });

    }

    /**
     * 查询预授权列表
     */
    public void getNetworkData() {
        // Expects a signed-in user in UserDataManager; its phone and id are read with no null
        // check.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        PreSuccRequest requestParams = new PreSuccRequest();
        requestParams.setPhone(userInfo.getPhone());
        requestParams.setUserId(userInfo.getUserId());
        requestParams.setId(id);
        NetworkManager.instance().doPost(requestParams, UrlConstants.GETDEDUCETLIST_URL, PreAuthSucResponse.class,
                new ResultCallBack<PreAuthSucResponse>() {
                    @Override
                    public void onDataReturn(PreAuthSucResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response)) {
                            // Only a successful, non-empty list reaches the adapter; since the
                            // load runs once, an empty or failed result leaves the list with no
                            // entries.
                            if (response.getData() != null && response.data.getList() != null && !response.data.getList().isEmpty()) {
                                mAdapter.addSonList(response.getData().getList());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String response) {
                        super.onError(volleyError, response);
                        xlvLists.stopLoadMore();
                        dismissDialog();
                    }
                });
    }
}
