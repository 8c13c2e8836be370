/*
 * Binds test-drive car beans to list rows showing a loaded car image, description, plate, a
 * fuel-type tag, two optional labels and a price. Rows are inflated once and their views cached in
 * a tagged ViewHolder. Because rows are reused, every bind sets the visibility of each optional
 * view in both directions, so state from an earlier car never carries over to the current one.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.TestDriveCityCarBean;

/**
 * 试乘试驾车辆列表
 */
public class TestDriveCarAdapter extends BasicAdapter<TestDriveCityCarBean> {

    public TestDriveCarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        TestDriveCityCarBean carBean = mDatas.get(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.reqmisc_item_test_drive_car, null);
            mViewHolder.ivCarImage = (ImageView) convertView.findViewById(R.id.iv_car_image);
            mViewHolder.tvCarInfo = (TextView) convertView.findViewById(R.id.tv_car_info);
            mViewHolder.tvCarPlate = (TextView) convertView.findViewById(R.id.tv_car_plate);
            mViewHolder.tvEnergyType = (TextView) convertView.findViewById(R.id.tv_energy_type);
            mViewHolder.tvNewCarLable = (TextView) convertView.findViewById(R.id.tv_new_car_lable);
            mViewHolder.tvDiscountLable = (TextView) convertView.findViewById(R.id.tv_discount_lable);
            mViewHolder.tvLestMoney = (TextView) convertView.findViewById(R.id.tv_lest_money);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded from getCarTypeImg with icon_ev_car passed as both placeholder and
        // error image, replacing the request for whatever the reused row showed before.
        NetworkManager.instance().loadImageForFile(carBean.getCarTypeImg(), mViewHolder.ivCarImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
        mViewHolder.tvCarInfo.setText(carBean.getCarInfo());
        mViewHolder.tvCarPlate.setText(carBean.getCarPlate());
        // The energy check runs first, so a bean reporting both energy and oil shows the 新能源 tag.
        // A bean reporting neither hides the tag entirely.
        if (carBean.isEnergyCar()) {
            mViewHolder.tvEnergyType.setVisibility(View.VISIBLE);
            mViewHolder.tvEnergyType.setText("新能源");
        } else if (carBean.isOilCar()) {
            mViewHolder.tvEnergyType.setVisibility(View.VISIBLE);
            mViewHolder.tvEnergyType.setText("燃油");
        } else {
            mViewHolder.tvEnergyType.setVisibility(View.GONE);
        }
        // The new-car and discount labels follow two independent flags, so both can be visible on
        // the same row.
        mViewHolder.tvNewCarLable.setVisibility(carBean.isShowNewCarOnSale() ? View.VISIBLE : View.GONE);
        mViewHolder.tvDiscountLable.setVisibility(carBean.isShowOndiscount() ? View.VISIBLE : View.GONE);
        // When Utils.isEmpty reports the price empty, the price view is hidden. Otherwise it is
        // shown and filled through the yuan_format_str resource.
        if (Utils.isEmpty(carBean.getLestMoney())) {
            mViewHolder.tvLestMoney.setVisibility(View.GONE);
        } else {
            mViewHolder.tvLestMoney.setVisibility(View.VISIBLE);
            mViewHolder.tvLestMoney.setText(String.format(mContext.getResources().getString(R.string.yuan_format_str), carBean.getLestMoney()));
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView ivCarImage;
        public TextView tvCarInfo;
        public TextView tvCarPlate;
        public TextView tvEnergyType;
        public TextView tvNewCarLable;
        public TextView tvDiscountLable;
        public TextView tvLestMoney;
    }
}
