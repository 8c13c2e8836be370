/*
 * Caches the four child views of one day cell when the holder is built, so binding code can set
 * them without repeated findViewById lookups. select_ly_day and tv_special are kept as plain View,
 * and the other two as TextView so text can be set on them.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qingxiang.jmzc.R;

/**
 * 选择日期日历中的一天（item_recycler_selectday）
 */
public class DayTimeViewHolder extends RecyclerView.ViewHolder {
    public View select_ly_day;
    public TextView select_txt_day;
    public TextView tv_one_day_money;
    public View tv_special;

    public DayTimeViewHolder(View itemView) {
        super(itemView);
        select_ly_day = itemView.findViewById(R.id.select_ly_day);
        select_txt_day = (TextView) itemView.findViewById(R.id.select_txt_day);
        tv_one_day_money = (TextView) itemView.findViewById(R.id.tv_one_day_money);
        tv_special = itemView.findViewById(R.id.tv_special);
    }
}
