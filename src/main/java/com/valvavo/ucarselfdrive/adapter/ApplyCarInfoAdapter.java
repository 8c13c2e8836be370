/*
 * Lists cars for a use request, inflating a new row per position and filling its car details
 * through a shared include helper. A car's coordinates are turned into an address asynchronously,
 * and the row's text is set when the lookup returns. A rental or maintenance label is shown by
 * state, and a calendar button opens the booking calendar for that car's id.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.manager.LocationAndMapManager;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarBookCalendarActivity;
import com.valvavo.ucarselfdrive.bean.ApplyCarInfo;
import com.valvavo.ucarselfdrive.bean.ViewForApplyCarInfoInclude;

public class ApplyCarInfoAdapter extends BasicAdapter<ApplyCarInfo> {

    public ApplyCarInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(final int position, View convertView,ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no state from an
        // earlier item carries over.
        View mView = View.inflate(mContext, R.layout.adapter_apply_usecar_car_info, null);
        final TextView tvLocation = (TextView) mView.findViewById(R.id.tv_car_location);
        final TextView tvInRentLable = (TextView) mView.findViewById(R.id.tv_in_rent_lable);
        final TextView tvApplyUseBookCalendar = (TextView) mView.findViewById(R.id.tv_apply_use_book_calendar);
        // The include helper binds the shared car detail fields inside this row.
        ViewForApplyCarInfoInclude viewIncludeForApplyCarInfo = new ViewForApplyCarInfoInclude(mContext, mView);
        viewIncludeForApplyCarInfo.setData(mDatas.get(position));
        // Without coordinates the reverse lookup is skipped and the location text keeps its layout
        // default.
        if(mDatas.get(position).getCarLocation()!=null){
            setLocation(tvLocation,mDatas.get(position).getCarLocation());
        }
        // Rental is checked first, so a car flagged both in rent and in maintenance shows the
        // rental label.
        if (mDatas.get(position).isInRentMode()) {
            tvInRentLable.setVisibility(View.VISIBLE);
            tvInRentLable.setText("租赁中");
        } else if (mDatas.get(position).isInMaintionMode()) {
            tvInRentLable.setVisibility(View.VISIBLE);
            tvInRentLable.setText("维护中");
        } else {
            tvInRentLable.setVisibility(View.GONE);
        }
        // The position is captured, and the car id is read from mDatas when the button is tapped,
        // not when the row is bound.
        tvApplyUseBookCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ApplyUseCarBookCalendarActivity.class);
                intent.putExtra("car_id", mDatas.get(position).getCarId());
                mContext.startActivity(intent);
            }
        });
        return mView;
    }
    /**
     * Sends a reverse-geocode request and writes the result into the given TextView when the
     * callback fires, after this method has returned.
     */
    private void setLocation(final TextView tv,LatLonPoint latLonPoint) {
        LocationAndMapManager.instance().reGeocodeRequest(latLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // The result code passed in is not checked; the text is whatever getSimpleAddress
                // makes of the result.
                String address = LocationAndMapManager.instance().getSimpleAddress(regeocodeResult);
                tv.setText(address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }
}
