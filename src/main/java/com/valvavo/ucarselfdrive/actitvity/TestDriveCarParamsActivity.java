/*
 * Shows the configuration parameters of one test-drive car type. initView finds the title bar, car
 * name and list views, and attaches an adapter with pull-to-load and pull-to-refresh both switched
 * off. It then reads carTypeId and cityOperatorId from the launching Intent and calls initData.
 * initData posts both ids, and a successful response that carries data fills in the car name and
 * hands the returned parameter list to the adapter. initListener makes the back button close the
 * screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.TestDriveCarParamsAdapter;
import com.valvavo.ucarselfdrive.bean.TestDriveCarParamsBean;
import com.valvavo.ucarselfdrive.bean.request.TestDriveCarInfoParams;
import com.valvavo.ucarselfdrive.bean.response.TestDriveCarParamsResponse;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class TestDriveCarParamsActivity extends BaseActivity{
	
	/**
	 * Starts empty, but initView overwrites it with getStringExtra, which yields null when the
	 * Intent lacks the extra.
	 */
	private String carTypeId = "";
	private String cityOperatorId = "";
	
	private XListView xlvCarParamsLists;
	
	private TextView tvCarName;

	private ImageButton mBackImageButton;
	private TextView mTitleTextView;
	
	private TestDriveCarParamsAdapter testDriveCarParamsAdapter;
	
	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.test_drive_car_params_layout;
	}

	@Override
	public void initView() {
		mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mTitleTextView.setText("车型配置");
		findViewById(R.id.title_under_line).setVisibility(View.GONE);
		xlvCarParamsLists = (XListView) findViewById(R.id.xlv_car_params_lists);
		tvCarName = (TextView) findViewById(R.id.tv_car_name);
		testDriveCarParamsAdapter = new TestDriveCarParamsAdapter(this);
		xlvCarParamsLists.setAdapter(testDriveCarParamsAdapter);
		
		xlvCarParamsLists.setPullLoadEnable(false);
		xlvCarParamsLists.setPullRefreshEnable(false);

		// Both extras must be read before initData, because the request is built from these two
		// fields.
		carTypeId = getIntent().getStringExtra("carTypeId");
		cityOperatorId = getIntent().getStringExtra("cityOperatorId");
		initData();
	}
	
	private void initData() {
		TestDriveCarInfoParams testDriveParams = new TestDriveCarInfoParams();
		testDriveParams.setCityOperatorId(cityOperatorId);
		testDriveParams.setCarTypeId(carTypeId);
		NetworkManager.instance().doPost(testDriveParams,
				UrlConstants.TEST_DRIVE_GETCARTYPEDETAIL4CONFIG_URL, TestDriveCarParamsResponse.class,
				new ResultCallBack<TestDriveCarParamsResponse>() {
					@Override
					public void onDataReturn(TestDriveCarParamsResponse t) {
						// A failed response, or one without data, leaves the car name and list
						// unchanged, and nothing is shown to the user here.
						if (NetworkManager.instance().isSucess(t)) {
							if(t.getData() == null)
								return;
							TestDriveCarParamsBean bean = t.getData();
							tvCarName.setText(bean.getCarName());
							testDriveCarParamsAdapter.addSonListBeforeClean(bean.getParamsList());
							testDriveCarParamsAdapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onError(VolleyError error, String msg) {
						// Errors only reach the base callback, so the screen keeps whatever it
						// showed before.
						super.onError(error, msg);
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
	}

}
