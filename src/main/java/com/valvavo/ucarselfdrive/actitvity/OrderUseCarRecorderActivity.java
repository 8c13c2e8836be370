/*
 * Lists the car-use records of one order. When the view is initialized, the order id from the
 * starting intent and the current user's phone and id are posted once to the change-car record
 * endpoint. A non-empty result list is appended to the adapter backing the XListView.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.UseCarRecorderAdpater;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UseCarRecorderRequest;
import com.valvavo.ucarselfdrive.bean.response.UseCarRecorderResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 用车记录界面
 */
public class OrderUseCarRecorderActivity extends BaseActivity {

    private TextView mTitelTextView;
    private String orderId;
    /**
     * Adapter created and attached in initView before getData runs, so the callback always has a
     * list to fill.
     */
    private UseCarRecorderAdpater useCarRecorderAdpater;
    private XListView xlsUseCarRecorder;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_order_usecarrecorder;
    }

    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("order_id");
        mTitelTextView = (TextView) findViewById(R.id.tv_title);
        mTitelTextView.setText("用车记录");
        xlsUseCarRecorder = (XListView) findViewById(R.id.xls_use_car_recorder);
        useCarRecorderAdpater = new UseCarRecorderAdpater(this);
        xlsUseCarRecorder.setAdapter(useCarRecorderAdpater);
        getData();
    }


    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderUseCarRecorderActivity.this.finish();
            }
        });
    }


    /**
     * Unlike the photo screen, this sends the request without checking whether orderId is empty.
     */
    private void getData() {
        UseCarRecorderRequest recorderRequest = new UseCarRecorderRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        recorderRequest.setPhone(userInfo.getPhone());
        recorderRequest.setUserId(userInfo.getUserId());
        recorderRequest.setOrderId(orderId);
        showDialog("");
        NetworkManager.instance().doPost(recorderRequest, UrlConstants.APP_ORDER_CHANGECAR_RECORD_URL, UseCarRecorderResponse.class, new ResultCallBack<UseCarRecorderResponse>() {
            @Override
            public void onDataReturn(UseCarRecorderResponse response) {
                dismissDialog();
                // Only a successful response with a non-empty list touches the adapter; failures
                // and empty lists leave the list blank, and the dialog is dismissed either way.
                if (NetworkManager.instance().isSucess(response) && response.getData() != null && response.getData().getList() != null && !response.getData().getList().isEmpty()) {
                    useCarRecorderAdpater.addSonList(response.getData().getList());
                    useCarRecorderAdpater.notifyDataSetChanged();
                }
            }
        });
    }
}
