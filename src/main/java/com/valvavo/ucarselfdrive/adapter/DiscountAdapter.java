/*
 * Lists discount options, each with a checkbox, and tracks a single choice by the index string of
 * the chosen bean. checkIndex starts from the preselected bean, or "" when there is none. Row 0 is
 * checked whenever checkIndex is empty or "-100". A tap records the bean's index and reports the
 * bean to the listener. setCheckIndex lets the caller change the choice and redraw the list.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.ChooseDiscountDialog;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;

public class DiscountAdapter extends BasicAdapter<OrderDiscountBean> {
    /**
     * An empty value means nothing is chosen, and is treated the same as "-100".
     */
    private String checkIndex = "";
    private ChooseDiscountDialog.DiscountPickListener discountPickListener;

    public DiscountAdapter(Context context, OrderDiscountBean chooseOrderDiscountBean, ChooseDiscountDialog.DiscountPickListener discountPickListener) {
        super(context);
        if (chooseOrderDiscountBean != null) {
            checkIndex = chooseOrderDiscountBean.getIndex();
        }
        this.discountPickListener = discountPickListener;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_discount, null);

        final TextView tv_discount_name = (TextView) view.findViewById(R.id.tv_discount_name);
        final CheckBox cb_choose_discount = (CheckBox) view.findViewById(R.id.cb_choose_discount);

        final OrderDiscountBean orderDiscountBean = mDatas.get(position);
        tv_discount_name.setText(orderDiscountBean.getName());

        // Example: with checkIndex "-100", row 0 is checked and every other row is checked only if
        // its own index string equals "-100".
        if (position == 0 && (Utils.isEmpty(checkIndex) || "-100".equals(checkIndex))) {
            cb_choose_discount.setChecked(true);
        } else if (checkIndex.equals(orderDiscountBean.getIndex())) {
            cb_choose_discount.setChecked(true);
        } else {
            cb_choose_discount.setChecked(false);
        }

        cb_choose_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a checked CheckBox toggles it off, so it is checked again here. Other
                // rows keep their marks until the list is redrawn, for example through
                // setCheckIndex.
                cb_choose_discount.setChecked(true);
                checkIndex = orderDiscountBean.getIndex();
                if (discountPickListener != null) {
                    discountPickListener.onChoose(orderDiscountBean);
                }
            }
        });
        return view;
    }

    public void setCheckIndex(String checkIndex) {
        this.checkIndex = checkIndex;
        // The current time in milliseconds is written as a string into the first item's
        // helpRefresh before the list is notified.
        long timeStamp = System.currentTimeMillis();  //获取当前时间戳
        if (getItem(0) != null) {
            getItem(0).setHelpRefresh(timeStamp + "");
        }
        notifyDataSetChanged();
    }
}
