/*
 * Shows a charging site's distance, AC and DC point counts, name, platform and address, taken from
 * the "charge_info" argument. Empty text fields fall back to placeholder strings, and a missing
 * address is filled in by reverse geocoding the site's coordinates. An empty station name marks
 * the site as incomplete. In that case a loading dialog is shown while DataAndMarkerManager
 * fetches full details, and a successful result is redrawn through setDatas.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;

public class FaciliesChargeInfoFragment extends BaseFragment {

	private ChargeSite facilities;
	private TextView tvDistance,distanceUnit;
	private TextView tvAcChargeNumber;
	private TextView tvDcChargeNumber;
	private TextView tvStationName;
	private TextView tvChargePlatform;
	private TextView tvAddress;
	
	@Override
	public View onCreateView() {
		View view = View.inflate(getActivity(), R.layout.fragment_charge_info_layout, null);
		view.requestFocus();
		return view;
	}

	@Override
	public void initViews(View view) {
		facilities = (ChargeSite)getArguments().getSerializable("charge_info");
		tvDistance = (TextView) view.findViewById(R.id.tv_distance_value);
		distanceUnit = (TextView) view.findViewById(R.id.tv_distance_value_unit);
		tvAcChargeNumber = (TextView) view.findViewById(R.id.tv_ac_charge_number);
		tvDcChargeNumber = (TextView) view.findViewById(R.id.tv_dc_charge_number);
		tvAddress = (TextView) view.findViewById(R.id.tv_charge_location);
		tvStationName = (TextView) view.findViewById(R.id.tv_station_name);
		tvChargePlatform = (TextView) view.findViewById(R.id.tv_charge_platform);
		
		 
		View infoWindowView = View.inflate(getActivity(), R.layout.facilies_charge_info_layout, null);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		infoWindowView.measure(w, h);
		setDatas(facilities);
		
		// setDatas has already run, so the panel shows placeholders until the fetch returns.
		if (shouldUpdataChargerInfo()) {
			getChargerSiteInfo(facilities);
		}
	}

	
	/**
	 * Reads from the parameter rather than the field, so the fetch callback can render the site it
	 * receives; the field keeps the object taken from the arguments.
	 */
	private void setDatas(ChargeSite facilities) {
		// The distance is split across two views, the number in one and its unit in the other.
		tvDistance.setText(AMapUtil.getDistanceNumber(facilities.getDistance()));
		distanceUnit.setText(AMapUtil.getDistanceUnit(facilities.getDistance()));
		// Any empty count, name or platform is shown as the matching placeholder string instead of
		// blank text.
		tvAcChargeNumber.setText(Utils.isEmpty(facilities.getSlowNum())?getResources().getString(R.string.text_view_place_hole_2):facilities.getSlowNum());
		tvDcChargeNumber.setText(Utils.isEmpty(facilities.getFastNum())?getResources().getString(R.string.text_view_place_hole_2):facilities.getFastNum());
		tvStationName.setText(Utils.isEmpty(facilities.getStationName())?getResources().getString(R.string.text_view_place_hole_6):facilities.getStationName());
		tvChargePlatform.setText(Utils.isEmpty(facilities.getChargPlatform())?getResources().getString(R.string.text_view_place_hole_4):facilities.getChargPlatform());
		// An empty address starts an asynchronous lookup, and tvAddress keeps its layout text
		// until the callback sets it.
		if (TextUtils.isEmpty(facilities.getAddress())) {
			setLocation(facilities);
		} else {
			tvAddress.setText(facilities.getAddress());
		}
	}

	@Override
	public void initListener() {

	}
	
	/**
	 * Latitude and longitude are strings parsed with Double.parseDouble, so a null or non-numeric
	 * value throws before any request is made.
	 */
	private void setLocation(final ChargeSite facilities) {
		LocationAndMapManager.instance().reGeocodeRequest(
				new LatLonPoint(Double.parseDouble(facilities.getLatitude()),
						Double.parseDouble(facilities.getLongitude())),
				new GeocodeSearch.OnGeocodeSearchListener() {
					
					@Override
					public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
						// A null result leaves the address view untouched; rCode is not checked.
						if (regeocodeResult!=null&&regeocodeResult.getRegeocodeAddress()!=null) {
							String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
							if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getProvince())) {
								// The province is cut by its length alone, without a prefix check.
								// For example, province "AB" and formatted address "ABCDroad" give
								// "CDroad", and city "CD" then leaves "road".
								address = regeocodeResult.getRegeocodeAddress().getFormatAddress().substring(regeocodeResult.getRegeocodeAddress().getProvince().length());
							}
							// This continues from the province-trimmed address, so when it then
							// starts with the city name that name is cut as well.
							if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity())
									&& address.startsWith(regeocodeResult.getRegeocodeAddress().getCity())) {
								address = address.substring(regeocodeResult.getRegeocodeAddress().getCity().length());
							}
							// Storing the result on the site lets later setDatas calls show it
							// without another lookup.
							facilities.setAddress(address);
							tvAddress.setText(address);
						}
					}
					
					@Override
					public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
						
					}
				});
	}
	
	
	//获取充电站信息
	private void getChargerSiteInfo(ChargeSite chargeSite){
		// Both listener outcomes dismiss this dialog, so it does not stay open after a failed
		// fetch.
		showMessageDialog(getResources().getString(R.string.loading_chargesite_info_str));
		DataAndMarkerManager.instance().getChargerSiteInfo(chargeSite, new DataAndMarkerManager.OnChargerSiteInfoGettedListener() {
			
			@Override
			public void onChargerInfoGetted(ChargeSite site) {
				// On failure nothing is redrawn, and the placeholders from the first render
				// remain.
				setDatas(site);
				dismissMessageDialog();
			}
			
			@Override
			public void onChargerInfoGetFaild(ChargeSite site) {
				dismissMessageDialog();
			}
		});
	}
	
	//判断是否需要更新信息
	private boolean shouldUpdataChargerInfo(){
		// An empty station name is the only signal that the site still needs its details fetched.
		return Utils.isEmpty(facilities.getStationName());
	}
}
