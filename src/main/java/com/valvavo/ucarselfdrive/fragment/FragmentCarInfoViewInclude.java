/*
 * Fills a car-information panel from a Car object. initView looks up every child view inside mView
 * and must run before setData, which uses those fields without null checks. setData writes the
 * plate, the company-car restriction (read from the current order in OrderManager), the motor-type
 * badge, the model text, the Bluetooth icon, the electric or petrol block, discount, risk, image
 * and limit marker. It hands the battery icon to setBattery and the DC-charger marker to
 * setChargerTypeInfo. PUREELETRIC, NONE and every other motor type each lead to a different
 * layout.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.ViewIncludeBase;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarTypeEnum;
import com.valvavo.ucarselfdrive.manager.OrderManager;

/**
 * 汽车信息
 *
 */
public class FragmentCarInfoViewInclude extends ViewIncludeBase {
    /**
     * Every view field below is null until initView fills it from mView, and setData and the
     * private helpers use them without checks.
     */
    private TextView carNumber;
    private TextView mTvCompanyLimted;
    private TextView tvCarType;
    private ImageView ivCarIcon;
    private ImageView ivBatteryLeverIcon;
    private LinearLayout llBlueToothIconLayout;
    private TextView tvForecastDistance;
    private TextView tvOrderDiscount;
    private TextView tvOrderRisk;
    private TextView tvCarNotSupportDCCharger;
    private TextView tvLimtedMarker;
    private TextView tvCarMotorType;
    private TextView tvPetrolCarInfo;
    private LinearLayout llPureElectricInfo;

    public FragmentCarInfoViewInclude(Context mContext, View mView) {
        super(mContext, mView);
    }

    @Override
    public void initView() {
        // Each lookup searches only inside mView, so an id missing from the inflated layout leaves
        // its field null and the later setData call fails with a NullPointerException.
        carNumber = (TextView) mView.findViewById(R.id.tv_car_number);
        mTvCompanyLimted = (TextView) mView.findViewById(R.id.tv_car_company_limted);
        tvCarType = (TextView) mView.findViewById(R.id.tv_car_type);
        llBlueToothIconLayout = (LinearLayout) mView.findViewById(R.id.ll_bluetooth_icon_show_layout);
        ivBatteryLeverIcon = (ImageView) mView.findViewById(R.id.iv_battery_lever_icon);
        tvForecastDistance = (TextView) mView.findViewById(R.id.tv_distance_left_value);
        tvOrderDiscount = (TextView) mView.findViewById(R.id.tv_order_discount);
        tvOrderRisk = (TextView) mView.findViewById(R.id.tv_order_risk);
        tvCarNotSupportDCCharger = (TextView)mView.findViewById(R.id.tv_not_support_dc_charge);
        tvLimtedMarker = (TextView)mView.findViewById(R.id.tv_limted_marker);
        ivCarIcon = (ImageView) mView.findViewById(R.id.iv_car_icon);
        tvCarMotorType = (TextView) mView.findViewById(R.id.tv_car_motor_type);
        tvPetrolCarInfo = (TextView) mView.findViewById(R.id.tv_petrol_car_info);
        llPureElectricInfo = (LinearLayout) mView.findViewById(R.id.ll_pure_electric_info);
    }

    /**
     * Most views are switched to VISIBLE or GONE on every call, so one include can be refilled for
     * another car. Two views keep old state: the car image is requested only for a non-empty URL,
     * and the battery icon keeps its old picture when the power value is empty or outside 0 to
     * 100.
     */
    @SuppressLint("SetTextI18n")
    public void setData(Car car) {
        //set plate number
        carNumber.setText(Utils.isEmpty(car.getPlateNum()) ? mContext.getResources().getString(R.string.text_view_place_hole_6) : car.getPlateNum());
        // The restriction label needs both a company car and a current order in OrderManager;
        // otherwise it is hidden. A site type of exactly "0" picks the fixed current-site text,
        // and any other value, null included, picks the string resource.
        if(car.isCompanyCar() && OrderManager.instance().getOrder() != null ){
            mTvCompanyLimted.setVisibility(View.VISIBLE);
            if("0".equals(OrderManager.instance().getOrder().getComanyOrderPartSiteType())){
                mTvCompanyLimted.setText("限当前网点取还");
            }else{
                mTvCompanyLimted.setText(R.string.company_car_limted_return_str);
            }
        }else{
            mTvCompanyLimted.setVisibility(View.GONE);
        }
        // Only PUREELETRIC gets the electric badge; every other value except NONE is treated as
        // petrol, and NONE hides the badge.
        if(car.getCarMotorType() == CarTypeEnum.PUREELETRIC){
            tvCarMotorType.setVisibility(View.VISIBLE);
            tvCarMotorType.setText("纯电动");
            tvCarMotorType.setBackgroundResource(R.drawable.car_motor_pure_electric_sign_backgound);
        }else if(car.getCarMotorType() != CarTypeEnum.NONE){
            tvCarMotorType.setVisibility(View.VISIBLE);
            tvCarMotorType.setText("燃油");
            tvCarMotorType.setBackgroundResource(R.drawable.car_motor_petrol_sign_backgound);
        }else{
            tvCarMotorType.setVisibility(View.GONE);
        }
        // Builds "system type, space, car type", replacing each empty part with the same
        // placeholder; for example "SUV" with an empty car type gives "SUV " followed by the
        // placeholder text.
        String carNameAndTrpeStr = (Utils.isEmpty(car.getSystemCarTypeName()) ? mContext.getResources().getString(R.string.text_view_place_hole_4) : car.getSystemCarTypeName()) + " " + (Utils.isEmpty(car.getCarTypeName()) ? mContext.getResources().getString(R.string.text_view_place_hole_4) : car.getCarTypeName());
        String carNameAndTrpeStrAndSiteNumber = "";
        // The seat suffix comes from a format resource and is added only when the seat number is
        // non-empty.
        if (Utils.isEmpty(car.getCarSeatNum())) {
            carNameAndTrpeStrAndSiteNumber = carNameAndTrpeStr;
        } else {
            carNameAndTrpeStrAndSiteNumber = carNameAndTrpeStr + String.format(mContext.getString(R.string.car_seat_number), car.getCarSeatNum());
        }
        // For a petrol car with petrol info, the brand-and-model string replaces the whole text
        // built above, and the seat suffix is formatted here without the emptiness check used for
        // other cars.
        if(car.getCarMotorType() != CarTypeEnum.PUREELETRIC && car.getCarMotorType() != CarTypeEnum.NONE){
            if(car.getPertCarInfo() != null){
                carNameAndTrpeStrAndSiteNumber = car.getPertCarInfo().getCarBrandAndModel() + String.format(mContext.getString(R.string.car_seat_number), car.getCarSeatNum());
            }
        }

        tvCarType.setText(carNameAndTrpeStrAndSiteNumber);

        if(car.supportBluetooth()){
            llBlueToothIconLayout.setVisibility(View.VISIBLE);
        }else{
            llBlueToothIconLayout.setVisibility(View.GONE);
        }

        // Electric cars show the battery and range block, and petrol cars with petrol info show
        // the operator text instead. In any other case both blocks are hidden.
        llPureElectricInfo.setVisibility(View.GONE);
        tvPetrolCarInfo.setVisibility(View.GONE);
        if(car.getCarMotorType() == CarTypeEnum.PUREELETRIC){
            llPureElectricInfo.setVisibility(View.VISIBLE);
            tvPetrolCarInfo.setVisibility(View.GONE);
            // The power string drives the battery icon, and the remaining-range text falls back to
            // a placeholder when empty.
            setBattery(car.getPower());
            tvForecastDistance.setText(TextUtils.isEmpty(car.getLeftKm()) ? mContext.getResources().getString(R.string.text_view_place_hole_2) : car.getLeftKm());
        }else if(car.getCarMotorType() != CarTypeEnum.PUREELETRIC && car.getCarMotorType() != CarTypeEnum.NONE){
            if(car.getPertCarInfo() != null){
                llPureElectricInfo.setVisibility(View.GONE);
                tvPetrolCarInfo.setVisibility(View.VISIBLE);
                tvPetrolCarInfo.setText(car.getPertCarInfo().getCarOperatorInfo());
            }
        }
        // Discount and risk labels follow the same rule: shown with their text when non-empty,
        // hidden otherwise.
        if (!Utils.isEmpty(car.getOrderDiscountName())) {
            tvOrderDiscount.setVisibility(View.VISIBLE);
            tvOrderDiscount.setText(car.getOrderDiscountName());
        } else {
            tvOrderDiscount.setVisibility(View.GONE);
        }

        if (!Utils.isEmpty(car.getDriveRiskName())) {
            tvOrderRisk.setVisibility(View.VISIBLE);
            tvOrderRisk.setText(car.getDriveRiskName());
        } else {
            tvOrderRisk.setVisibility(View.GONE);
        }

        setChargerTypeInfo(car);
        // Both the loading and error images are the electric car icon; with an empty URL no
        // request is made and the view keeps its current drawable.
        if (!Utils.isEmpty(car.getCarImgUrl())) {
            NetworkManager.instance().loadImageForFile(car.getCarImgUrl(), ivCarIcon, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
        }
        if(car.isLimit()){
            tvLimtedMarker.setVisibility(View.VISIBLE);
        }else {
            tvLimtedMarker.setVisibility(View.GONE);
        }
    }

    //set battery lever info
    private void setBattery(String batteryPercentage) {
        // The string is parsed as a float and matched against ten buckets with inclusive upper
        // bounds; for example "35" becomes 35.0, which satisfies only 30 < x <= 40 and shows the
        // 40 icon. Zero uses the 10 icon. Values below 0 or above 100 match no bucket and leave
        // the icon unchanged, and non-numeric text throws NumberFormatException out of setData.
        if (!Utils.isEmpty(batteryPercentage)) {
            float result = Float.valueOf(batteryPercentage);
            if (result <= 10 && result >= 0) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_10);
            }
            if (result <= 20 && result > 10) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_20);
            }
            if (result <= 30 && result > 20) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_30);
            }
            if (result <= 40 && result > 30) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_40);
            }
            if (result <= 50 && result > 40) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_50);
            }
            if (result <= 60 && result > 50) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_60);
            }
            if (result <= 70 && result > 60) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_70);
            }
            if (result <= 80 && result > 70) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_80);
            }
            if (result <= 90 && result > 80) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_90);
            }
            if (result <= 100 && result > 90) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_100);
            }
        }

    }

    /**
     * Shows the "no DC charging" text when the car lacks DC charger support and hides it
     * otherwise.
     */
    private void setChargerTypeInfo(Car car){
        if( !car.isSupportDCCharger() ) {
            tvCarNotSupportDCCharger.setVisibility(View.VISIBLE);
        }else {
            tvCarNotSupportDCCharger.setVisibility(View.GONE);
        }
    }
}
