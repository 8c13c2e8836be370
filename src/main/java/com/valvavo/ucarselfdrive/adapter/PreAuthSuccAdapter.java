/*
 * Shows each successful pre-authorisation deduction as a row of five title/value pairs in
 * item_preauth_suc. getConvertView forwards to getView, which reuses a tag-held holder. The first
 * pair gets the deduction type and amount, and pairs two to five get getP1 to getP4 with their
 * matching values.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.PreSucDetailInfo;

/**
 * 预授权成功
 * This is PreAuthSuccAdapter class
 *
 */
public class PreAuthSuccAdapter extends BasicAdapter<PreSucDetailInfo> {

    public PreAuthSuccAdapter(Context context) {
        super(context);

    }

    /**
     *ViewHolder
     */
    static class ViewHolder {
        /**
         * Titles and values are paired by suffix: tvTitleN labels tvValueN in the same row.
         */
        TextView tvTitle1;
        TextView tvValue1;
        TextView tvTitle2;
        TextView tvValue2;
        TextView tvTitle3;
        TextView tvValue3;
        TextView tvTitle4;
        TextView tvValue4;
        TextView tvTitle5;
        TextView tvValue5;
    }

    /**
     * Forwarding keeps one binding path whichever entry point is called.
     */
    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_preauth_suc, null);
            holder = new ViewHolder();
            holder.tvTitle1 = (TextView) convertView.findViewById(R.id.tv_title1);
            holder.tvValue1 = (TextView) convertView.findViewById(R.id.tv_value1);
            holder.tvTitle2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.tvValue2 = (TextView) convertView.findViewById(R.id.tv_value2);
            holder.tvTitle3 = (TextView) convertView.findViewById(R.id.tv_title3);
            holder.tvValue3 = (TextView) convertView.findViewById(R.id.tv_value3);
            holder.tvTitle4 = (TextView) convertView.findViewById(R.id.tv_title4);
            holder.tvValue4 = (TextView) convertView.findViewById(R.id.tv_value4);
            holder.tvTitle5 = (TextView) convertView.findViewById(R.id.tv_title5);
            holder.tvValue5 = (TextView) convertView.findViewById(R.id.tv_value5);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The record is read after the holder is ready, so new and recycled rows bind through the
        // same code. All ten text views are overwritten, so nothing from a previous record
        // survives reuse.
        PreSucDetailInfo info = mDatas.get(position);
        holder.tvTitle1.setText(info.getDeductType());
        // The amount is joined to a yuan sign by string concatenation, so a null amount would
        // appear as the text "null" after the sign.
        holder.tvValue1.setText("￥" + info.getDeducePrice());
        holder.tvTitle2.setText(info.getP1());
        holder.tvValue2.setText(info.getP1Value());
        holder.tvTitle3.setText(info.getP2());
        holder.tvValue3.setText(info.getP2Value());
        holder.tvTitle4.setText(info.getP3());
        holder.tvValue4.setText(info.getP3Value());
        holder.tvTitle5.setText(info.getP4());
        holder.tvValue5.setText(info.getP4Value());
        return convertView;
    }
}
