/*
 * Binds one booking record per list row: each call inflates a new row, fills the start and return
 * times from the record at that position, and shows the applicant block only when the record
 * carries a person name.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarBookCalendarApplyRecoder;

/**
 * 记录adapter
 */
public class ApplyUseCarBookCalendarApplyRecoderAdapter extends BasicAdapter<ApplyUseCarBookCalendarApplyRecoder> {

    public ApplyUseCarBookCalendarApplyRecoderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused, so each
        // visibility set below starts from the layout's defaults.
        convertView = View.inflate(mContext, R.layout.adapter_apply_use_car_book_calendar_apply_recoder, null);
        TextView tvApplayUseCarStartTime = (TextView) convertView.findViewById(R.id.tv_apply_use_car_start_time);
        TextView tvApplayUseCarEndTime = (TextView) convertView.findViewById(R.id.tv_apply_use_car_end_time);
        TextView tvApplyPersonName = (TextView) convertView.findViewById(R.id.tv_apply_person_name);
        RelativeLayout rlApplyPerson = (RelativeLayout) convertView.findViewById(R.id.rl_apply_person);


        ApplyUseCarBookCalendarApplyRecoder applyUseCarBookCalendarApplyRecoder = mDatas.get(position);

        tvApplyPersonName.setText(applyUseCarBookCalendarApplyRecoder.getPersonName());
        // The name is set before this check, but the whole applicant layout is hidden when
        // Utils.isEmpty reports the name empty, so a blank name never leaves an empty labelled
        // row.
        if (!Utils.isEmpty(applyUseCarBookCalendarApplyRecoder.getPersonName())) {
            rlApplyPerson.setVisibility(View.VISIBLE);
        } else {
            rlApplyPerson.setVisibility(View.GONE);
        }
        tvApplayUseCarStartTime.setText(applyUseCarBookCalendarApplyRecoder.getStartUseCarTime());
        tvApplayUseCarEndTime.setText(applyUseCarBookCalendarApplyRecoder.getReturnCarTime());

        return convertView;
    }
}
