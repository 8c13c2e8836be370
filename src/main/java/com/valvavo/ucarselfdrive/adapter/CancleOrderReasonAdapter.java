/*
 * Lists cancellation reasons, one per row: each call inflates a fresh row and shows only the name
 * of the reason item at that position.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CancleReasonItemInfo;

/** 退订原因列表adapter
 */
public class CancleOrderReasonAdapter extends BasicAdapter<CancleReasonItemInfo> {

    public CancleOrderReasonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // convertView is replaced rather than reused, so every row is built from the layout anew.
        convertView=View.inflate(mContext, R.layout.cancle_order_reason_info_adapter_layout, null);

        TextView tvCancleReson=(TextView)convertView.findViewById(R.id.tv_cancle_order_reason);

        CancleReasonItemInfo cancleReasonItemInfo= mDatas.get(position);
        tvCancleReson.setText(cancleReasonItemInfo.getName());
        return convertView;
    }
}
