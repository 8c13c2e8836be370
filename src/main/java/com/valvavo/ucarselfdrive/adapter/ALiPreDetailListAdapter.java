/*
 * Renders each change record of a pre-authorisation as a list row with its change type, time and
 * amount. Rows use the view-holder pattern: a new row is inflated once and its three text views
 * are cached in its tag. A recycled row reuses the cached views, so each call only rebinds text
 * for the item at that position.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthDetailBean;

/**
 * 支付宝预授权详情：变更记录列表
 */
public class ALiPreDetailListAdapter extends BasicAdapter<ALiPreAuthDetailBean> {

    public ALiPreDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        ALiPreAuthDetailBean info = mDatas.get(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // View.inflate is given a null parent, so the root's layout params are not resolved
            // against a parent at inflation time.
            convertView = View.inflate(mContext, R.layout.reqmisc_item_ali_pre_detail, null);
            mViewHolder.tvUpdateType = (TextView) convertView.findViewById(R.id.tv_update_type);
            mViewHolder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
            mViewHolder.tvUpdatePrice = (TextView) convertView.findViewById(R.id.tv_update_price);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tvUpdateType.setText(info.getUpdateType());
        mViewHolder.tvUpdateTime.setText(info.getUpdateTime());
        // The amount is passed through String.format into the yuan_format_str resource, so that
        // resource's placeholder must accept whatever type getUpdatePrice returns.
        mViewHolder.tvUpdatePrice.setText(String.format(mContext.getResources().getString(R.string.yuan_format_str), info.getUpdatePrice()));
        return convertView;
    }

    static class ViewHolder {
        public TextView tvUpdateType;
        public TextView tvUpdateTime;
        public TextView tvUpdatePrice;
    }
}
