/*
 * Help screen with a pull-to-refresh, paged list of help items loaded from the server. Above the
 * list sits a header with rows for feedback, billing rules, and a web page whose address can be
 * edited. initView builds the header and adapter and loads page 1. Pull-down resets to page 1 and
 * replaces the list; pull-up loads the next page and appends it. The header is attached only after
 * the first successful response, which isFirst tracks. A listener registered with ListenerManager
 * clears the P4 field of the item whose url matches, and red-dot markers come from an intent extra
 * and a stored preference.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.HelpAdapter;
import com.valvavo.ucarselfdrive.bean.HelpBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CouponListRequest;
import com.valvavo.ucarselfdrive.bean.response.HelpListResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnUpdateHelpListListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.List;

/**
 * 帮助页面
 * 
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener
{

	private View helpHeaderView;// xls_help头部帮助
	private XListView xls_help;// 帮助列表
	private HelpAdapter helpAdapter;// 帮助界面列表适配器
	/**
	 * Current page, 1-based. It is shared by the refresh and load-more handlers and by the error
	 * callback, which steps it back.
	 */
	private int page = 1;// 设置第一页
	private ImageButton mBack;// 标题栏返回按钮
	private TextView mTitle;// 标题
	private RelativeLayout mrlWebEnter;// 显示web页面入口
	private RelativeLayout llHelpFeedBack;// 帮助反馈
	private RelativeLayout llAccountingRules;// 计费规则
	private TextView mTvCallCustomServer;
	private RelativeLayout rlSetIp;
	private EditText etIp;
	private Button sure;
	private String url;
	private RelativeLayout mProtocol;// 协议
	/**
	 * True until the first successful response adds the header view. It also gates creation of the
	 * adapter in initView.
	 */
	private boolean isFirst = true;
	private ImageView ivTypeMarkerFeedback;//反馈红点
	private ImageView ivTypeMarkerRole;//角色红点
	private String feedbackStatus;//反馈过来

	@Override
	public int setTitleLayout()
	{
		return R.layout.base_title;
	}

	@Override
	public int setContentView()
	{
		return R.layout.activity_help;
	}

	@Override
	public void initView()
	{

		// 获取控件
		xls_help = (XListView) findViewById(R.id.xls_help);
		mTvCallCustomServer = (TextView) findViewById(R.id.tv_call_custom_server);
		helpHeaderView = View.inflate(this, R.layout.activity_help_head, null);
		rlSetIp = (RelativeLayout) helpHeaderView.findViewById(R.id.rl_set_ip_layout);
		mrlWebEnter = (RelativeLayout) helpHeaderView.findViewById(R.id.rl_web_enter);
		llHelpFeedBack = (RelativeLayout) helpHeaderView.findViewById(R.id.ll_help_feedback);
		llAccountingRules = (RelativeLayout) helpHeaderView.findViewById(R.id.ll_accounting_rules);
		etIp = (EditText) helpHeaderView.findViewById(R.id.et_host_ip);
		// url starts with the same address shown in etIp and is replaced by whatever the user
		// confirms with the sure button. Its host is the base_url setting, as for every other call.
		url = UrlConstants.getBaseUrl() + "TSL_Middleware/charge/charger_detail.html";
		etIp.setText(url);
		sure = (Button) helpHeaderView.findViewById(R.id.bt_set_ip_sure);
		mBack = (ImageButton) findViewById(R.id.ib_title_left);
		mTitle = (TextView) findViewById(R.id.tv_title);
		ivTypeMarkerFeedback = (ImageView) helpHeaderView.findViewById(R.id.iv_type_marker_feedback);
		ivTypeMarkerRole = (ImageView) helpHeaderView.findViewById(R.id.iv_type_marker_role);
		// 设置标题
		mTitle.setText(R.string.user_help);
		
		//拿到是否是被反馈过来的
		if (getIntent().hasExtra("feedbackStatus")) {
			feedbackStatus = getIntent().getStringExtra("feedbackStatus");
			if ("1".equals(feedbackStatus)) {
				ivTypeMarkerFeedback.setVisibility(View.VISIBLE);
			}else {
				ivTypeMarkerFeedback.setVisibility(View.GONE);
			}
		}
		
		// The role dot is hidden only when the stored "helpstatus" is "1". Any other value,
		// including none, shows it.
		String helpStatus = PreferencesUtils.getString(this, "helpstatus");
		if ("1".equals(helpStatus)) {
			ivTypeMarkerRole.setVisibility(View.GONE);
		}else {
			ivTypeMarkerRole.setVisibility(View.VISIBLE);
		}
		

		if (isFirst) {
			helpAdapter = new HelpAdapter(this);
			xls_help.setHeaderDividersEnabled(false);
			xls_help.setFooterDividersEnabled(true);
			// 给xls_help设置适配器
			xls_help.setAdapter(helpAdapter);
			xls_help.setPullLoadEnable(true);
			xls_help.setPullRefreshEnable(true);
		}
			// The first load always asks for page 1.
			getData(page);
	}

	/**
	 * 获取数据
	 */
	private void getData(final int page) {
		// The request is filled from the user held by UserDataManager, and the page number is sent
		// as a string.
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		CouponListRequest requestParams = new CouponListRequest();
		requestParams.setPhone(userInfo.getPhone());
		requestParams.setUserId(userInfo.getUserId());
		requestParams.setPageNum(String.valueOf(page));
		// The blocking dialog is shown only while the list is empty. Refresh and load-more with
		// items on screen rely on the list's own indicators.
		if (helpAdapter == null || helpAdapter.getCount() == 0) {
			showDialog("");
		}
		NetworkManager.instance().doPost(requestParams, UrlConstants.GETUSERPROTOCOLMANAGEMENTLIST_URL, HelpListResponse.class, new ResultCallBack<HelpListResponse>() {

			@Override
			public void onDataReturn(HelpListResponse response) {
				// Both indicators are stopped regardless of which gesture started the request,
				// since either may be running.
				dismissDialog();
				xls_help.stopLoadMore();
				xls_help.stopRefresh();
				if (NetworkManager.instance().isSucess(response)) {
					if (isFirst) {
						xls_help.addHeaderView(helpHeaderView);
						isFirst = false;
					}
					// Page 1 replaces the whole list, for the first load and for refresh. Later
					// pages are appended and the adapter is told to redraw.
					if(1 == page)
					{
						helpAdapter.addSonListBeforeClean(response.getData());
					}else {
						helpAdapter.addSonList(response.getData());
						helpAdapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onError(VolleyError volleyError, String errMessage) {
				super.onError(volleyError, errMessage);
				xls_help.stopLoadMore();
				xls_help.stopRefresh();
				// The rollback happens only if the failed page is still the current one. Example:
				// loading page 3 fails while page is 3, so page becomes 2 and the next load-more
				// asks for 3 again. If a refresh has already reset page to 1, nothing changes.
				if (page > 1 && page == HelpActivity.this.page) {
					HelpActivity.this.page--;
				}
			}
		});
	}

	@Override
	public void initListener()
	{
		mBack.setOnClickListener(this);
		llHelpFeedBack.setOnClickListener(this);
		llAccountingRules.setOnClickListener(this);
		sure.setOnClickListener(this);
		mrlWebEnter.setOnClickListener(this);
		ListenerManager.instance().setOnUpdateHelpListListener(new OnUpdateHelpListListener() {
			@Override
			public void updataList(String url) {
				// All loaded items are scanned, and only the first whose url equals the given one
				// has P4 set to "0". Every item is expected to have a non-null url.
				List<HelpBean> helpBeanList = helpAdapter.getSonList(0, helpAdapter.getCount());
				for (HelpBean helpBean : helpBeanList) {
					if (helpBean.getUrl().equals(url)) {
						helpBean.setP4("0");
						helpAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		});
		
		mTvCallCustomServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing service number is replaced with "" before the call dialog is shown.
				String prefixNumber = PreferencesUtils.getString(HelpActivity.this,"service_phone");
				if (TextUtils.isEmpty(prefixNumber)) {
					prefixNumber = "";
				}
				UserDataHelper.instance(HelpActivity.this).showCallPhoneDialog(HelpActivity.this,prefixNumber);
			}
		});
		xls_help.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() 
            {
            	page = 1;
            	getData(page);
            }

            @Override
            public void onLoadMore() 
            {
            	// page is raised before the request and stepped back if that request fails.
            	page++;
            	getData(page);
            }
        	});
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ib_title_left:
			// 销毁当前界面
			finish();
			break;
		case R.id.ll_help_feedback:
			// 帮助反馈
			Intent intentfd = new Intent(this, FeedBackActivity.class);
			// The status is forwarded once and then cleared, so later visits open FeedBackActivity
			// without it. The dot is hidden on every tap.
			if (!TextUtils.isEmpty(feedbackStatus)) {
				intentfd.putExtra("feedbackStatus", feedbackStatus);
				feedbackStatus = null;
			}
			ivTypeMarkerFeedback.setVisibility(View.GONE);
			startActivity(intentfd);
			break;
		case R.id.ll_accounting_rules:
			// 跳转到计费规则H5页面
			Intent intent4 = new Intent(getApplicationContext(), WebActivity.class);
			intent4.putExtra("TITLE", getString(R.string.accounting_rules_str));
			// The address is CHARGE_HELP_URL followed by the operator id, then "&version=" and the
			// app version.
			String path4 = UrlConstants.CHARGE_HELP_URL + BaseConstants.getOperatorId() + "&version=" + BaseConstants.getVersion();
			Uri url4 = Uri.parse(path4);
			intent4.setData(url4);
			ivTypeMarkerRole.setVisibility(View.GONE);
			startActivity(intent4);
			break;
		case R.id.rl_web_enter:
			// 跳转到配置的IP地址的页面
			Intent intent5 = new Intent(getApplicationContext(), WebActivity.class);
			intent5.putExtra("TITLE", "Middleware");
			// This uses the current value of url, which is the default address unless the sure
			// button has replaced it.
			Uri url5 = Uri.parse(url);
			intent5.setData(url5);
			startActivity(intent5);

			break;
		case R.id.bt_set_ip_sure:
			// The edited text is taken as it stands and is used only the next time the web entry
			// row is tapped.
			String ip = etIp.getText().toString();
			url = ip;
			ToastUtils.show(this, "设置成功");
			break;
		default:
			break;
		}
	}

}
