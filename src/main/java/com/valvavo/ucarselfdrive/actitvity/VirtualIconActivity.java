/*
 * Shows the user's virtual-currency detail list with a header that holds the balance total.
 * initView builds that header, attaches a MoneyListAdapter to an XListView that only loads more
 * (no pull-to-refresh) and asks for page 1. Each load-more asks for the next page. getDataFromNet
 * hands the page to getNetworkData, which posts the user's phone, user id and page number. Its
 * callback fills the header total and either replaces the rows (page 1) or appends them (later
 * pages). The page field is shared between the scroll listener and the callbacks, and the error
 * callback rolls it back.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.MoneyListAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.MoneyListRequest;
import com.valvavo.ucarselfdrive.bean.response.VirturlResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 功能: 虚拟币明细
 */
public class VirtualIconActivity extends BaseActivity {

    private ImageButton mBackImageButton;

    private TextView mTitleTextView;

    private XListView mVirturlListView;

    private MoneyListAdapter mAdapter;

    private ImageView mNoBalanceImageView;

    /**
     * Header inflated without a parent and added to the list. It holds the total text and an
     * underline that is made visible only once a reply brings entries.
     */
    private View  virtualTotalHeaderView;

    private TextView tvVirtualValue;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.virtual_lists;
    }

    /**
     * Next page to ask the server for; it starts at 1 and grows with each load-more, stepping back
     * when that request fails, because pull-to-refresh is turned off.
     */
    private int page = 1;

    @Override
    public void initView() {
        // A null root is used so the inflated view has no parent yet and can be handed to
        // addHeaderView below.
        virtualTotalHeaderView = View.inflate(this,R.layout.virtual_icon_head_view,null);
        mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mVirturlListView = (XListView) findViewById(R.id.xlv_virturl_lists);
        mNoBalanceImageView = (ImageView) findViewById(R.id.iv_no_balance);
        tvVirtualValue = (TextView) virtualTotalHeaderView.findViewById(R.id.tv_virtual_value);

        mTitleTextView.setText(getString(R.string.virtual_icon_str));

        // With pull-to-refresh off, the onRefresh callback below is never needed and stays empty.
        // Only load-more moves through pages.
        mVirturlListView.setPullRefreshEnable(false);
        mAdapter = new MoneyListAdapter(this);
        mVirturlListView.setAdapter(mAdapter);

        mVirturlListView.setHeaderDividersEnabled(false);
        mVirturlListView.addHeaderView(virtualTotalHeaderView);

        // First load. The adapter is still empty here, so getNetworkData also shows the loading
        // dialog.
        getDataFromNet(page);
    }

    @Override
    public void initListener() {
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mVirturlListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // The page counter is bumped before the request and rolled back on error, so a
                // failed page is asked for again on the next load-more.
                getDataFromNet(++page);
            }
        });

    }

    /**
     * Forwards the page number unchanged; all request and reply handling lives in getNetworkData.
     */
    public void getDataFromNet(final int page) {
        getNetworkData(page);
    }

    public void getNetworkData(final int page) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        MoneyListRequest requestParams = new MoneyListRequest();
        requestParams.setPhone(userInfo.getPhone());
        requestParams.setUserId(userInfo.getUserId());
        requestParams.setPageNum(String.valueOf(page));
        // The loading dialog is shown only while the list has no rows, which means on the first
        // fill. Later pages rely on stopLoadMore in the callbacks to end the loading state.
        if (mAdapter.getCount() == 0) {
            showDialog(null);
        }
        NetworkManager.instance().doPost(requestParams, UrlConstants.VIRTURLDETAIL_URL, VirturlResponse.class, new ResultCallBack<VirturlResponse>() {
            @Override
            public void onDataReturn(VirturlResponse response) {
                // Every reply, successful or not, closes the dialog and ends the load-more state
                // before its content is checked.
                dismissDialog();
                mVirturlListView.stopLoadMore();
                // The empty-list image appears only when the reply is not a success, it is for
                // page 1 and it carries no entries. For example, a failed first page with null
                // data shows it. A successful but empty page never reaches here; it only turns
                // load-more off.
                if (!NetworkManager.instance().isSucess(response)&& page==1&&(response.getData()==null||response.getData().getList()==null||response.getData().getList().size()==0)) {
                    mNoBalanceImageView.setVisibility(View.VISIBLE);
                } else if(NetworkManager.instance().isSucess(response)){
                    // A successful reply with no entries turns load-more off.
                    if(response.getData() != null && response.data.getList() != null && !response.data.getList().isEmpty()) {
                        VirtualIconActivity.this.virtualTotalHeaderView.findViewById(R.id.view_under_line).setVisibility(View.VISIBLE);
                        // The total is overwritten only when the balance string is non-empty, so
                        // an empty value keeps whatever the header already shows.
                        if(!TextUtils.isEmpty(response.getData().getRebatesBalance())){
                            tvVirtualValue.setText("￥" + response.getData().getRebatesBalance());
                        }
                        if(response.getData().getList() != null) {
                            if(response.getData().getList().size() > 0) {
                                mVirturlListView.setPullLoadEnable(true);
                            }else {
                                mVirturlListView.setPullLoadEnable(false);
                            }

                            // Page 1 clears the old rows and adds the new ones. A later page, such
                            // as page 3, is appended after the rows of pages 1 and 2.
                            if (page==1){
                                mAdapter.addSonListBeforeClean(response.getData().getList());
                            }else {
                                mAdapter.addSonList(response.getData().getList());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mVirturlListView.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String er) {
                super.onError(volleyError, er);
                // The parameter shadows the field, hence the qualified name. A failure on page 1
                // sets the field to 0, so the next load-more asks for page 1 again.
                VirtualIconActivity.this.page = page - 1;
                mVirturlListView.stopLoadMore();
                dismissDialog();
            }
        });

    }
}
