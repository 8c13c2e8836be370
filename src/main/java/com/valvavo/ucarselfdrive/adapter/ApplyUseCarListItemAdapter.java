/*
 * Renders each car-use application as a list row. getConvertView inflates a new row and copies
 * plate number, pay type, times and applicant from the item at that position. It then maps the
 * numeric-string status code to a status icon and to the label returned by OrderManager. The
 * applyType given to the constructor is kept for the adapter's lifetime and decides whether the
 * applicant row is shown. Optional sections such as the plate number and the approval time are
 * hidden when their value is empty.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;
import com.valvavo.ucarselfdrive.manager.OrderManager;

public class ApplyUseCarListItemAdapter extends BasicAdapter<ApplyUseCarListItemData> {

    /**
     * Compared only against "1" (show applicant) and "0" (hide applicant); any other value leaves
     * that row at its layout default.
     */
    private String applyType = "";

    public ApplyUseCarListItemAdapter(Context context, String applyType) {
        super(context);
        this.applyType = applyType;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so any view not touched below keeps its layout
        // default rather than a previous item's state.
        convertView = View.inflate(mContext, R.layout.adapter_apply_use_car_list_item_layout, null);
        LinearLayout llApplyAgreeTime = (LinearLayout) convertView.findViewById(R.id.ll_apply_agree_time);
        LinearLayout llApplyCarPlateNumber = (LinearLayout) convertView.findViewById(R.id.ll_apply_car_plate_number);
        TextView tvApplayUseCarPlateNumber = (TextView) convertView.findViewById(R.id.tv_apply_car_plate_number);
        TextView tvApplayUseCarPayType = (TextView) convertView.findViewById(R.id.tv_apply_use_car_pay_type);
        TextView tvApplayUseCarApplyTime = (TextView) convertView.findViewById(R.id.tv_apply_time);
        TextView tvApplayUseCarAgreeTime = (TextView) convertView.findViewById(R.id.tv_apply_agree_time);
        TextView tvApplayUseCarStartTime = (TextView) convertView.findViewById(R.id.tv_apply_use_car_start_time);
        TextView tvApplayUseCarEndTime = (TextView) convertView.findViewById(R.id.tv_apply_use_car_end_time);
        TextView tvApplyStatus = (TextView) convertView.findViewById(R.id.tv_apply_status);
        LinearLayout llApplyUseCarPerson = (LinearLayout) convertView.findViewById(R.id.ll_apply_use_car_person);
        TextView tvApplyUseCarPerson = (TextView) convertView.findViewById(R.id.tv_apply_use_car_person);
        ImageView ivApplyStatus = (ImageView) convertView.findViewById(R.id.iv_apply_status);

        ApplyUseCarListItemData applyUseCarListItemData = mDatas.get(position);

        tvApplayUseCarPlateNumber.setText(applyUseCarListItemData.getPlateNumber());
        tvApplayUseCarPayType.setText(applyUseCarListItemData.getPayType());
        // This raw status code is only provisional: every branch of the status chain below
        // replaces it, either with OrderManager's label or with an empty string.
        tvApplyStatus.setText(applyUseCarListItemData.getApplyStatus());
        if (Utils.isEmpty(applyUseCarListItemData.getPlateNumber())) {
            llApplyCarPlateNumber.setVisibility(View.GONE);
        } else {
            llApplyCarPlateNumber.setVisibility(View.VISIBLE);
        }

        // Status codes are compared as strings, so "100" must match exactly; any code outside 100,
        // 200, 300, 400, 500, 600 and 800 hides the icon and clears the status text.
        if ("100".equals(applyUseCarListItemData.getApplyStatus())) {
            ivApplyStatus.setVisibility(View.VISIBLE);
            ivApplyStatus.setImageResource(R.drawable.icon_apply_wart_for_agree);
            tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(applyUseCarListItemData.getApplyStatus()));

        } else if ("200".equals(applyUseCarListItemData.getApplyStatus())) {
            ivApplyStatus.setVisibility(View.VISIBLE);
            ivApplyStatus.setImageResource(R.drawable.icon_apply_pass);
            // For an automatically passed application the pass icon is replaced by the free-pass
            // variant; the later call wins because both target the same ImageView.
            if (applyUseCarListItemData.isAutoApplyPass()) {
                ivApplyStatus.setImageResource(R.drawable.icon_apply_pass_free);
            }
            tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(applyUseCarListItemData.getApplyStatus()));
        } else if ("400".equals(applyUseCarListItemData.getApplyStatus())) {
            ivApplyStatus.setVisibility(View.VISIBLE);
            ivApplyStatus.setImageResource(R.drawable.icon_apply_agree_faild);
            tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(applyUseCarListItemData.getApplyStatus()));
        } else if ("800".equals(applyUseCarListItemData.getApplyStatus())) {
            ivApplyStatus.setVisibility(View.VISIBLE);
            // Code 800 sets an image only for automatic passes; otherwise the icon is made visible
            // with whatever drawable the inflated layout gives it.
            if (applyUseCarListItemData.isAutoApplyPass()) {
                ivApplyStatus.setImageResource(R.drawable.icon_apply_pass_free);
            }
            tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(applyUseCarListItemData.getApplyStatus()));
        } else if ("300".equals(applyUseCarListItemData.getApplyStatus())) {
            ivApplyStatus.setVisibility(View.VISIBLE);
            ivApplyStatus.setImageResource(R.drawable.icon_apply_agree_faild);
            tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(applyUseCarListItemData.getApplyStatus()));
        } else if ("500".equals(applyUseCarListItemData.getApplyStatus())) {
            ivApplyStatus.setVisibility(View.VISIBLE);
            ivApplyStatus.setImageResource(R.drawable.icon_apply_agree_faild);
            tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(applyUseCarListItemData.getApplyStatus()));
        } else if ("600".equals(applyUseCarListItemData.getApplyStatus())) {
            ivApplyStatus.setVisibility(View.VISIBLE);
            ivApplyStatus.setImageResource(R.drawable.icon_apply_pass);
            tvApplyStatus.setText(OrderManager.instance().getApplyOrderStatus(applyUseCarListItemData.getApplyStatus()));
        } else {
            ivApplyStatus.setVisibility(View.GONE);
            tvApplyStatus.setText("");
        }


        // Concatenating with an empty string means a null name is shown as the text "null" rather
        // than throwing.
        tvApplyUseCarPerson.setText("" + applyUseCarListItemData.getPersonName());
        if ("1".equals(applyType)) {
            llApplyUseCarPerson.setVisibility(View.VISIBLE);
        } else if ("0".equals(applyType)) {
            llApplyUseCarPerson.setVisibility(View.GONE);
        }
        tvApplayUseCarApplyTime.setText(applyUseCarListItemData.getApplyTime());
        tvApplayUseCarStartTime.setText(applyUseCarListItemData.getStartUseCarTime());
        tvApplayUseCarEndTime.setText(applyUseCarListItemData.getReturnCarTime());
        // The approval time block appears only when the pass time is non-empty; for example, an
        // application with no pass time keeps the block hidden.
        if (!Utils.isEmpty(applyUseCarListItemData.getApplyPassTime())) {
            llApplyAgreeTime.setVisibility(View.VISIBLE);
            tvApplayUseCarAgreeTime.setText(applyUseCarListItemData.getApplyPassTime());
        } else {
            llApplyAgreeTime.setVisibility(View.GONE);
        }

        return convertView;
    }
}
