/*
 * Shows one site's details, fetched by the "rail_id" extra: a pager of site photos with a position
 * indicator, the name, the address, parking and charging counts, free cars, opening hours and a
 * navigation button. initView binds the views and calls getData, whose callback passes the payload
 * to setData only on success with non-null data. setData fills the pager or shows the no-image
 * placeholder, shows or hides each count row, and sets the navigation click. The inner
 * ImagePagerAdapter tracks the current page, so tapping a photo opens
 * PartSiteDetailImageViewActivity at that photo.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.RaildDrawDetails;
import com.valvavo.ucarselfdrive.bean.request.RaildDrawDetailsRequest;
import com.valvavo.ucarselfdrive.bean.response.RaildDrawDetailsResponse;
import com.valvavo.ucarselfdrive.fragment.ImageDetailFragment;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.HackyViewPager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

public class PartSiteDetailInfoActivity extends BaseActivity {

	private HackyViewPager mAutoSwitchView;
	private ImagePagerAdapter imagePagerAdapter;
	private TextView indicator;
	private TextView tvRailName;
	private TextView tvPartsetDddress;
	private LinearLayout llTotalPartNumber;
	private TextView tvTotalPartNumber;
	private LinearLayout llPartSetFreeNumber;
	private TextView tvPartSetFreeNumber;
	private LinearLayout llPartSetChargeNumber;
	private TextView tvPartSetChargeNumber;
	private TextView tvFreeCarNumber;
	private TextView tvCarStationOpenTime;
	private LinearLayout llNavi;

	private RaildDrawDetails data;
	private RelativeLayout rlPartSiteNoImage;

	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.activity_partsite_detail_info_layout;
	}

	@Override
	public void initView() {
		String	raildId=getIntent().getStringExtra("rail_id");
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("网点详情");
		indicator = (TextView) findViewById(R.id.indicator);
		mAutoSwitchView = (HackyViewPager) findViewById(R.id.pager);
		// The adapter starts with no list, so the pager has no pages until setData supplies
		// images.
		imagePagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
		mAutoSwitchView.setAdapter(imagePagerAdapter);
		rlPartSiteNoImage=(RelativeLayout)findViewById(R.id.rl_part_site_no_image);
		tvRailName=(TextView)findViewById(R.id.tv_rail_name);
		tvPartsetDddress=(TextView)findViewById(R.id.tv_partset_address);
		llTotalPartNumber=(LinearLayout)findViewById(R.id.ll_total_part_number);
		tvTotalPartNumber=(TextView)findViewById(R.id.tv_total_part_number);
		llPartSetFreeNumber=(LinearLayout)findViewById(R.id.ll_part_set_free_number);
		tvPartSetFreeNumber=(TextView)findViewById(R.id.tv_part_set_free_number);
		llPartSetChargeNumber=(LinearLayout)findViewById(R.id.ll_part_set_charge_number);
		tvPartSetChargeNumber=(TextView)findViewById(R.id.tv_part_set_charge_number);
		tvFreeCarNumber=(TextView)findViewById(R.id.tv_free_car_number);
		tvCarStationOpenTime=(TextView)findViewById(R.id.tv_car_station_open_time);
		llNavi = (LinearLayout) findViewById(R.id.ll_navi);
		getData(raildId);
	}

	@Override
	public void initListener() {
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAutoSwitchView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, mAutoSwitchView.getAdapter().getCount());
				indicator.setText(text);
				// Keeps the adapter's index in step with the visible page, because the photo tap
				// handler reads it to open the viewer at the same image.
				imagePagerAdapter.setCurrentImageIndex(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void getData(String	raildId) {

		RaildDrawDetailsRequest	raildDrawDetailsRequest=new RaildDrawDetailsRequest();
		raildDrawDetailsRequest.setRailId(raildId);

		showDialog("");
		NetworkManager.instance().doPost(raildDrawDetailsRequest, UrlConstants.RAIL_DRAW_DETAILS_URL, RaildDrawDetailsResponse.class, new ResultCallBack<RaildDrawDetailsResponse>(){
			@Override
			public void onDataReturn(RaildDrawDetailsResponse baseResponse) {
				dismissDialog();
				if (NetworkManager.instance().isSucess(baseResponse)&&baseResponse.getData()!=null) {
					PartSiteDetailInfoActivity.this.setData(baseResponse.getData());
				}
			}
		});

	}

	public void setData(final RaildDrawDetails data) {
		// A null or empty photo list shows the placeholder; a non-empty list replaces the
		// adapter's list, resets its index to 0 and notifies the pager.
		if(data.getPartSetImages()!=null&&!data.getPartSetImages().isEmpty()){
			rlPartSiteNoImage.setVisibility(View.GONE);
			imagePagerAdapter.setDatas(data.getPartSetImages());
			imagePagerAdapter.setCurrentImageIndex(0);
			imagePagerAdapter.notifyDataSetChanged();
		}else{
			rlPartSiteNoImage.setVisibility(View.VISIBLE);
		}


		tvCarStationOpenTime.setText(data.getOpenTimeSpan());
		// Read after setDatas, so the total is the new photo count, e.g. 4 photos give 1 and 4;
		// with no photos the count comes from the list the adapter already had, which is 0 on
		// first load.
		CharSequence indicatorText = getString(R.string.viewpager_indicator, 1, mAutoSwitchView.getAdapter().getCount());
		indicator.setText(indicatorText);
		mAutoSwitchView.setCurrentItem(0);


		tvRailName.setText(data.getRailName());
		final RaildDrawDetails.RaildCarChargeInfo carChargeInfo=data.getCarChargeInfo();
		// Without charge info, the address and all count rows keep their layout state; with it,
		// each count row is shown only when its value is non-empty.
		if(carChargeInfo!=null){
			tvPartsetDddress.setText(carChargeInfo.getRailAddress());
			if(!Utils.isEmpty(carChargeInfo.getTotalPartNumber())){
				llTotalPartNumber.setVisibility(View.VISIBLE);
				tvTotalPartNumber.setText(carChargeInfo.getTotalPartNumber());
			}else{
				llTotalPartNumber.setVisibility(View.GONE);
			}

			if(!Utils.isEmpty(carChargeInfo.getFreePartNumber())){
				llPartSetFreeNumber.setVisibility(View.VISIBLE);
				tvPartSetFreeNumber.setText(carChargeInfo.getFreePartNumber());
			}else{
				llPartSetFreeNumber.setVisibility(View.GONE);
			}

			if(!Utils.isEmpty(carChargeInfo.getChargeNumber())){
				llPartSetChargeNumber.setVisibility(View.VISIBLE);
				tvPartSetChargeNumber.setText(carChargeInfo.getChargeNumber());
			}else{
				llPartSetChargeNumber.setVisibility(View.GONE);
			}


			// An empty free-car value is shown as zero cars instead of hiding the row.
			if(!Utils.isEmpty(carChargeInfo.getFreeCarNumber())){
				tvFreeCarNumber.setText(carChargeInfo.getFreeCarNumber());
			}else{
				tvFreeCarNumber.setText("0辆");
			}
		}

		// The listener is set anew on each setData call, replacing the previous one, and captures
		// this call's data and carChargeInfo; a tap does nothing when the site has no coordinate.
		llNavi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(data!=null&&data.getLatLng()!=null){

					// Only reached with a coordinate; without charge info the site name is the title.
					String title=carChargeInfo!=null?carChargeInfo.getRailAddress():data.getRailName();
					NaviManager.instance().calculateRoute(PartSiteDetailInfoActivity.this, 2,data.getLatLng(),title);
				}
			}
		});

	}


	public class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<String> mDatas;
		private int mCurrentIndex = 0;
		private Context mContext;

		public ImagePagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		/**
		 * Set to 0 by setData and to the selected page by onPageSelected in the activity.
		 */
		public void setCurrentImageIndex(int currentIndex) {
			mCurrentIndex = currentIndex;
		}

		public void setDatas(ArrayList<String> datas) {
			mDatas = datas;
		}

		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = mDatas.get(position);
			ImageDetailFragment im = ImageDetailFragment.init();
			// Each photo tap opens the full-screen viewer with the whole list and the current
			// page, and the viewer's indicator stays on by default.
			return im.newInstance(im, url, R.drawable.white_background_defaut_image,false,8, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PartSiteDetailImageViewActivity.class);
					intent.putExtra("image_index", mCurrentIndex);
					intent.putStringArrayListExtra("image_urls", mDatas);
					mContext.startActivity(intent);
				}
			});
		}

	}

}
