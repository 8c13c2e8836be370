/*
 * Lists rental car contracts by name. Tapping a row opens ConstractImageViewActivity on the
 * contract's image URLs, starting at the first one, with the contract name as the title.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.ConstractImageViewActivity;
import com.valvavo.ucarselfdrive.bean.RentOrderCarContractItemData;

/**
 * This is RentOrderCarContractAdapter class
 *
 */
public class RentOrderCarContractAdapter extends BasicAdapter<RentOrderCarContractItemData> {
    public RentOrderCarContractAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so each row owns its
        // own click listener and no holder is needed.
        View view = View.inflate(mContext, R.layout.rent_car_contract_item_layout, null);
        TextView tvContractName = (TextView) view.findViewById(R.id.tv_contract_name);
        // Final so the click listener captures the record for this position.
        final RentOrderCarContractItemData rentOrderCarContractItemData = mDatas.get(position);
        tvContractName.setText(rentOrderCarContractItemData.getContractName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConstractImageViewActivity.class);
                // Index 0 opens the viewer at the first image, and the URL list travels under
                // "image_urls" as a string array list.
                intent.putExtra("image_index", 0);
                intent.putExtra("title", rentOrderCarContractItemData.getContractName());
                intent.putStringArrayListExtra("image_urls",rentOrderCarContractItemData.getContractPath());
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
