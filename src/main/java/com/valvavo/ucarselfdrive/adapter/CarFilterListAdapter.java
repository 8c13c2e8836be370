/*
 * Builds each row of the car list: plate, distance split into number and unit, a fuel or battery
 * level icon, a car photo, the location text and a Bluetooth badge. Pure electric cars show
 * remaining range and take their level from getPower. Other motor types with petrol info show that
 * operator info and take their level from the petrol percentage. When a car has no stored address,
 * a reverse geocode lookup through LocationAndMapManager fills the row later and writes the
 * address back onto the Car, so rebinding that car reuses it.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.AMapUtil;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarTypeEnum;

/** 车辆简表adapter
 */
public class CarFilterListAdapter extends BasicAdapter<Car> {

    public CarFilterListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row, so the views captured by the geocode callback belong to
        // this bind only.
        convertView = View.inflate(mContext, R.layout.car_list_item, null);

        ImageView ivCarIcon = (ImageView) convertView.findViewById(R.id.iv_car_icon);
        TextView carPlatesTv=(TextView)convertView.findViewById(R.id.tv_car_number);
        TextView carDistance=(TextView)convertView.findViewById(R.id.tv_car_distance);
        TextView carDistanceUnit = (TextView)convertView.findViewById(R.id.tv_car_distance_unit);
        TextView carLocation=(TextView)convertView.findViewById(R.id.tv_car_location);
        TextView tvForecastDistanceTitle = (TextView) convertView.findViewById(R.id.tv_forecast_distance_title);
        TextView tvForecastDistance = (TextView) convertView.findViewById(R.id.tv_forecast_distance);
        TextView tvCarTypeName = (TextView) convertView.findViewById(R.id.tv_car_type_name);
        ImageView ivElectricity = (ImageView) convertView.findViewById(R.id.iv_electricity);
        TextView tvPetrolCarInfo = (TextView) convertView.findViewById(R.id.tv_petrol_car_info);
        LinearLayout llBlueToothIconLayout = (LinearLayout) convertView.findViewById(R.id.ll_bluetooth_icon_show_layout);

        carPlatesTv.setText(mDatas.get(position).getPlateNum());
        // The same distance goes to AMapUtil twice, once for the figure and once for its unit
        // text.
        carDistance.setText(AMapUtil.getDistanceNumber(Integer.valueOf(mDatas.get(position).getDistance())));
        carDistanceUnit.setText(AMapUtil.getDistanceUnit(Integer.valueOf(mDatas.get(position).getDistance())));

        // Starts as the battery power; only a non-electric car with petrol info overrides it with
        // the petrol percentage, and a NONE motor type keeps the power value.
        String powerStr = mDatas.get(position).getPower();
        if (mDatas.get(position).getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            tvForecastDistanceTitle.setVisibility(View.VISIBLE);
            tvForecastDistance.setVisibility(View.VISIBLE);
            tvPetrolCarInfo.setVisibility(View.GONE);

            // An empty range is shown as "--"; for example, no leftKm yields "  --km".
            tvForecastDistance.setText("  " + (TextUtils.isEmpty(mDatas.get(position).getLeftKm()) ? "--" : mDatas.get(position).getLeftKm()) + "km");
        } else {
            if (mDatas.get(position).getCarMotorType() != CarTypeEnum.NONE) {
                if (mDatas.get(position).getPertCarInfo() != null) {
                    String carOpertorInfo = mDatas.get(position).getPertCarInfo().getCarOperatorInfo();  // 车辆运营信息
                    tvForecastDistance.setVisibility(View.GONE);
                    tvForecastDistanceTitle.setVisibility(View.GONE);
                    tvPetrolCarInfo.setVisibility(View.VISIBLE);
                    tvPetrolCarInfo.setText(carOpertorInfo);
                    powerStr = mDatas.get(position).getPertCarInfo().getPetrolpercent();
                }
            }
        }

        // The level is bucketed in steps of ten with the upper bound inclusive: 85 falls in (80,
        // 90] and picks the 90 icon, 91 and above pick the 100 icon, and 10 or less, including
        // zero and negatives, picks the 10 icon. parseInt throws on a non-numeric string.
        if (!TextUtils.isEmpty(powerStr)) {
            int powerInt = Integer.parseInt(powerStr);
            if (90 < powerInt) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_100);
            } else if (80 < powerInt && powerInt <= 90) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_90);
            } else if (70 < powerInt && powerInt <= 80) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_80);
            } else if (60 < powerInt && powerInt <= 70) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_70);
            } else if (50 < powerInt && powerInt <= 60) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_60);
            } else if (40 < powerInt && powerInt <= 50) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_50);
            } else if (30 < powerInt && powerInt <= 40) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_40);
            } else if (20 < powerInt && powerInt <= 30) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_30);
            } else if (10 < powerInt && powerInt <= 20) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_20);
            } else {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_10);
            }
        } else {
            // With no level value, the lowest-level drawable is applied as the background instead
            // of the image source.
            ivElectricity.setBackgroundResource(R.drawable.activity_car_list_item_battery_level_icon_10);
        }

        // Without a URL no load is started and the icon keeps the layout's default image.
        if (!TextUtils.isEmpty(mDatas.get(position).getCarImgUrl())) {
            NetworkManager.instance().loadImageForFile(mDatas.get(position).getCarImgUrl(), ivCarIcon,
                    R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
        }

        // An empty address triggers an asynchronous lookup, and the text view stays at its layout
        // default until the callback arrives.
        if (TextUtils.isEmpty(mDatas.get(position).getAddress())) {
            setLocation(mDatas.get(position),carLocation);
        } else {
            carLocation.setText(mDatas.get(position).getAddress());
        }

        // Electric cars join brand and type name directly; other cars use the brand and model from
        // petrol info, and without petrol info the layout's default text stays.
        if (mDatas.get(position).getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            tvCarTypeName.setText(mDatas.get(position).getCarBrands() + mDatas.get(position).getCarTypeName());
        } else if (mDatas.get(position).getPertCarInfo() != null) {
            tvCarTypeName.setText(mDatas.get(position).getPertCarInfo().getCarBrandAndModel());
        }

        if (mDatas.get(position).supportBluetooth()) {
            llBlueToothIconLayout.setVisibility(View.VISIBLE);
        } else {
            llBlueToothIconLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Latitude and longitude are stored as strings and parsed with Double.parseDouble, which
     * throws on a null or malformed value before any request is made.
     */
    private void setLocation(Car car, TextView tv) {
        LocationAndMapManager.instance().reGeocodeRequest(
                new LatLonPoint(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude())),
                new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // The simplified address is cached on the Car, so the next bind of the
                        // same car shows it without another lookup.
                        String address= LocationAndMapManager.instance().getSimpleAddress(regeocodeResult);
                        car.setAddress(address);
                        tv.setText(address);
                    }

                    // This listener is passed only to a reverse lookup, so the forward geocode
                    // callback has nothing to do.
                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
    }
}
