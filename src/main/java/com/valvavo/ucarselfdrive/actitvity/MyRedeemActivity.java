/*
 * Lists the user's redeem codes in an XListView that pages with load-more. goRedeemRecord posts
 * the user id, phone and current pageNum. On success it either replaces the list (page 1) or
 * appends the returned rows. Pull refresh is turned off in initView, so paging moves forward
 * through onLoadMore, which raises pageNum before each request.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.RedeemRecordAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivitesRequest;
import com.valvavo.ucarselfdrive.bean.response.ReDeemRecordResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 我的兑换码
 */
public class MyRedeemActivity extends BaseActivity implements View.OnClickListener {

    private XListView xlsRedeemRecord;
    private RedeemRecordAdapter redeemRecordAdapter;
    private ImageButton mBack;
    private TextView mTitle;
    /**
     * Starts at 0 for the first request. onRefresh sets it to 1, and onLoadMore adds one before
     * each request.
     */
    private int pageNum = 0;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_my_redeem;
    }

    @Override
    public void initView() {
        xlsRedeemRecord = (XListView) findViewById(R.id.xls_redeem_record);
        mBack = (ImageButton) findViewById(R.id.ib_title_left);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("我的兑换码");
        redeemRecordAdapter = new RedeemRecordAdapter(this);
        xlsRedeemRecord.setPullRefreshEnable(false);
        xlsRedeemRecord.setPullLoadEnable(true);
        xlsRedeemRecord.setAdapter(redeemRecordAdapter);
        goRedeemRecord();
    }

    private void goRedeemRecord() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ActivitesRequest reDeemParams = new ActivitesRequest();
        reDeemParams.setUserId(userInfo.getUserId());
        reDeemParams.setPhone(userInfo.getPhone());
        reDeemParams.setPageNum(pageNum);
        showDialog("");
        NetworkManager.instance().doPost(reDeemParams, UrlConstants.APP_EXCHANGE_CODELIST_URL, ReDeemRecordResponse.class, new ResultCallBack<ReDeemRecordResponse>() {
            @Override
            public void onDataReturn(ReDeemRecordResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    // The load-more footer is stopped only after a successful response.
                    xlsRedeemRecord.stopLoadMore();
                    // A null or empty page leaves the current rows unchanged.
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        // Page 1 clears the old rows before adding new ones, so that page replaces
                        // the list instead of adding to it.
                        if (1 == pageNum) {
                            redeemRecordAdapter.addSonListBeforeClean(response.getData());
                        } else {
                            redeemRecordAdapter.addSonList(response.getData());
                        }
                        redeemRecordAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        xlsRedeemRecord.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page, although pull refresh is turned off in initView.
                pageNum = 1;
                goRedeemRecord();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                goRedeemRecord();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_left:
                finish();
                break;
        }
    }
}
