/*
 * Lists parking sites, showing each site's distance, name, space occupancy, public or limited
 * flags and address. When a site has no stored address, setLocation asks LocationAndMapManager to
 * reverse-geocode its latitude and longitude, then stores the result back on the PartSite so later
 * binds show it directly. The address TextView is tagged with its site, so an answer that arrives
 * after the row has been recycled is stored but not drawn into the wrong row.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.AMapUtil;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.PartSite;

public class PartFilterListAdapter extends BasicAdapter<PartSite> {

	public PartFilterListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getConvertView(final int position, View convertView, ViewGroup parent) {
		final PartSite facilities = (PartSite) mDatas.get(position);
		ViewHolder viewHolder;
		// Child views are looked up once per inflated row and kept in the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.part_list_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_value);
			viewHolder.distanceUnit = (TextView) convertView.findViewById(R.id.tv_distance_value_unit);
			viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_part_location);
			viewHolder.siteInfoName = (TextView) convertView.findViewById(R.id.tv_site_name);
			viewHolder.partInfo = (TextView) convertView.findViewById(R.id.tv_part_info_number);
			viewHolder.publicPart = (LinearLayout) convertView.findViewById(R.id.ll_part_public);
			viewHolder.noPublicPart = (LinearLayout) convertView.findViewById(R.id.ll_part_info_number);
			viewHolder.partInfo = (TextView) convertView.findViewById(R.id.tv_part_info_number);
			viewHolder.tvLimtedPartFlag = (TextView) convertView.findViewById(R.id.tv_limted_marker);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The distance string must parse as an int, or Integer.valueOf throws
		// NumberFormatException. AMapUtil splits the distance into a number part and a unit part.
		viewHolder.tvDistance.setText(AMapUtil.getDistanceNumber(Integer.valueOf(facilities.getDistance())));
		viewHolder.distanceUnit.setText(AMapUtil.getDistanceUnit(Integer.valueOf(facilities.getDistance())));
		viewHolder.siteInfoName.setText(mDatas.get(position).getName());
		// The string resource is formatted with the in-use count first and the total number of
		// spaces second.
		viewHolder.partInfo.setText(String.format(mContext.getResources().getString(R.string.part_info_number_str), facilities.getParkingSpaceInUseNum(), facilities.getParkingSpaceNum()));

		// Exactly one of the public layout and the space-count layout is visible.
		if (facilities.isPublic()) {
			viewHolder.noPublicPart.setVisibility(View.GONE);
			viewHolder.publicPart.setVisibility(View.VISIBLE);
		} else {
			viewHolder.noPublicPart.setVisibility(View.VISIBLE);
			viewHolder.publicPart.setVisibility(View.GONE);
		}
		
		if(facilities.isLimit()){
			viewHolder.tvLimtedPartFlag.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tvLimtedPartFlag.setVisibility(View.GONE);
		}

		// The tag is set before any lookup starts, so the callback compares against the site this
		// row shows now.
		viewHolder.tvAddress.setTag(facilities);
		// The text is cleared so a recycled row does not show the previous site's address while
		// the lookup is pending. Each bind without a stored address starts a new request.
		if (TextUtils.isEmpty(facilities.getRailAddress())) {
			viewHolder.tvAddress.setText("");
			setLocation(facilities, viewHolder.tvAddress);
		} else {
			viewHolder.tvAddress.setText(facilities.getRailAddress());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView siteInfoName;
		TextView tvDistance;
		TextView distanceUnit;
		TextView tvAddress;
		TextView partInfo;
		LinearLayout publicPart;
		LinearLayout noPublicPart;
		TextView tvLimtedPartFlag;
	}

	/**
	 * Latitude and longitude strings go through Double.parseDouble, which throws on null or
	 * non-numeric values.
	 */
	private void setLocation(final PartSite facilities, final TextView textView) {
		LocationAndMapManager.instance().reGeocodeRequest(new LatLonPoint(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude())), new GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
				// A null result leaves the address unset, so the next bind asks again.
				if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
					String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
					// The address is stored before the tag check, so even if the row has moved to
					// another site, the next bind of this site shows it without a new lookup.
					facilities.setRailAddress(address);
					// The captured TextView may by now belong to a row recycled for another site,
					// so it is only updated while it still shows this site.
					if (textView.getTag() == facilities) {
						textView.setText(address);
					}
				}
			}

			// Only reverse lookups are requested here, so forward results are ignored.
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

			}
		});
	}
}
