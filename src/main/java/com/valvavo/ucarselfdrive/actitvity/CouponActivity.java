/*
 * Loads the signed-in user's coupons page by page from the server and shows them in a pull-to-load
 * list. When there are none, it shows an empty-state layout instead. The `page` field tracks the
 * requested page: `onLoadMore` raises it before each request and a failed request lowers it again.
 * Both callbacks update the same list, empty layout and help text according to how many rows the
 * adapter holds.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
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
import com.valvavo.ucarselfdrive.adapter.CouponAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CouponListRequest;
import com.valvavo.ucarselfdrive.bean.response.CouponListResponse;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class CouponActivity extends BaseActivity {

	private ImageButton mBackImageButton;
	private TextView mTitleTextView;
	private XListView mCouponListView;
	private LinearLayout mNoCouponLayout;

	private CouponAdapter adapter;
	private TextView tvCouponHelp;

	/**
	 * One-based page number of the last requested page. It is stepped back when a request fails.
	 */
	private int page = 1;

	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.wallet_coupon;
	}

	@Override
	public void initView() {
		// The adapter is created before the first request because `setNetwortData` reads
		// `adapter.getCount()` to decide whether to show the dialog.
		adapter = new CouponAdapter(this);

		mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mCouponListView = (XListView)findViewById(R.id.lv_show_content);
		mNoCouponLayout = (LinearLayout)findViewById(R.id.ll_no_coupon_layout);
		tvCouponHelp = (TextView)findViewById(R.id.tv_coupon_help);
	
		mTitleTextView.setText(getString(R.string.discount_coupon_str));

		mCouponListView.setHeaderDividersEnabled(false);
		mCouponListView.setFooterDividersEnabled(true);
		mCouponListView.setAdapter(adapter);
		// Enabling pull-to-load lets the `onLoadMore` listener set in `initListener` fetch further
		// pages.
		mCouponListView.setPullLoadEnable(true);

		setNetwortData(page);
	}

	/**
	 * Builds the request from the current user's phone, user id and the given page number, then
	 * posts it. The `page` parameter hides the field, so the error callback reaches the field
	 * through `CouponActivity.this`.
	 */
	private void setNetwortData(int page) {
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		CouponListRequest requestParams = new CouponListRequest();
		requestParams.setPhone(userInfo.getPhone());
		requestParams.setUserId(userInfo.getUserId());
		requestParams.setPageNum(String.valueOf(page));
		// The dialog appears only while nothing is loaded, so later page loads rely on the list's
		// load-more state instead.
		if (adapter.getCount() == 0) {// 储存为空
			showDialog("");
		}
		NetworkManager.instance().doPost(requestParams, UrlConstants.COUPON_LISTS__NEWURL, CouponListResponse.class, new ResultCallBack<CouponListResponse>() {
			@Override
			public void onDataReturn(CouponListResponse response) {
				dismissDialog();
				mCouponListView.stopLoadMore();
				if(NetworkManager.instance().isSucess(response)){
					// Result code 20 is set only when an unread-count listener is registered.
					if (MessageManager.instance().getOnUnReadMessageCountListener()!=null){
						MessageManager.instance().getOnUnReadMessageCountListener().onUnReadMessageReaded(2);
						Intent data = new Intent();
					    setResult(20,data);
					}
					// Gives the returned page's list to the adapter, then refreshes the list so
					// the row count below is current.
					adapter.addSonList(response.getData().getList());
					adapter.notifyDataSetChanged();
					// A successful reply that leaves the adapter empty swaps the list and help
					// text for the empty layout. An unsuccessful reply leaves every visibility as
					// it was.
					if (adapter.getCount() == 0) {
						mNoCouponLayout.setVisibility(View.VISIBLE);
						mCouponListView.setVisibility(View.GONE);
						tvCouponHelp.setVisibility(View.GONE);
					} else {
						mNoCouponLayout.setVisibility(View.GONE);
						mCouponListView.setVisibility(View.VISIBLE);
						tvCouponHelp.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onError(VolleyError volleyError, String msg) {
				super.onError(volleyError, msg);
				dismissDialog();
				// Undoes the increment from `onLoadMore`, so a retry asks for the same page. For
				// example, after page 1 has loaded, load-more asks for 2; if that fails, `page`
				// returns to 1 and the next load-more asks for 2 again.
				CouponActivity.this.page--;
				mCouponListView.stopLoadMore();
				if (adapter.getCount() == 0) {
				    tvCouponHelp.setVisibility(View.GONE);
					mNoCouponLayout.setVisibility(View.VISIBLE);
					mCouponListView.setVisibility(View.GONE);
				} else {
					mNoCouponLayout.setVisibility(View.GONE);
					mCouponListView.setVisibility(View.VISIBLE);
					tvCouponHelp.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void initListener() {
		mBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCouponListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// The pre-increment stores the new page in the field before the request, so the
				// error callback can step it back.
				setNetwortData(++page);
			}
		});
	}
}
