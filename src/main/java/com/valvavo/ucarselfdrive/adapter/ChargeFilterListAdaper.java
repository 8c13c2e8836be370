/*
 * Binds charging sites to list rows using a ViewHolder stored as the row's tag, so recycled rows
 * skip view lookups. Each bind shows station name, distance with unit, slow and fast charger
 * counts and the operator platform, then the address. A missing address is cleared and requested
 * by reverse geocoding. The result is stored on the ChargeSite and written to the row only if the
 * address view's tag still points at that site.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.AMapUtil;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ChargeSite;

/** 功能: 充电简表适配 <br>
 */
public class ChargeFilterListAdaper extends BasicAdapter<ChargeSite> {

    public ChargeFilterListAdaper(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(final int position, View convertView,ViewGroup parent) {
        final ChargeSite facilities = mDatas.get(position);
        ViewHolder viewHolder;
        // The holder is created once per inflated row and fetched back from the tag on reuse, so
        // the tag set here must stay a ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.charge_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_value);
            viewHolder.distanceUnit = (TextView) convertView.findViewById(R.id.tv_distance_value_unit);
            viewHolder.tvAcChargeNumber = (TextView) convertView.findViewById(R.id.tv_ac_charge_number);
            viewHolder.tvDcChargeNumber = (TextView) convertView.findViewById(R.id.tv_dc_charge_number);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_charge_location);
            viewHolder.siteInfoName = (TextView) convertView.findViewById(R.id.tv_site_name);
            viewHolder.tvChargeCompanyName = (TextView) convertView.findViewById(R.id.tv_charge_company_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.siteInfoName.setText(facilities.getStationName());
        viewHolder.tvDistance.setText(AMapUtil.getDistanceNumber(Integer.valueOf(facilities.getDistance())));
        viewHolder.distanceUnit.setText(AMapUtil.getDistanceUnit(Integer.valueOf(facilities.getDistance())));
        viewHolder.tvAcChargeNumber.setText(mDatas.get(position).getSlowNum());
        viewHolder.tvDcChargeNumber.setText(mDatas.get(position).getFastNum());
        viewHolder.tvChargeCompanyName.setText(mDatas.get(position).getChargPlatform());

        // Tagging the address view with the site it currently shows lets the asynchronous callback
        // tell whether the row has since been rebound.
        viewHolder.tvAddress.setTag(facilities);
        if (TextUtils.isEmpty(facilities.getAddress())) {
            // Clearing first stops a recycled row from showing the previous site's address while
            // the lookup is pending.
            viewHolder.tvAddress.setText("");
            setLocation(facilities, viewHolder.tvAddress);
        } else {
            viewHolder.tvAddress.setText(facilities.getAddress());
        }
        return convertView;
    }

    /**
     * Because rows are recycled, the TextView passed in may already show another site when the
     * lookup returns; its tag tells whether it still shows this site.
     */
    private void setLocation(final ChargeSite facilities, final TextView tvAddress) {
        LocationAndMapManager.instance().reGeocodeRequest(
                new LatLonPoint(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude())),
                new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // A null result or address is ignored, so the text stays empty and the
                        // next bind of this site starts another lookup.
                        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                            facilities.setAddress(address);
                            // This is an identity comparison: a row rebound to another site has a
                            // different tag and is left alone, yet the address is still cached on
                            // the original site.
                            if (tvAddress.getTag() == facilities) {
                                tvAddress.setText(address);
                            }
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
    }

    /**
     * Static, so holders keep no reference to the adapter; the fields hold the views found at
     * inflation.
     */
    static class ViewHolder {
        TextView tvDistance;
        TextView distanceUnit;
        TextView tvAcChargeNumber;
        TextView tvDcChargeNumber;
        TextView tvAddress;
        TextView siteInfoName;
        TextView tvChargeCompanyName;
    }
}
