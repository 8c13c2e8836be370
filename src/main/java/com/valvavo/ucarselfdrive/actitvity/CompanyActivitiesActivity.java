/*
 * Shows a paged list of activities loaded from the server, with an empty-state panel for no
 * network or no data. getData posts the user's phone, id and page number. A successful response is
 * appended to the adapter and advances page, which load-more reuses for the next request. A
 * network listener resets to page 1 and reloads when connectivity returns, and switches to the
 * offline panel when it is lost. Tapping an item opens its link in WebActivity unless the item's
 * detail flag is "1".
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.NetWorkUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.ActivitiesAdapter;
import com.valvavo.ucarselfdrive.bean.CompanyActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivitesRequest;
import com.valvavo.ucarselfdrive.bean.response.ActvitiesResponse;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

// 活动页面
public class CompanyActivitiesActivity extends BaseActivity {
    private XListView xListView;
    private ActivitiesAdapter activitiesAdapter;
    /**
     * Next page to request, starting at 1. It advances only after a successful, non-empty load, so
     * a failed or empty load asks for the same page again next time.
     */
    private int page = 1;
    private TextView mTitleTextView;
    private LinearLayout mNoActivityLayout;

    private ImageView ivNodataBackground;
    private TextView tv_nodata;


    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activities_activity_layout;
    }

    @Override
    public void initView() {

        xListView = (XListView) this.findViewById(R.id.xlist);
        activitiesAdapter = new ActivitiesAdapter(getApplicationContext());
        mTitleTextView = (TextView) this.findViewById(R.id.tv_title);

        mNoActivityLayout = (LinearLayout) this.findViewById(R.id.ll_no_activity_layout);

        ivNodataBackground = (ImageView) findViewById(R.id.iv_nodata_background);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);


        mTitleTextView.setText(R.string.activity_title);
        xListView.setAdapter(activitiesAdapter);
        xListView.setHeaderDividersEnabled(false);
        xListView.setFooterDividersEnabled(true);
        xListView.setPullLoadEnable(true);
        // First request, for page 1, once the views are bound.
        getData(page);
    }


    private void getData(int pageNumber) {
        // With no network, no request is sent. The offline panel replaces the list, page goes back
        // to 1 and the adapter is reset, so the next load starts over.
        if (!NetWorkUtils.isNetAvailable(this)) {
            this.mNoActivityLayout.setVisibility(View.VISIBLE);
            ivNodataBackground.setImageResource(R.drawable.out_of_line_background);
            tv_nodata.setText("暂无可用网络");
            xListView.setVisibility(View.GONE);
            this.page = 1;
            if (activitiesAdapter != null) {
                activitiesAdapter.addSonListBeforeClean(null);
            }
        } else {

            // The request carries the signed-in user's phone and id, so getUserInfo must return
            // non-null here.
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            ActivitesRequest activitesRequest = new ActivitesRequest();
            activitesRequest.setPhone(userInfo.getPhone());
            activitesRequest.setUserId(userInfo.getUserId());

            activitesRequest.setPageNum(pageNumber);

            // The loading dialog appears only while the list is empty, which is the first load;
            // load-more requests show no dialog.
            if (activitiesAdapter != null && activitiesAdapter.isEmpty()) {
                this.showDialog("");
            }

            NetworkManager.instance().doPost(activitesRequest, UrlConstants.NOTICE_ACTIVITY_LIST_URL, ActvitiesResponse.class, new ResultCallBack<ActvitiesResponse>() {
                @Override
                public void onDataReturn(ActvitiesResponse result) {
                    dismissDialog();
                    // stopLoadMore runs on both success and error so the list leaves its loading
                    // state either way.
                    xListView.stopLoadMore();
                    if (MessageManager.instance().getOnUnReadMessageCountListener() != null) {
                        MessageManager.instance().getOnUnReadMessageCountListener().onUnReadMessageReaded(5);
                    }

                    // Only a successful, non-empty page is appended. For example, after pages 1
                    // and 2 load, page is 3, and an empty page 3 leaves it at 3.
                    if (NetworkManager.instance().isSucess(result)) {
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            activitiesAdapter.addSonList(result.getData());
                            activitiesAdapter.notifyDataSetChanged();
                            page++;
                        }
                    }
                    // The empty-state panel depends on the adapter's total count, not on this
                    // response, so an empty later page keeps the list visible.
                    if (activitiesAdapter.getCount() == 0) {
                        mNoActivityLayout.setVisibility(View.VISIBLE);
                        ivNodataBackground.setImageResource(R.drawable.activity_default);
                        tv_nodata.setText(getResources().getString(R.string.no_activity_now_str));
                        xListView.setVisibility(View.GONE);
                    } else {
                        mNoActivityLayout.setVisibility(View.GONE);
                        xListView.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onError(VolleyError error, String erroInfo) {
                    super.onError(error, erroInfo);
                    xListView.stopLoadMore();
                    // On error, items already loaded stay on screen; the panel appears only if
                    // nothing has loaded yet.
                    if (activitiesAdapter.getCount() == 0) {
                        mNoActivityLayout.setVisibility(View.VISIBLE);
                        ivNodataBackground.setImageResource(R.drawable.activity_default);
                        tv_nodata.setText(getResources().getString(R.string.no_activity_now_str));
                        xListView.setVisibility(View.GONE);
                    } else {
                        mNoActivityLayout.setVisibility(View.GONE);
                        xListView.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

    }

    @Override
    public void initListener() {
        this.findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Refresh does nothing; only load-more requests the current page.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page is advanced after a successful load
                getData(page);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyActivity companyActivity = (CompanyActivity) parent.getItemAtPosition(position);
                String dedailPage = companyActivity.getDetailPage();
                // Items whose detail flag is "1" do nothing on tap. Other items open WebActivity
                // with a title, type 1, the share flag, the activity id, and the link as the
                // intent data.
                if (!"1".equals(dedailPage)) {
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("TITLE", getString(R.string.activity_detail_title));
                    intent.putExtra("WEB_TYPE", 1);
                    intent.putExtra("WEB_FLAG", companyActivity.canShare());// 标识是否带有分享按钮
                    intent.putExtra("WEB_PARAMS", companyActivity.getId()); // 传送活动的id
                    String path = companyActivity.getLink();
                    // Uri.parse needs a non-null link.
                    Uri uri = Uri.parse(path);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });


        NetWorkListener.instance().setOnNetworkChangeListenr(new NetWorkListener.OnNetworkChangeListenr() {
            @Override
            public void onNetworkAvailable() {
                // Callbacks are ignored once the activity is destroyed, since they touch its
                // views.
                if (!SystemUtils.isActivityDestory(CompanyActivitiesActivity.this)) {
                    // Regaining the network discards the current items and restarts from page 1.
                    page = 1;
                    activitiesAdapter.addSonListBeforeClean(null);
                    getData(page);
                }
            }

            @Override
            public void onNetwrokUnAvailable() {
                if (!SystemUtils.isActivityDestory(CompanyActivitiesActivity.this)) {
                    mNoActivityLayout.setVisibility(View.VISIBLE);
                    ivNodataBackground.setImageResource(R.drawable.out_of_line_background);
                    tv_nodata.setText("暂无可用网络");
                    xListView.setVisibility(View.GONE);
                }
            }
        });
    }
}
