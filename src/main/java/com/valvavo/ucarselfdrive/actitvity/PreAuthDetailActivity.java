/*
 * Lists the signed-in user's pre-authorization records page by page, with the current total amount
 * and status shown above the list. initView sets up the list and requests page 1; onLoadMore
 * requests the next page through the same getNetworkData, whose callback updates the header,
 * switches load-more on or off and fills the adapter. The field page is shared by the load-more
 * listener and the error callback, which rolls it back. The title-bar action opens an explanatory
 * web page for the operator, and tapping a clickable record opens PreAuthSucDetailActivity.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.PreAuthListAdapter;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.PreDetailInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.MoneyListRequest;
import com.valvavo.ucarselfdrive.bean.response.PreAuthResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 预授权的详情
 */
public class PreAuthDetailActivity extends BaseActivity {
    private ImageButton mBackImageButton;
    private TextView mTitleTextView;
    private XListView mListView;
    private TextView ivNoData;
    private TextView tvTitleRight;//提示
    private PreAuthListAdapter mAdapter;
    /**
     * Last page requested; raised by onLoadMore, lowered by onError, never below 1.
     */
    private int page = 1;//预授权列表的页数
    private TextView tvNowPreMoney;//预授权的额度
    private TextView tvPreAuthStatus;//预授权的状态

    /**
     * Built anew on each tap of the title-bar action and read back inside its own page-load
     * callback.
     */
    private WebDialog webDialog;  //显示网络页的提示

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.pre_auth_lists;
    }

    @Override
    public void initView() {
        mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mListView = (XListView) findViewById(R.id.xlv_pre_lists);
        ivNoData = (TextView) findViewById(R.id.iv_no_data);
        mTitleTextView.setText(getString(R.string.bank_pre_auth_btn_str));
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("说明");
        tvTitleRight.setTextColor(PreAuthDetailActivity.this.getResources().getColor(R.color.middle_gray_color));
        tvNowPreMoney = (TextView) findViewById(R.id.tv_now_pre_money);
        tvPreAuthStatus = (TextView) findViewById(R.id.tv_pre_auth_status);
        // Only load-more paging is used; onRefresh is empty.
        mListView.setPullRefreshEnable(false);
        mAdapter = new PreAuthListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setHeaderDividersEnabled(false);
        // ivNoData replaces the list while the adapter holds no records.
        mListView.setEmptyView(ivNoData);

        getNetworkData(page);
    }

    @Override
    public void initListener() {
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreAuthDetailActivity.this.finish();
            }
        });
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OperatorInfo operatorInfo = UserDataHelper.instance(PreAuthDetailActivity.this).getOperatorInfo();
                // Without operator info the tap does nothing, since the page URL is
                // PRE_AUTHOR_DESCRIPTION_URL plus the operator id.
                if (operatorInfo != null) {
                    showDialog("");
                    String htmlDescription = UrlConstants.PRE_AUTHOR_DESCRIPTION_URL + operatorInfo.getOperatorId();
                    webDialog = new WebDialog(PreAuthDetailActivity.this, htmlDescription, new WebDialog.OnPageLoadListener() {
                        @Override
                        public void onPageLoaded(boolean isSucessed) {
                            // The progress dialog is closed either way, and webDialog is shown
                            // only if its page loaded.
                            dismissDialog();
                            if (isSucessed)
                                webDialog.show();
                        }
                    });
                }
            }
        });
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page counter is advanced before the request and is rolled back on error,
                // so a failed load-more requests the same page on the next attempt.
                page = page + 1;
                getNetworkData(page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreDetailInfo preDetailInfo = ((PreDetailInfo) parent.getItemAtPosition(position));
                // Rows with no item and records whose canItemClick is false are ignored; the
                // record is passed as a Serializable extra under predetailinfo, the key
                // PreAuthSucDetailActivity reads.
                if (preDetailInfo != null && preDetailInfo.canItemClick()) {
                    Intent intent = new Intent(PreAuthDetailActivity.this, PreAuthSucDetailActivity.class);
                    intent.putExtra("predetailinfo", preDetailInfo);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 查询预授权列表
     *
     * @param page
     */
    public void getNetworkData(int page) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        MoneyListRequest requestParams = new MoneyListRequest();
        // Expects UserDataManager to hold a user, as its phone and id are read with no null check.
        requestParams.setPhone(userInfo.getPhone());
        requestParams.setUserId(userInfo.getUserId());
        requestParams.setPageNum(String.valueOf(page));
        // The progress dialog appears only while the adapter is empty, i.e. on the first load;
        // later pages show the load-more footer instead.
        if (mAdapter.getCount() == 0) {
            showDialog("");
        }
        NetworkManager.instance().doPost(requestParams, UrlConstants.GETMEMBERPREAUTHLIST_URL, PreAuthResponse.class,
                new ResultCallBack<PreAuthResponse>() {
                    @Override
                    public void onDataReturn(PreAuthResponse response) {
                        // Dialog and footer are closed for every response, successful or not.
                        dismissDialog();
                        mListView.stopLoadMore();

                        if (NetworkManager.instance().isSucess(response)) {
                            // An empty or missing list leaves the header values unchanged and
                            // turns load-more off.
                            if (response.getData() != null && response.data.getPreauthList() != null && !response.data.getPreauthList().isEmpty()) {
                                // A blank total or status keeps the previous text; the total gets
                                // a yuan sign, e.g. 500.00 shows as ￥500.00.
                                if (!TextUtils.isEmpty(response.getData().getTotalPreauth())) {
                                    tvNowPreMoney.setText("￥" + response.getData().getTotalPreauth());
                                }
                                if (!TextUtils.isEmpty(response.getData().getPreaurhStatus())) {
                                    tvPreAuthStatus.setText("" + response.getData().getPreaurhStatus());
                                }
                                // Load-more stays on after every non-empty page, so the end of the
                                // data is found when a later request returns an empty list.
                                if (response.getData().getPreauthList() != null && response.getData().getPreauthList().size() > 0) {
                                    mListView.setPullLoadEnable(true);
                                } else {
                                    mListView.setPullLoadEnable(false);
                                }
                                // page is the method parameter, not the field, so the branch
                                // follows the page this request asked for: page 1 goes through
                                // addSonListBeforeClean, later pages through addSonList.
                                if (page == 1)
                                    mAdapter.addSonListBeforeClean(response.getData().getPreauthList());
                                else
                                    mAdapter.addSonList(response.getData().getPreauthList());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String response) {
                        super.onError(volleyError, response);
                        // page is the captured parameter while the assignment targets the field: a
                        // failed request for page 3 sets the field to 2, and a failed page 1
                        // leaves it at 1.
                        if (page > 1) {
                            PreAuthDetailActivity.this.page = page - 1;
                        }
                        mListView.stopLoadMore();
                        dismissDialog();
                    }
                });
    }
}
