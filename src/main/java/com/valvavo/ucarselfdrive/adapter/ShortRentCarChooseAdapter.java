/*
 * Builds the long-rent car choice rows. Each call inflates a new row and fills brand, model,
 * site-number text, mileage limit and two prices from the car record. It also toggles the
 * discount, no-DC-charging and no-booking indicators. Oil cars take model and site-number text
 * from a nested oil-car record, while other cars use top-level fields. Tapping the price calendar
 * hands the car to the long-rent operator listener held by ListenerManager, if one is set.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.manager.ListenerManager;

/**
 *长租选车列表
 */
public class ShortRentCarChooseAdapter extends BasicAdapter<LongRentCarInfo> {
    public ShortRentCarChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated every time, so each visibility and
        // colour set below starts from the layout defaults.
        View view = View.inflate(mContext, R.layout.adapter_long_rent_car_choose_item, null);
        final LongRentCarInfo longRentCarInfo = getItem(position);
        // isOil selects where the model and site-number text come from and whether the DC-charging
        // label can appear.
        boolean isOil = longRentCarInfo.isOilCar();
        TextView tvCarBrandType = (TextView) view.findViewById(R.id.tv_car_brand);
        TextView tvCarType = (TextView) view.findViewById(R.id.tv_car_type);
        TextView tvCarSiteNumber = (TextView) view.findViewById(R.id.tv_car_site_number);
        ImageView tvCarImge = (ImageView) view.findViewById(R.id.iv_car_image);
        TextView tvCarRentLimtedInfo = (TextView) view.findViewById(R.id.tv_car_rent_limted_info);
        TextView tvCarCommPrice = (TextView) view.findViewById(R.id.tv_car_common_price);
        TextView tvCarAveragePrice = (TextView) view.findViewById(R.id.tv_car_average_pice);
        TextView tvCarPriceCalendar = (TextView) view.findViewById(R.id.tv_price_calendar);
        TextView tvNotSupportDCCharge = (TextView) view.findViewById(R.id.tv_not_support_dc_charge);
        RelativeLayout rlCommonprice = (RelativeLayout) view.findViewById(R.id.rl_common_price);
        //优惠车标签
        TextView tvDiscountLable = (TextView) view.findViewById(R.id.tv_discount_lable);
        //不提供租赁
        RelativeLayout rlNoCarcanBookLayout = (RelativeLayout) view.findViewById(R.id.rl_no_car_can_book_layout);
        if (longRentCarInfo.isSpecialOfferCar()) {
            tvDiscountLable.setVisibility(View.VISIBLE);
        } else {
            tvDiscountLable.setVisibility(View.GONE);
        }
        if (isOil) {
            tvNotSupportDCCharge.setVisibility(View.GONE);
            // When the oil-car record is null, the two texts keep the layout's defaults, since the
            // row is newly inflated.
            if (longRentCarInfo.getOilCarInfo() != null) {
                tvCarType.setText(longRentCarInfo.getOilCarInfo().getBrand());
                tvCarSiteNumber.setText(longRentCarInfo.getOilCarInfo().getCarInfoStr());
            }
        } else {
            // Only non-oil cars can show the no-DC-charging label; the oil branch always hides it.
            if (!longRentCarInfo.isSupportDCCharger()) {//不支持直流充电
                tvNotSupportDCCharge.setVisibility(View.VISIBLE);
            } else {
                tvNotSupportDCCharge.setVisibility(View.GONE);
            }

            tvCarType.setText(longRentCarInfo.getCarName());
            tvCarSiteNumber.setText(longRentCarInfo.getCarSiteNumber());
        }
        tvCarBrandType.setText(longRentCarInfo.getCarBrand());
        // An empty limit shows the no-limit string; otherwise the limit value, for example "200",
        // is passed as the single argument of the limit template.
        tvCarRentLimtedInfo.setText(Utils.isEmpty(longRentCarInfo.getDistanceLimted()) ? mContext.getResources().getString(R.string.no_distance_limted_str) : String.format(mContext.getResources().getString(R.string.long_rent_car_limted_info_str), longRentCarInfo.getDistanceLimted()));
        // Both the common and the average daily price are formatted through the same yuan
        // template.
        tvCarCommPrice.setText(String.format(mContext.getResources().getString(R.string.yuan_format_str), longRentCarInfo.getDayCommendPrice()));
        tvCarAveragePrice.setText(String.format(mContext.getResources().getString(R.string.yuan_format_str), longRentCarInfo.getDayAveragePrice()));

        // The image is requested only for a non-empty URL; otherwise the ImageView keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(longRentCarInfo.getCarImageUrl())) {
            NetworkManager.instance().loadImageForFile(longRentCarInfo.getCarImageUrl(), tvCarImge, R.id.iv_car_icon, R.id.iv_car_icon, ImageCutType.ORIGINAL);
        }
        // The common-price row shows only when both prices are present and the common price is
        // higher. Common "300" against average "250" shows it, while "250" against "250" or a
        // missing price hides it. INVISIBLE keeps the row's space in the layout.
        if (!Utils.isEmpty(longRentCarInfo.getDayCommendPrice()) && !Utils.isEmpty(longRentCarInfo.getDayAveragePrice())) {
            if (Float.valueOf(longRentCarInfo.getDayCommendPrice()) <= Float.valueOf(longRentCarInfo.getDayAveragePrice())) {
                rlCommonprice.setVisibility(View.INVISIBLE);
            } else {
                rlCommonprice.setVisibility(View.VISIBLE);
            }
        } else {
            rlCommonprice.setVisibility(View.INVISIBLE);
        }

        // Unavailable cars show the no-booking overlay and turn the calendar text red; the else
        // branch needs no colour reset because the row is new.
        if (longRentCarInfo.isNoCanCanBook()) {
            rlNoCarcanBookLayout.setVisibility(View.VISIBLE);
            tvCarPriceCalendar.setTextColor(mContext.getResources().getColor(R.color.color_dc5050));
        } else {
            rlNoCarcanBookLayout.setVisibility(View.GONE);
        }
        // The listener is looked up at tap time, so one registered or cleared after binding still
        // takes effect; with none set, the tap does nothing.
        tvCarPriceCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListenerManager.instance().getOnLongRentCarOperatorListener() != null) {
                    ListenerManager.instance().getOnLongRentCarOperatorListener().showLongRentCarCalendar(longRentCarInfo);
                }
            }
        });
        return view;
    }
}
