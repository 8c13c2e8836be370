/*
 * Builds one row per long-rent car offer. The isOilCar flag chooses between a fuel-car text layout
 * and a brand/name/equipment layout, and the offer's discount flag chooses between a discounted
 * and a plain price display. getConvertView ignores convertView and inflates a fresh row on every
 * call, so no holder is kept and nothing from an earlier item can remain. isOilCar is read while
 * each row is bound, so changing it affects only rows bound afterwards.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.ScreenUtils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.LongRentCars;

public class LongRentCarChooseAdapter2 extends BasicAdapter<LongRentCars.LongRentCarBean> {

    /**
     * Public, and also reachable through isOilCar() and setOilCar(); true selects the fuel-car
     * text branch for every row.
     */
    public boolean isOilCar = false;//是否是加油车

    public LongRentCarChooseAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.adapter_long_rent_car_choose_item2, null);
        TextView tvCarBrandType = (TextView) view.findViewById(R.id.tv_car_brand);
        TextView tvLongRentBookCar = (TextView) view.findViewById(R.id.tv_long_rent_book_car);
        TextView tvLongRentCarAddMonthDiscount = (TextView) view.findViewById(R.id.tv_long_rent_car_add_month_discount);
        LinearLayout llLongRentCarAddMonthDiscount = (LinearLayout) view.findViewById(R.id.ll_long_rent_car_add_month_discount);
        TextView tvCarType = (TextView) view.findViewById(R.id.tv_car_type);
        TextView tvCarCommonPrice = (TextView) view.findViewById(R.id.tv_car_common_price);
        TextView tvCarFinalPrice = (TextView) view.findViewById(R.id.tv_car_final_price);
        ImageView tvCarImge = (ImageView) view.findViewById(R.id.iv_car_image);
        ImageView ivPriceDiscount = (ImageView) view.findViewById(R.id.iv_price_discount);
        TextView tvCarEquipmentInfo = (TextView) view.findViewById(R.id.tv_car_equipment_info);
        RelativeLayout rlNoCarcanBookLayout = (RelativeLayout) view.findViewById(R.id.rl_no_car_can_book_layout);

        LongRentCars.LongRentCarBean longRentCarBean = getItem(position);
        // The image is requested only for a non-empty URL, with icon_ev_car passed for both
        // drawable arguments; otherwise the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(longRentCarBean.getCarInfo().getImageUrl())) {
            NetworkManager.instance().loadImageForFile(longRentCarBean.getCarInfo()
                    .getImageUrl(), tvCarImge, R.drawable.icon_ev_car, R.drawable
                    .icon_ev_car, ImageCutType.ORIGINAL);
        }
        // The no-car-available overlay shows only when hasBookedFull is true.
        if (longRentCarBean.hasBookedFull()) {
            rlNoCarcanBookLayout.setVisibility(View.VISIBLE);
        } else {
            rlNoCarcanBookLayout.setVisibility(View.GONE);
        }

        if (isOilCar) {
            // Fuel cars show the brand in the type line and hide the separate brand view; if
            // getCarInfo is null, these text views keep their inflated defaults.
            if (longRentCarBean.getCarInfo() != null) {
                tvCarType.setText(longRentCarBean.getCarInfo().getOilCarInfo().getBrand());
                tvCarEquipmentInfo.setText(longRentCarBean.getCarInfo().getOilCarInfo().getCarInfoStr());
                tvCarBrandType.setVisibility(View.GONE);
            }
        } else {
            tvCarBrandType.setText(longRentCarBean.getCarInfo().getCarBrand());
            tvCarBrandType.setVisibility(View.VISIBLE);
            tvCarType.setText(longRentCarBean.getCarInfo().getCarName());
            // The equipment line strings together seat number, car type, charge type and distance
            // in this order, with nothing between them.
            String carEquipmentInfo = longRentCarBean.getCarInfo().getSeatNumber() + longRentCarBean
                    .getCarInfo().getCarType() + longRentCarBean.getCarInfo().getChargeType() +
                    longRentCarBean.getCarInfo().getDistance();
            tvCarEquipmentInfo.setText(carEquipmentInfo);
        }
        // Discounted: getDiscountMoney becomes the final price, and the regular price is shown in
        // middle_gray_color at text_size_13, e.g. ￥1800 next to ￥2000.
        if (longRentCarBean.isAddMonthDiscount()) {//长租车享受续租优惠
            llLongRentCarAddMonthDiscount.setVisibility(View.VISIBLE);
            ivPriceDiscount.setVisibility(View.VISIBLE);

            tvCarFinalPrice.setText("￥" + longRentCarBean.getDiscountMoney());
            tvCarCommonPrice.setTextColor(mContext.getResources().getColor(R.color.middle_gray_color));
            tvCarCommonPrice.setText("￥" + longRentCarBean.getPrice());

            // The width is measured after the new regular-price text is set, so ivPriceDiscount
            // gets the same width as that text.
            int textViewWidth = ScreenUtils.getViewWidth(mContext, tvCarCommonPrice);
            ViewGroup.LayoutParams layoutParams = ivPriceDiscount.getLayoutParams();
            layoutParams.width = textViewWidth;
            ivPriceDiscount.setLayoutParams(layoutParams);
            tvCarCommonPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R
                    .dimen.text_size_13));
        } else {
            // Plain price: only the regular price is shown, in theme_color at text_size_18, and
            // the discount image is hidden.
            llLongRentCarAddMonthDiscount.setVisibility(View.GONE);

            tvCarCommonPrice.setText("￥" + longRentCarBean.getPrice());

            ivPriceDiscount.setVisibility(View.GONE);
            tvCarCommonPrice.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            tvCarCommonPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R
                    .dimen.text_size_18));
        }
        return view;
    }

    public boolean isOilCar() {
        return isOilCar;
    }

    public void setOilCar(boolean oilCar) {
        isOilCar = oilCar;
    }
}
