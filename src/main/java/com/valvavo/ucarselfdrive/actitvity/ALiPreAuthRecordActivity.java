/*
 * Lists the user's preauthorization records page by page and opens the detail screen for a tapped
 * row. initView finds the views and calls initData, which sets up the adapter and empty view and
 * fetches page 1. initListener adds back navigation, the load-more handler and row taps. The
 * shared pageNum field decides which page getData asks for, whether the loading dialog is shown,
 * and whether results go through the replacing or the appending adapter call. The load-more
 * handler and the error callback move pageNum up and down around each request.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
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
import com.valvavo.ucarselfdrive.adapter.ALiPreRecordListAdapter;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthRecordBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivitesRequest;
import com.valvavo.ucarselfdrive.bean.response.ALiPreRecordListResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class ALiPreAuthRecordActivity extends BaseActivity{
    private ImageButton ibtitleleft;
    private TextView tvTitle;
    private XListView xlistAliRecord;
    private TextView tvNodata;
    private ALiPreRecordListAdapter aLiPreRecordListAdapter;
    /**
     * Page to request next. It starts at 1 and is the value getData sends; for example, after two
     * successful load-mores it is 3.
     */
    private int pageNum = 1;
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_alipreauth_record;
    }

    @Override
    public void initView() {
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("预授权记录");
        xlistAliRecord = (XListView) findViewById(R.id.xlist_ali_record);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        aLiPreRecordListAdapter = new ALiPreRecordListAdapter(this);
        xlistAliRecord.setPullRefreshEnable(false);
        // Only load-more is enabled and pull refresh is off, so paging moves forward from page 1.
        xlistAliRecord.setPullLoadEnable(true);
        xlistAliRecord.setAdapter(aLiPreRecordListAdapter);
        // The list shows tvNodata while the adapter has no rows, for example when page 1 comes
        // back empty.
        xlistAliRecord.setEmptyView(tvNodata);
        getData();
    }

    private void getData() {
        // The blocking dialog appears only for page 1, while later pages rely on the list footer's
        // loading state instead.
        if (1 == pageNum) {
            showDialog("");
        }
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ActivitesRequest activitesRequest = new ActivitesRequest();
        activitesRequest.setUserId(userInfo.getUserId());
        activitesRequest.setPhone(userInfo.getPhone());
        activitesRequest.setPageNum(pageNum);
        NetworkManager.instance().doPost(activitesRequest, UrlConstants.GETALPRELISTFORAPP_URL, ALiPreRecordListResponse.class, new ResultCallBack<ALiPreRecordListResponse>() {
            @Override
            public void onDataReturn(ALiPreRecordListResponse response) {
                dismissDialog();
                // stopLoadMore runs for every response, so the footer always leaves its loading
                // state.
                xlistAliRecord.stopLoadMore();
                if (NetworkManager.instance().isSucess(response)) {
                    // A successful reply with no data or an empty preauthList changes nothing, and
                    // pageNum keeps its advanced value.
                    if (response.getData() != null && !response.getData().getPreauthList().isEmpty()) {
                        // Page 1 is passed to addSonListBeforeClean and every later page to
                        // addSonList.
                        if (1 == pageNum) {
                            aLiPreRecordListAdapter.addSonListBeforeClean(response.getData().getPreauthList());
                        } else {
                            aLiPreRecordListAdapter.addSonList(response.getData().getPreauthList());
                        }
                        aLiPreRecordListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                super.onError(volleyError, error);
                dismissDialog();
                xlistAliRecord.stopLoadMore();
                pageNum--;
            }
        });
    }

    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        xlistAliRecord.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }
            @Override
            public void onLoadMore() {
                // The page is incremented before the request and stepped back when the request
                // fails, so the failed page is asked for again.
                pageNum++;
                getData();
            }
        });
        xlistAliRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(ALiPreAuthRecordActivity.this, ALiPreAuthDetailActivity.class);
                // The row's record comes from getItemAtPosition on the adapter view. Its pId is
                // passed under the "pId" key that ALiPreAuthDetailActivity reads.
                ALiPreAuthRecordBean bean = (ALiPreAuthRecordBean) adapterView.getItemAtPosition(position);
                String pId = bean.getpId();
                intent.putExtra("pId", pId);
                startActivity(intent);
            }
        });
    }
}
