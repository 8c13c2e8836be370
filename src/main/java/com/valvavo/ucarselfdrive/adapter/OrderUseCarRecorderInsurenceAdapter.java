/*
 * Shows each insurance image URL in a freshly inflated row, loading it at its original cut;
 * convertView is never reused.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;

public class OrderUseCarRecorderInsurenceAdapter extends BasicAdapter<String> {

    public OrderUseCarRecorderInsurenceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.adapter_orderusecar_recorder_insurence, null);
        ImageView ivInsurenceImage = (ImageView) view.findViewById(R.id.iv_insurence_image);
        String url = mDatas.get(position);

        // The URL is loaded unchanged, with 0 for both drawable arguments.
        NetworkManager.instance().loadImageForFile(url, ivInsurenceImage, 0, 0, ImageCutType.ORIGINAL);
        return view;
    }

}
