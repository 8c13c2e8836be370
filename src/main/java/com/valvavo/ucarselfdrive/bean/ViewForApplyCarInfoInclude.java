/*
 * Binds one ApplyCarInfo onto an included layout: initView looks up the child views under mView,
 * and setData then fills them. setData branches on the car's motor type. Pure-electric cars show
 * their own range and battery level. Any other non-NONE type reads its petrol sub-object for range
 * text and fuel percent. NONE leaves most views as they were. setPower turns a percentage string
 * into one of ten gauge drawables in ten-point steps. Tapping the cost-rule text opens WebActivity
 * on the rule URL.
 */
package com.valvavo.ucarselfdrive.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.valvavo.ucarselfdrive.actitvity.WebActivity;

public class ViewForApplyCarInfoInclude extends ViewIncludeBase {

    public TextView tvCarNumber;

    public TextView tvCarTypeInfo;

    /**
     * Shared gauge: setData feeds it the battery level for pure-electric cars and the fuel percent
     * for other types, both through setPower.
     */
    public ImageView ivBatteryLeverIcon;
    public ImageView ivCarIcon;

    /**
     * Shown only for pure-electric cars. For other types setData still writes the range here, then
     * hides this view and shows tvPetrolCarInfo instead.
     */
    public TextView tvDistanceLeftValue;

    public TextView tvCostRule;
    private TextView tvCarMotorType;

    public TextView tvCarLimtedReturnInfo;

    private LinearLayout llBlueToothIconLayout;

    private TextView tvPetrolCarInfo;


    public ViewForApplyCarInfoInclude(Context mContext, View view) {
        super(mContext, view);
    }

    @Override
    public void initView() {
        // setData dereferences every field assigned here, so each lookup must find its ID in
        // mView's layout before setData runs; a missing ID leaves the field null.
        tvCarNumber = (TextView) mView.findViewById(R.id.tv_car_number);
        tvCarTypeInfo = (TextView) mView.findViewById(R.id.tv_car_type_info);
        ivBatteryLeverIcon = (ImageView) mView.findViewById(R.id.iv_battery_lever_icon);
        ivCarIcon = (ImageView) mView.findViewById(R.id.iv_car_icon);
        tvDistanceLeftValue = (TextView) mView.findViewById(R.id.tv_distance_left_value);
        tvCostRule = (TextView) mView.findViewById(R.id.tv_cost_rule);
        tvCarMotorType = (TextView) mView.findViewById(R.id.tv_car_motor_type);
        tvCarLimtedReturnInfo = (TextView) mView.findViewById(R.id.tv_car_limted_return_info);
        llBlueToothIconLayout = (LinearLayout) mView.findViewById(R.id.ll_bluetooth_icon_show_layout);
        tvPetrolCarInfo = (TextView) mView.findViewById(R.id.tv_petrol_car_info);
    }

    /**
     * applyCarInfo must be non-null. For CarTypeEnum.NONE the type text, range views and gauge are
     * left untouched, so they keep whatever an earlier call showed. Each call replaces the
     * cost-rule listener with one that captures this applyCarInfo.
     */
    public void setData(final ApplyCarInfo applyCarInfo) {
        tvCarNumber.setText(applyCarInfo.getPlateNumber());

        // The electric branch reads fields on applyCarInfo itself. The other branch reads
        // getPertCarInfo(), which here is checked for null, as in the check further down.
        if (applyCarInfo.getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            tvCarTypeInfo.setText(applyCarInfo.getCarAllInfo());
            // Example: a getCarLeftKm() of 120 yields the text "剩余续航约120km".
            tvDistanceLeftValue.setText("剩余续航约" + applyCarInfo.getCarLeftKm() + "km");
        } else if (applyCarInfo.getCarMotorType() != CarTypeEnum.NONE && applyCarInfo.getPertCarInfo() != null) {//汽车
            tvCarTypeInfo.setText(applyCarInfo.getPertCarInfo().getCarModelAndSiteNum());
            tvDistanceLeftValue.setText(applyCarInfo.getPertCarInfo().getCarLeftDrvieDistance());
        }

        // With an empty URL no load starts and ivCarIcon keeps its previous image. icon_ev_car is
        // passed for both drawable arguments of the load.
        if (!Utils.isEmpty(applyCarInfo.getCarPhotoUrl())) {
            NetworkManager.instance().loadImageForFile(applyCarInfo.getCarPhotoUrl(), ivCarIcon, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
        }
        if (applyCarInfo.supportBluetooth()) {
            llBlueToothIconLayout.setVisibility(View.VISIBLE);
        } else {
            llBlueToothIconLayout.setVisibility(View.GONE);
        }

        // Only the codes "1" and "0" leave a message visible. Any other non-empty value is made
        // visible and then hidden again, and an empty value is hidden directly.
        if (!Utils.isEmpty(applyCarInfo.getReturnCarLimted())) {
            String returnLimited = applyCarInfo.getReturnCarLimted();
            tvCarLimtedReturnInfo.setVisibility(View.VISIBLE);
            if ("1".equals(returnLimited)) {
                tvCarLimtedReturnInfo.setText(mContext.getResources().getString(R.string.company_car_limted_return_str));
            } else if ("0".equals(returnLimited)) {
                tvCarLimtedReturnInfo.setText(mContext.getResources().getString(R.string.company_car_limted_current_partsit_return_str));
            } else {
                tvCarLimtedReturnInfo.setVisibility(View.GONE);
            }

        } else {
            tvCarLimtedReturnInfo.setVisibility(View.GONE);
        }
        // Motor tag: pure electric and any other non-NONE type each get a label and a background
        // drawable of their own, while NONE hides the tag.
        if (applyCarInfo.getCarMotorType() == CarTypeEnum.PUREELETRIC) {//纯电动
            tvCarMotorType.setVisibility(View.VISIBLE);
            tvCarMotorType.setText("纯电动");
            tvCarMotorType.setBackgroundResource(R.drawable.car_motor_pure_electric_sign_backgound);
        } else if (applyCarInfo.getCarMotorType() != CarTypeEnum.NONE) {//汽车
            tvCarMotorType.setVisibility(View.VISIBLE);
            tvCarMotorType.setText("燃油");
            tvCarMotorType.setBackgroundResource(R.drawable.car_motor_petrol_sign_backgound);
        } else {
            tvCarMotorType.setVisibility(View.GONE);
        }

        if (applyCarInfo.getCarMotorType() == CarTypeEnum.PUREELETRIC) {//纯电动
            tvDistanceLeftValue.setVisibility(View.VISIBLE);
            tvPetrolCarInfo.setVisibility(View.GONE);
            // getBattery() must be an integer string or empty, because setPower parses it.
            setPower(applyCarInfo.getBattery());
        } else if (applyCarInfo.getCarMotorType() != CarTypeEnum.PUREELETRIC && applyCarInfo.getCarMotorType() != CarTypeEnum.NONE
                && applyCarInfo.getPertCarInfo() != null) {
            tvDistanceLeftValue.setVisibility(View.GONE);
            tvPetrolCarInfo.setVisibility(View.VISIBLE);

            // Order matters here. This step sets the text and may hide the gauge. The fuel-percent
            // check below then decides the gauge's final visibility. When the percent is empty, it
            // also replaces the text with the fallback, even if a range was present.
            if (!Utils.isEmpty(applyCarInfo.getPertCarInfo().getCarLeftDrvieDistance())) {
                tvPetrolCarInfo.setText(applyCarInfo.getPertCarInfo().getCarLeftDrvieDistance());
            } else {
                ivBatteryLeverIcon.setVisibility(View.GONE);
                tvPetrolCarInfo.setText("剩余续航以实际用车为准");
            }
            if (!Utils.isEmpty(applyCarInfo.getPertCarInfo().getPetropercent())) {
                ivBatteryLeverIcon.setVisibility(View.VISIBLE);
                setPower(applyCarInfo.getPertCarInfo().getPetropercent());
            } else {
                ivBatteryLeverIcon.setVisibility(View.GONE);
                tvPetrolCarInfo.setText("剩余续航以实际用车为准");
            }

        }

        // The URL check runs at tap time, so an empty rule makes the tap do nothing. The parsed
        // Uri goes in as the Intent data, and WEB_SHOW_BOTTOM_LINE_FLAG is sent as false.
        tvCostRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isEmpty(applyCarInfo.getCostRule())) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    Uri uri = Uri.parse(applyCarInfo.getCostRule());
                    intent.setData(uri);
                    intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Each bucket includes its upper bound. Above 90 gives icon_100, 81 to 90 gives icon_90, and
     * so on down to 11 to 20 for icon_20; 10 or less, negatives included, gives icon_10. Example:
     * "85" satisfies 80 < 85 <= 90, so icon_90 is used. Text that is not an integer, such as
     * "85.5", makes Integer.parseInt throw NumberFormatException.
     */
    private void setPower(String power) {
        if (!TextUtils.isEmpty(power)) {
            int powerInt = Integer.parseInt(power);
            if (90 < powerInt) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_100);
            } else if (80 < powerInt && powerInt <= 90) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_90);
            } else if (70 < powerInt && powerInt <= 80) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_80);
            } else if (60 < powerInt && powerInt <= 70) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_70);
            } else if (50 < powerInt && powerInt <= 60) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_60);
            } else if (40 < powerInt && powerInt <= 50) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_50);
            } else if (30 < powerInt && powerInt <= 40) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_40);
            } else if (20 < powerInt && powerInt <= 30) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_30);
            } else if (10 < powerInt && powerInt <= 20) {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_20);
            } else {
                ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_10);
            }
        } else {
            ivBatteryLeverIcon.setBackgroundResource(R.drawable.activity_car_list_item_battery_level_icon_10);
        }
    }
}
