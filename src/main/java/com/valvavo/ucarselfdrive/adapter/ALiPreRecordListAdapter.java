/*
 * Supplies one list row per pre-authorization record, filling a recycled row's name, type, status
 * and time text from the record at that position. The type label is shown with a coloured
 * background for two known type strings and hidden for any other type. The status text is coloured
 * orange-like only when it is the frozen state. Rows are recycled through a tag-held ViewHolder,
 * so every field is reset on each call.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthRecordBean;

/**
 * 支付宝授权
 */

public class ALiPreRecordListAdapter extends BasicAdapter<ALiPreAuthRecordBean> {


    public ALiPreRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // The record is read before inflation so both the new-row and recycled-row paths bind the
        // same item.
        ALiPreAuthRecordBean info = mDatas.get(position);
        // A null convertView means no row is available for reuse: inflate one and cache its child
        // views in a ViewHolder on the tag, so later calls skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_ali_pre_record_activity, null);
            mViewHolder.tvPreName = (TextView) convertView.findViewById(R.id.tv_pre_name);
            mViewHolder.tvPreType = (TextView) convertView.findViewById(R.id.tv_pre_type);
            mViewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            mViewHolder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is the same fixed label for every row; only type, status and time vary per
        // record.
        mViewHolder.tvPreName.setText("支付宝预授权");
        mViewHolder.tvPreType.setText(info.getpType());
        mViewHolder.tvStatus.setText(info.getpStatus());
        // Both colour branches set a colour, so a recycled row that last showed "冻结中" does not
        // keep its highlight for a different status.
        if ("冻结中".equals(info.getpStatus())) {
            mViewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_f5a623));
        } else {
            mViewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.black_gray_color));
        }
        // Visibility is set in every branch, so a row recycled from a hidden type becomes visible
        // again when the new type matches.
        if ("资金授权".equals(info.getpType())) {
            mViewHolder.tvPreType.setBackgroundResource(R.drawable.yellow_round_background_radius_5);
            mViewHolder.tvPreType.setVisibility(View.VISIBLE);
        } else if ("信用授权".equals(info.getpType())) {
            mViewHolder.tvPreType.setVisibility(View.VISIBLE);
            mViewHolder.tvPreType.setBackgroundResource(R.drawable.green_round_background);
        } else {
            mViewHolder.tvPreType.setVisibility(View.GONE);
        }
        mViewHolder.tvTime.setText(info.getpTime());
        return convertView;
    }

    /**
     * Holds the row's child views once per inflated row; it is stored as the row's tag and read
     * back when the row is recycled.
     */
    static class ViewHolder {
        public TextView tvPreName;
        public TextView tvPreType;
        public TextView tvStatus;
        public ImageView ivStatus;
        public TextView tvTime;
    }
}
