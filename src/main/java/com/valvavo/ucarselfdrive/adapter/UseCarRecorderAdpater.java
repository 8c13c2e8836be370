/*
 * Lists the cars used in an order, each row showing plate, serial number, pick-up and return
 * times. Rows whose record has an insurance also show a link to its documents. Rows are cached
 * through a tagged ViewHolder, so the link's visibility and click listener are reset on every
 * bind.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.OrderUseCarRecorderInsurenceCardActivity;
import com.valvavo.ucarselfdrive.bean.UseCarRecorderList;

/**
 * 订单用车记录（换车记录），有保单的车辆可查看保单证件
 */
public class UseCarRecorderAdpater extends BasicAdapter<UseCarRecorderList.UseCarRecorder> {

    public UseCarRecorderAdpater(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Declared final because the click listener created below captures it. Each bind creates a
        // new listener tied to the record at this position.
        final UseCarRecorderList.UseCarRecorder recorder = mDatas.get(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.reqmisc_item_use_car_recorder, null);
            mViewHolder.tvCarPlateNumber = (TextView) convertView.findViewById(R.id.tv_car_plate_number);
            mViewHolder.tvCarSeriousNumber = (TextView) convertView.findViewById(R.id.tv_car_serious_number);
            mViewHolder.tvTakeCarTime = (TextView) convertView.findViewById(R.id.tv_take_car_time);
            mViewHolder.tvReturnCarTime = (TextView) convertView.findViewById(R.id.tv_return_car_time);
            mViewHolder.tvInsurenceCard = (TextView) convertView.findViewById(R.id.tv_insurence_card);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tvCarPlateNumber.setText(recorder.getCarPlateNumber());
        mViewHolder.tvCarSeriousNumber.setText(recorder.getCarSeriousNumber());
        mViewHolder.tvTakeCarTime.setText(recorder.getTakeCarTime());
        mViewHolder.tvReturnCarTime.setText(recorder.getReturnCarTime());
        if (recorder.hasOrderInsurence()) {
            mViewHolder.tvInsurenceCard.setVisibility(View.VISIBLE);
            mViewHolder.tvInsurenceCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderUseCarRecorderInsurenceCardActivity.class);
                    // The serial number, not the plate, is passed under the extra key "car_id",
                    // and the activity is started from the adapter's own context.
                    intent.putExtra("car_id", recorder.getCarSeriousNumber());
                    mContext.startActivity(intent);
                }
            });
        } else {
            mViewHolder.tvInsurenceCard.setVisibility(View.GONE);
            // Dropping the listener means a reused row keeps no reference to the record it showed
            // before.
            mViewHolder.tvInsurenceCard.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tvCarPlateNumber;
        public TextView tvCarSeriousNumber;
        public TextView tvTakeCarTime;
        public TextView tvReturnCarTime;
        public TextView tvInsurenceCard;
    }
}
