/*
 * Binds pre-authorisation records to item_preauth_content rows. getConvertView forwards to the
 * getView override, which reuses a tag-held holder, fills type, time and amount, and picks a
 * status icon from the record's colour code.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.PreDetailInfo;

/**
 * 预授权
 * This is PreAuthListAdapter class
 *
 */
public class PreAuthListAdapter extends BasicAdapter<PreDetailInfo> {

    public PreAuthListAdapter(Context context) {
        super(context);

    }

    /**
     *ViewHolder
     */
    static class ViewHolder {
        TextView mTypeTV;
        TextView tvPreAuthMoney;
        TextView mDateTV;
        ImageView ivPreAuthStatus;
    }

    /**
     * Forwarding keeps a single binding path whichever of the two methods is called.
     */
    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a new row is inflated; a recycled row brings its holder
        // back through the tag.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_preauth_content, null);
            holder = new ViewHolder();
            holder.mTypeTV = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvPreAuthMoney = (TextView) convertView.findViewById(R.id.tv_pre_auth_money);
            holder.mDateTV = (TextView) convertView.findViewById(R.id.tv_date);
            holder.ivPreAuthStatus = (ImageView) convertView.findViewById(R.id.iv_pre_auth_status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        PreDetailInfo info = mDatas.get(position);
        holder.mTypeTV.setText(info.getTypeName());
        holder.mDateTV.setText(info.getTradeTime());
        holder.tvPreAuthMoney.setText(info.getTradePrice());
        // Codes "1", "2" and "3" select the failed, success and dealing icons. Any other value,
        // null included, leaves the image untouched, so a recycled row keeps its previous icon.
        if("1".equals(info.getColor())){//  预授权状态
            holder.ivPreAuthStatus.setImageResource(R.drawable.pre_auth_failed_icon);
        }else if("2".equals(info.getColor())){
            holder.ivPreAuthStatus.setImageResource(R.drawable.pre_auth_success_icon);
        }else if("3".equals(info.getColor())){
            holder.ivPreAuthStatus.setImageResource(R.drawable.pre_auth_dealing_icon);
        }
        return convertView;
    }



}
