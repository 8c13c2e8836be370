/*
 * Shows a parking site's distance, name, free and total space counts, opening hours, address,
 * limit marker and availability, taken from the "part_info" argument. setDatas renders all of
 * these fields. It runs again whenever DataAndMarkerManager reports a change to the selected site,
 * after the new data has been merged into the held object. Tapping the distance row starts route
 * calculation to the site, and tapping anywhere else on the panel opens the site's detail screen.
 * A missing address is filled in by reverse geocoding, as in the charging-site panel.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.AMapUtil;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.PartSiteDetailInfoActivity;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.navi.NaviManager;

public class FaciliesPartInfoFragment extends BaseFragment {

	private PartSite facilities;
	private TextView tvDistance;
	private TextView tvPartInfoNumber;
	private TextView tvLable;
	private TextView tvAllPartOpeningTimeSpan;
	private TextView tvLeftPartSetNumberLable;/*  还可预订停车位lable*/
	private TextView tvStationName;
	private TextView tvAddress;
	private TextView tvPartBookedLeftTime;/*停车场剩余预订的时长*/
	private TextView tvLimtedMarker;/*限号标记*/
	private RelativeLayout rlPartSetInfo;
	private LinearLayout llPartSiteName;
	private LinearLayout llDistance;
	/**
	 * The root is kept so initListener can attach the panel-wide click; the initViews parameter of
	 * the same name shadows this field.
	 */
	private View view;
	
	@Override
	public View onCreateView() {
		view = View.inflate(getActivity(), R.layout.fragment_part_info_layout, null);
		view.requestFocus();
		return view;
	}

	@Override
	public void initViews(View view) {
		 
		facilities = (PartSite)getArguments().getSerializable("part_info");
		rlPartSetInfo = (RelativeLayout) view.findViewById(R.id.rl_part_set_info);
		tvDistance = (TextView) view.findViewById(R.id.tv_distance_value);
		tvAddress = (TextView) view.findViewById(R.id.tv_part_location);
		tvStationName = (TextView) view.findViewById(R.id.tv_station_name);
		tvLeftPartSetNumberLable = (TextView) view.findViewById(R.id.tv_left_partset_number_lable);
		tvLable = (TextView) view.findViewById(R.id.tv_lable);
		tvPartInfoNumber = (TextView) view.findViewById(R.id.tv_part_info_number);
		tvAllPartOpeningTimeSpan = (TextView) view.findViewById(R.id.tv_all_part_opening_time_span);
		tvPartBookedLeftTime = (TextView) view.findViewById(R.id.tv_part_booked_time_left);
		tvLimtedMarker = (TextView) view.findViewById(R.id.tv_limted_marker);
		llDistance = (LinearLayout) view.findViewById(R.id.ll_distance);
		llPartSiteName = (LinearLayout) view.findViewById(R.id.ll_part_site_name);
		
		// An operator setting decides whether the space-count row is shown at all.
		if (UserDataHelper.instance(getContext()).getOperatorInfo().showPartSetNubmer()) {
			rlPartSetInfo.setVisibility(View.VISIBLE);
		}else {
			rlPartSetInfo.setVisibility(View.GONE);
		}
		
		setDatas();
	}

    private void setDatas(){
    	// Number and unit are joined into one view here, where the charging panel uses two.
    	tvDistance.setText(AMapUtil.getDistanceNumber(facilities.getDistance())+AMapUtil.getDistanceUnit(facilities.getDistance()));
		tvStationName.setText(facilities.getName());
		// The format string receives the free count first and then the total. With 3 free of 20
		// spaces, it is filled with (3, 20).
		tvPartInfoNumber.setText(String.format(getResources().getString(R.string.part_info_number_str_unit), facilities.getParkingSpaceSurplusNum(),facilities.getParkingSpaceNum()));

		// For 24-hour sites the hours view is left as it is. Otherwise it shows the span, tinted
		// when the current time is outside opening hours.
		if (!facilities.isOpen24Hours()) {
			tvAllPartOpeningTimeSpan.setText(facilities.getOpenTimeSpan());
			if (!facilities.isInOpeningTimes()) {
				tvAllPartOpeningTimeSpan.setTextColor(getResources().getColor(R.color.color_e17969));
			}
		}
		if (TextUtils.isEmpty(facilities.getRailAddress())) {
			setLocation(facilities);
		} else {
			tvAddress.setText(facilities.getRailAddress());
		}
		
		
		// The limit marker shows only when both the site's limit flag and the global marker flag
		// are true.
		if (facilities.isLimit()&&BaseConstants.shouldShowPartMarkerTypeFlag()) {
			tvLimtedMarker.setVisibility(View.VISIBLE);
		}else {
			tvLimtedMarker.setVisibility(View.GONE);
		}
		
		// The label's enabled state mirrors isCanUse, both when the panel is first shown and on
		// every refresh.
		if (!facilities.isCanUse()) {
			tvLeftPartSetNumberLable.setEnabled(false);
		}else {
			tvLeftPartSetNumberLable.setEnabled(true);
		}
		
    }
	@Override
	public void initListener() {
		
		
		llDistance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The address is whatever railAddress holds at tap time. It may still be empty if
				// the reverse geocode has not returned yet.
				String address = facilities.getRailAddress();
				LatLng latLng = new LatLng(Double.parseDouble(facilities
						.getLatitude()), Double.parseDouble(facilities
						.getLongitude()));
				NaviManager.instance().calculateRoute((BaseActivity)getActivity(), 2, latLng, address);
			}
		});
		
		
		// Refresh the shown data when the selected part site changes
		DataAndMarkerManager.instance().setOnSelectedPartSetInfoChargeListener(new DataAndMarkerManager.OnSelectedPartSetInfoChargeListener() {
			
			@Override
			public void onSelectedPartSetInfoCharged(PartSite chargedPartSite) {
				// The held object is updated in place, so the click handlers, which read
				// facilities, see the merged data.
				facilities.updataInfo(chargedPartSite);
				setDatas();
			}
		});
		
		// The detail screen receives only the site id, under the "rail_id" extra.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PartSiteDetailInfoActivity.class);
				intent.putExtra("rail_id", facilities.getId());
				startActivity(intent);
			}
		});
	}
	
	
	private void setLocation(final PartSite facilities) {
		LocationAndMapManager.instance().reGeocodeRequest(
				new LatLonPoint(Double.parseDouble(facilities.getLatitude()),
						Double.parseDouble(facilities.getLongitude())),
				new GeocodeSearch.OnGeocodeSearchListener() {
					
					@Override
					public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
						if (regeocodeResult!=null&&regeocodeResult.getRegeocodeAddress()!=null) {
							String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
							if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getProvince())) {
								address = regeocodeResult.getRegeocodeAddress().getFormatAddress().substring(regeocodeResult.getRegeocodeAddress().getProvince().length());
							}
							// When the address left after the province trim starts with the city,
							// that name is cut as well.
							if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity())
									&& address.startsWith(regeocodeResult.getRegeocodeAddress().getCity())) {
								address = address.substring(regeocodeResult.getRegeocodeAddress().getCity().length());
							}
							// Saving the address on the site lets later refreshes and the distance
							// tap reuse it instead of geocoding again.
							facilities.setRailAddress(address);
							tvAddress.setText(address);
						}
					}
					
					@Override
					public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
						
					}
				});
	}
}
