/*
 * Shows the user's balance totals and a paged list of balance records, with a button that opens
 * the recharge screen. initView loads page 1, and load-more requests the next page through
 * getDataFromNet, which only forwards to getNetworkData. The shared page field is rolled back when
 * a later page fails. Page 1 results go through addSonListBeforeClean and later pages through
 * addSonList.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.valvavo.ucarselfdrive.bean.response.MoneyResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 
 * 我的余额
 *
 */
public class MoneyListActivity extends BaseActivity {

	private ImageButton mBackImageButton;
	private TextView mTitleTextView;
	private XListView mMoeyListView;

	private LinearLayout mRechargeOrPayLayout;// 充值与支付布局

	private MoneyListAdapter mAdapter;
	/**
	 * Last requested page, raised by load-more and lowered again when a later page fails.
	 */
	private int page = 1;
	private TextView mTvTotalMoney, mtvBalanceCashValue, mtvActiveVirtualValue,mtvNoBalanceView;
	
	private AlertDialog dialog;
	private String payMoney="0";



	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.money_lists;
	}

	@Override
	public void initView() {
		
		mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mMoeyListView = (XListView) findViewById(R.id.xlv_money_lists);
		
		mtvNoBalanceView = (TextView) findViewById(R.id.tv_no_balance);
		
		mtvBalanceCashValue = (TextView) findViewById(R.id.tv_balance_cash_value);
		mtvActiveVirtualValue = (TextView) findViewById(R.id.tv_active_virtual_value);
		mTvTotalMoney = (TextView) findViewById(R.id.tv_balance_value);
		mRechargeOrPayLayout = (LinearLayout) findViewById(R.id.ll_recharge_or_pay_button);
		
		mRechargeOrPayLayout.setVisibility(View.VISIBLE);
		
		mTitleTextView.setText(getString(R.string.user_balance));

		mMoeyListView.setPullRefreshEnable(false);
		mMoeyListView.setPullLoadEnable(true);

		mAdapter = new MoneyListAdapter(this);
		mMoeyListView.setAdapter(mAdapter);
		mMoeyListView.setHeaderDividersEnabled(false);

		getDataFromNet(page);

	}

	@Override
	public void initListener() {

		mBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mRechargeOrPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(MoneyListActivity.this, FixedMoneyActivity.class);
				startActivity(intent);
			}
		});

		mMoeyListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request and rolled back on error, so the
				// failed page is fetched again.
				getDataFromNet(++page);

			}
		});
	}

	public void getDataFromNet(int page) {
		getNetworkData(page);

	}

	public void getNetworkData(final int page) {
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		MoneyListRequest requestParams = new MoneyListRequest();
		requestParams.setPhone(userInfo.getPhone());
		requestParams.setUserId(userInfo.getUserId());
		requestParams.setPageNum(String.valueOf(page));
		requestParams.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
		String url = UrlConstants.MONEY_LISTS_URL;
		// The progress dialog is shown only while the list is empty, so later pages load without
		// it.
		if (mAdapter.getCount() == 0) {
			showDialog(null);
		}
		NetworkManager.instance().doPost(requestParams, url,
				MoneyResponse.class, new ResultCallBack<MoneyResponse>() {
					@Override
					public void onDataReturn(MoneyResponse response) {
						dismissDialog();
						mMoeyListView.stopLoadMore();
						// For page 1 the no-balance text is shown when the data, or its list, is
						// missing or empty.
						if (page==1 && (response.getData() == null || response.getData().getList() == null|| response.getData().getList().isEmpty())) {
							mtvNoBalanceView.setVisibility(View.VISIBLE);
						}
						// Any successful response with data hides that text again, even one with
						// an empty list, so the text stays only when page 1 fails or has no data.
						if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
							mtvNoBalanceView.setVisibility(View.GONE);
							// The total is replaced only when the balance string is non-empty, and
							// it is shown with the ￥ sign in front.
							if (!TextUtils
									.isEmpty(response.getData().getBalance())) {
								mTvTotalMoney.setText("￥"
										+ response.getData().getBalance());
							}
							if (!TextUtils.isEmpty(response.getData()
									.getAccountBalance())) {
								mtvBalanceCashValue.setText("￥"
										+ response.getData().getCashBalance());
							}
							if (!TextUtils.isEmpty(response.getData()
									.getRebatesBalance())) {
								mtvActiveVirtualValue.setText("￥"
										+ response.getData().getRebatesBalance());
							}
							// An empty or missing list changes no rows, so the figures above can
							// update while the list stays as it was.
							if (response.data.getList() != null && !response.data.getList().isEmpty()) {
								if (page == 1) {
									mAdapter.addSonListBeforeClean(response.getData().getList());
								} else {
									mAdapter.addSonList(response.getData().getList());
								}
								mAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onError(VolleyError error, String errorInfo) {
						super.onError(error, errorInfo);
						// Only the page this request raised is rolled back. With the field at 3
						// and page 3 failing, the next load-more asks for 3 again; a failed page 1
						// is left alone.
						if (page > 1 && page == MoneyListActivity.this.page) {
							MoneyListActivity.this.page--;
						}
						// The loading footer and dialog are closed on failure just as on success,
						// so neither stays visible.
						mMoeyListView.stopLoadMore();
						dismissDialog();
					}
				});
	}
}
