/*
 * Maps row n to list entries 2n and 2n+1, reusing a recycled row view when one is passed in.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

import java.util.ArrayList;

/**
 * Shows the info strings two per row.
 */
public class CarInfoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> infoList;

    public CarInfoAdapter(Context context, ArrayList<String> infoList){
        this.mContext = context;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        // Rounds up the pair count: 5 strings give 3 rows, 4 give 2, and an empty list gives 0.
        return infoList.size() % 2 == 0 ? infoList.size()/2 : (infoList.size()+1)/2;
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        String info1 = infoList.get(position*2);
        String info2 = null;
        // Only the last row of an odd-sized list lacks a second entry; for example, with 5 strings
        // row 2 reads index 4 and leaves info2 null.
        if (infoList.size() > position*2+1){
            info2 = infoList.get(position*2+1);
        }
        if (convertView == null){
            convertView = View.inflate(this.mContext,R.layout.car_info_item,null);
        }
        TextView tvCarInfo1 = (TextView) convertView.findViewById(R.id.tv_car_info1);
        TextView tvCarInfo2 = (TextView) convertView.findViewById(R.id.tv_car_info2);
        tvCarInfo1.setText(info1);
        // Both branches set visibility, so a recycled row never keeps the previous second cell;
        // INVISIBLE keeps the cell's space in the row.
        if (!Utils.isEmpty(info2)){
            tvCarInfo2.setText(info2);
            tvCarInfo2.setVisibility(View.VISIBLE);
        } else {
            tvCarInfo2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
