/*
 * Shows the user's car-use applications, or the approvals waiting on them, depending on the
 * "apply_type" extra, and filters the list by three status tabs. initView reads the extra, sets up
 * the adapter, fetches the list with getData and then builds the tabs. Selecting a tab stores its
 * index in applyStatus and fetches again. getData posts a request built from the logged-in user,
 * applyStatus and applyType, and either fills the adapter or shows the empty layout. A refresh
 * listener registered with OrderManager in initListener also fetches again, and onDestroy reports
 * action 2 to OrderManager before unregistering that listener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.ApplyUseCarListItemAdapter;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarHistoryListRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarHistoryListResponse;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

/**
 * 用车申请历史
 */
public class ApplyUseCarHistoryActivity extends BaseActivity {
    private TabLayout myTabLayout;
    private XListView xlvView;
    //标签列表
    private ArrayList<String> titles = new ArrayList<>();
    private ApplyUseCarListItemAdapter applyUseCarListItemAdapter;
    //标题
    private TextView mTitleTextView;
    private LinearLayout llEmptyListLayout;
    private TextView tvEmptyListLable;
    /**
     * Read from the "apply_type" extra in initView. "1" sets the approval title and "0" sets the
     * application title; any other value leaves the title as the layout has it. A value
     * Utils.isEmpty rejects stops getData from sending any request.
     */
    private String applyType;
    private OrderManager.OnApplyUseCarOperatorListener onApplyUseCarOperatorListener;
    //0全部，1待审批，2已审批
    private String applyStatus = "0";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_apply_usecar_list_history;
    }

    @Override
    public void initView() {
        applyType = getIntent().getStringExtra("apply_type");
        myTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        myTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        xlvView = (XListView) findViewById(R.id.xlv_view);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        llEmptyListLayout = (LinearLayout) findViewById(R.id.ll_empty_list_layout);
        tvEmptyListLable = (TextView) findViewById(R.id.tv_empty_list_lable);
        if ("1".equals(applyType)) {
            mTitleTextView.setText("用车审批");
            tvEmptyListLable.setText("暂无用车审批");
        } else if ("0".equals(applyType)) {
            mTitleTextView.setText("用车申请");
            tvEmptyListLable.setText("暂无用车申请");
        }

        applyUseCarListItemAdapter = new ApplyUseCarListItemAdapter(this, applyType);
        xlvView.setAdapter(applyUseCarListItemAdapter);
        // This first fetch uses the initial applyStatus "0", which is the "全部" tab that
        // getDefaultIndex highlights.
        getData();
        titles.add("全部");
        titles.add("待审批");
        titles.add("已审批");
        for (int i = 0; i < titles.size(); i++) {
            View viewTab = LayoutInflater.from(this).inflate(R.layout.tab_item_apply_list_page_layout, null,
                    false);
            TextView tvTabText = (TextView) viewTab.findViewById(R.id.tab_item_text);
            tvTabText.setText(titles.get(i));
            if (i == getDefaultIndex()) {
                tvTabText.setTextColor(getResources().getColor(R.color.black_theme));
            } else {
                tvTabText.setTextColor(getResources().getColor(R.color.middle_gray_color));
            }
            TabLayout.Tab tab = myTabLayout.newTab().setCustomView(viewTab);
            myTabLayout.addTab(tab);
        }

        // The listener is attached only after every tab has been added, so building the tabs
        // cannot trigger onTabSelectedListener and a second fetch.
        myTabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * Sends one list request for the current applyStatus and applyType, and every call replaces
     * what the adapter shows. If nobody is logged in, the phone and user id are left unset but the
     * request still goes out.
     */
    private void getData() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyUseCarHistoryListRequest applyUseCarHistoryListRequest = new ApplyUseCarHistoryListRequest();
        if (UserDataManager.instance().isLogin()) {
            applyUseCarHistoryListRequest.setPhone(userInfo.getPhone());
            applyUseCarHistoryListRequest.setUserId(userInfo.getUserId());
        }
        applyUseCarHistoryListRequest.setApplyStatus(applyStatus);
        //0用车申请 1用车审批
        if (!Utils.isEmpty(applyType)) {
            applyUseCarHistoryListRequest.setApplyType(applyType);
            // The loading dialog opens only when a request is actually sent. It is closed first
            // thing in onDataReturn, whatever the result.
            showDialog("");
            NetworkManager.instance().doPost(applyUseCarHistoryListRequest,
                    UrlConstants.APPLY_ORDER_LIST_URL, ApplyUseCarHistoryListResponse.class, new ResultCallBack<ApplyUseCarHistoryListResponse>() {
                        @Override
                        public void onDataReturn(ApplyUseCarHistoryListResponse returnData) {
                            dismissDialog();
                            // On an unsuccessful result the current list and the empty layout are
                            // left unchanged.
                            if (NetworkManager.instance().isSucess(returnData)) {//事件：请求成功
                                if (returnData.getData() != null && !returnData.getData().isEmpty()) {//事件：请求返回数据有效
                                    llEmptyListLayout.setVisibility(View.GONE);
                                    applyUseCarListItemAdapter.addSonListBeforeClean(returnData.getData());
                                    applyUseCarListItemAdapter.notifyDataSetChanged();
                                } else { //事件：请求返回数据为空
                                    llEmptyListLayout.setVisibility(View.VISIBLE);
                                    // A null or empty result still goes to the adapter (as null),
                                    // and the empty label set in initView is shown.
                                    applyUseCarListItemAdapter.addSonListBeforeClean(null);
                                    applyUseCarListItemAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The tab coloured as selected at start. It must stay in step with the initial applyStatus
     * "0", because nothing else fetches data for the starting tab.
     */
    private int getDefaultIndex() {
        return 0;
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xlvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplyUseCarListItemData applyUseCarListItemData = (ApplyUseCarListItemData) parent.getItemAtPosition
                        (position);
                Intent intent = new Intent(ApplyUseCarHistoryActivity.this, ApplyUseCarOrderDetailActivity.class);
                // The detail screen gets the same apply_type, and the item's apply id is sent
                // under the "order_id" key.
                intent.putExtra("apply_type", applyType);
                intent.putExtra("order_id", applyUseCarListItemData.getApplyId());
                startActivity(intent);
            }
        });
        // The action argument is ignored, so any refresh request fetches again with the current
        // applyStatus.
        onApplyUseCarOperatorListener = new OrderManager.OnApplyUseCarOperatorListener() {
            @Override
            public void refresh(int action) {
                getData();
            }
        };
        OrderManager.instance().setOnApplyUseCarOperatorListener(onApplyUseCarOperatorListener);
    }

    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Recolours every tab. Only the tab at the selected position turns black, sets
            // applyStatus to its index and starts a fetch. A tab with no custom view ends the
            // loop, and later tabs keep their old colour.
            for (int i = 0; i < myTabLayout.getTabCount(); i++) {
                View view = myTabLayout.getTabAt(i).getCustomView();
                if (view == null) {
                    break;
                }
                TextView text = (TextView) view.findViewById(R.id.tab_item_text);
                String name = text.getText().toString().trim();
                if (i == tab.getPosition()) {
                    text.setTextColor(getResources().getColor(R.color.black_theme));
                    applyStatus = String.valueOf(i);
                    getData();
                } else {
                    text.setTextColor(getResources().getColor(R.color.black_gray_color));
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        // Tapping the tab that is already selected does not fetch again.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Action 2 is reported to OrderManager first, and then the listener registered in
        // initListener is removed.
        OrderManager.instance().onApplyUseCarOperator(2);
        OrderManager.instance().unRegistOnApplyUseCarOperatorListener(onApplyUseCarOperatorListener);
    }

}
