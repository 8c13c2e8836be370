/*
 * Lists the user's invoice history page by page, under a header that shows the amount still
 * available for invoicing. initView sets up the title bar and an XListView with load-more on and
 * pull-refresh off, then sends two independent requests: initData for the maximum amount and
 * getTripList for page 1. Load-more, the invoice-added event from ListenerManager and failed
 * load-more requests all change the shared currentPageNumber. The title's right text opens
 * InvoiceByMoneyActivity with the last fetched maximum, and tapping a row opens
 * InvoiceDetailActivity with that row's HistoryInvoice.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.HistoryTripAdapter;
import com.valvavo.ucarselfdrive.bean.HistoryInvoice;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.InvoiceRequestHistoryRequest;
import com.valvavo.ucarselfdrive.bean.response.InvoiceTripHistoryResponse;
import com.valvavo.ucarselfdrive.bean.response.MaxInvoiceResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnInvoiceAddedListener;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 *
 * 发票管理
 */
public class InvoiceMainActivity extends BaseActivity {

    private TextView tvCenterTitle;
    private TextView tvTitleRight;
    private ImageButton ivLeftTitle;
    private XListView xListView;
    /**
     * Holds every page loaded so far; page 1 goes through addSonListBeforeClean and later pages
     * through addSonList.
     */
    private HistoryTripAdapter historyTripAdapter;
    private TextView tvCanInvoiceMoney;
    private View headerView;
    /**
     * The last maximum amount from the server, as a string; it stays "0" until the first
     * successful reply and is the value handed to the request screen.
     */
    private String maxInvoice="0";
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_invoice_main;
    }

    @Override
    public void initView() {
        historyTripAdapter=new HistoryTripAdapter(this);
        // The header is inflated without a parent and added before setAdapter, which ListView
        // required before API 19.
        headerView=View.inflate(this,R.layout.invoice_total_money_list_header_layout,null);
        tvCenterTitle= (TextView) findViewById(R.id.tv_title);
        tvTitleRight= (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvCenterTitle.setText(getString(R.string.invoice_str));
        ivLeftTitle= (ImageButton) findViewById(R.id.ib_title_left);
        tvTitleRight.setText(R.string.request_invoice_str);
        tvTitleRight.setTextColor(getResources().getColor(R.color.theme_color));

        xListView= (XListView) findViewById(R.id.xlist_invoice_history);
        tvCanInvoiceMoney= (TextView) headerView.findViewById(R.id.tv_can_invoice_money);
        xListView.addHeaderView(headerView);
        xListView.setAdapter(historyTripAdapter);
        // Pull-to-refresh is off; the page 1 reload comes instead from the invoice-added listener.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        initData();
        getTripList(currentPageNumber);

    }
    /**
     * Fetches the remaining total that can be invoiced. A successful reply with data updates
     * maxInvoice and the header text; otherwise both keep their previous values.
     */
    private void initData(){
        UserInfo userInfo= UserDataManager.instance().getUserInfo();
        BaseRequestParams baseRequestParams=new BaseRequestParams();
        baseRequestParams.setPhone(userInfo.getPhone());
        baseRequestParams.setUserId(userInfo.getUserId());
        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.INVOICE_MAXINVOICEAMOUNT_URL, MaxInvoiceResponse.class, new ResultCallBack<MaxInvoiceResponse>() {
            @Override
            public void onDataReturn(MaxInvoiceResponse response) {
                if(NetworkManager.instance().isSucess(response)){
                    if (response.getData()!=null){
                        maxInvoice=response.getData().getTotalAmount();
                        tvCanInvoiceMoney.setText(maxInvoice+"");
                    }
                }
            }
        });


    }
    /**
     * page is final so the callbacks can decide between replacing and appending, and whether to
     * roll the counter back. Each request asks for ten rows.
     */
    public void getTripList(final int page){
        UserInfo userInfo= UserDataManager.instance().getUserInfo();
        InvoiceRequestHistoryRequest baseRequestParams=new InvoiceRequestHistoryRequest();
        baseRequestParams.setPhone(userInfo.getPhone());
        baseRequestParams.setUserId(userInfo.getUserId());
        baseRequestParams.setPageSize("10");
        baseRequestParams.setPageNum(""+page);
        // The blocking dialog appears only for a load into an empty list; later pages are fetched
        // without it.
        if(historyTripAdapter.getCount()==0)
        showDialog("");
        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.INVOICTRIP_HISTORY_URL, InvoiceTripHistoryResponse.class, new ResultCallBack<InvoiceTripHistoryResponse>() {
            @Override
            public void onDataReturn(InvoiceTripHistoryResponse response) {
                dismissDialog();
                // stopLoadMore is called in both the success and the error callback, whatever the
                // outcome.
                xListView.stopLoadMore();
                if(NetworkManager.instance().isSucess(response)){
                        if (response.getData()!=null){
                            if (!response.getData().isEmpty()){
                                // The header's underline appears once any page returns rows, and
                                // nothing here hides it again.
                                headerView.findViewById(R.id.view_under_line).setVisibility(View.VISIBLE);
                            }
                            if (page==1){
                                historyTripAdapter.addSonListBeforeClean(response.getData());
                            }else {
                                historyTripAdapter.addSonList(response.getData());
                            }
                            historyTripAdapter.notifyDataSetChanged();
                        }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String msg) {
                super.onError(volleyError, msg);
                dismissDialog();
                xListView.stopLoadMore();
                // Rollback applies only when the failed page is still the latest one requested.
                // For example, with the counter at 4, a failure for page 4 returns it to 3; a
                // failed page 1 or a late failure for an older page leaves the counter alone.
                if (page > 1 && page == currentPageNumber) {
                    currentPageNumber--;
                }
            }
        });
    }
    @Override
    public void initListener() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The counter advances before the request is sent. If that request fails, the error
                // callback steps it back, so the next load-more asks for the same page again.
                getTripList(++currentPageNumber);
            }
        });
        ivLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On an added invoice the counter resets to 1 and both the total and page 1 are fetched
        // again, so the list is rebuilt from the start.
        ListenerManager.instance().setOnInvoiceAddedListener(new OnInvoiceAddedListener() {
            @Override
            public void onInvoiceAdded() {
                currentPageNumber = 1;
                initData();
                getTripList(currentPageNumber);
            }
        });
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceMainActivity.this, InvoiceByMoneyActivity.class);
                // Passes the last fetched maximum, or "0" if initData has not yet succeeded.
                intent.putExtra("max_invoice_price_key", maxInvoice);
                startActivity(intent);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // getItemAtPosition counts the header row. A tap on the header yields no
               // HistoryInvoice, which the null check then ignores.
               HistoryInvoice historyInvoice= (HistoryInvoice) parent.getItemAtPosition(position);
                if (historyInvoice!=null){
                    Intent intent=new Intent(InvoiceMainActivity.this,InvoiceDetailActivity.class);
                    intent.putExtra("invoice",historyInvoice);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Shared by initView, load-more and the invoice-added reset. It only ever increases except on
     * that reset and when a load-more request fails.
     */
    private  int currentPageNumber=1;

}
