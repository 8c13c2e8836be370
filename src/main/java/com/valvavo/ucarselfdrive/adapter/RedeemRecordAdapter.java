/*
 * Lists redemption-code records in redeem_record_item rows. It fills code, status name, validity
 * time and goods text through a holder that is stored in the row's tag and reused when a row is
 * recycled.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.response.RedeemRecordBean;

/**
 * Des 兑换记录列表
 */

public class RedeemRecordAdapter extends BasicAdapter<RedeemRecordBean> {

    private Context context;

    public RedeemRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // The record comes from getItem. All four text views are overwritten below, so a recycled
        // row carries nothing over from its previous record.
        RedeemRecordBean recordBean = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.redeem_record_item, null);
            viewHolder.tvRedeemCode = (TextView) convertView.findViewById(R.id.tv_redeem_code);
            viewHolder.txRedeemStatus = (TextView) convertView.findViewById(R.id.tx_redeem_status);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvRedeemCode.setText(recordBean.getExchangeCode());
        viewHolder.txRedeemStatus.setText(recordBean.getExchangeStatusName());
        viewHolder.tvTime.setText(recordBean.getValidityTimeStr());
        viewHolder.tvDes.setText(recordBean.getActivityGoods());

        return convertView;
    }

    /**
     * Caches the four text views, which are attached as the row's tag at inflation and read back
     * on reuse.
     */
    static class ViewHolder {
        TextView tvRedeemCode;
        TextView txRedeemStatus;
        TextView tvTime;
        TextView tvDes;
    }
}
