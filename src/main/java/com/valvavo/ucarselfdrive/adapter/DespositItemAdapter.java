/*
 * Binds deposit request records into list rows. Each call inflates a fresh row, fills in the time,
 * status text and type name, then styles the amount by the record's color code "1", "2", "3" or
 * any other value. When the amount contains a dot, the whole part and the fraction get different
 * sizes, and for codes 1 and 2 different colors as well. Without a dot, one color is applied to
 * the whole view. An empty amount leaves the money view as the layout defines it.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.DespositRequestRecoder;

/**
 * 押金申请列表adapter
 */

public class DespositItemAdapter extends BasicAdapter<DespositRequestRecoder> {
    /**
     * Set from the constructor argument; used to inflate rows and to look up color resources.
     */
    private Context mContext;

    public DespositItemAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no styling from an
        // earlier record can carry over.
        View view = View.inflate(mContext, R.layout.desposit_request_list_item, null);

        TextView despositMoney = (TextView) view.findViewById(R.id.tv_desposit_money);
        TextView despositRequestTime = (TextView) view.findViewById(R.id.tv_desposit_request_time);
        TextView despositRequestStatus = (TextView) view.findViewById(R.id.tv_desposit_status);
        TextView tvDespositType = (TextView) view.findViewById(R.id.tv_desposit_type);
        DespositRequestRecoder despositRequestRecoder = (DespositRequestRecoder) mDatas.get(position);
        despositRequestTime.setText(despositRequestRecoder.getTime());
        despositRequestStatus.setText(despositRequestRecoder.getPriceBelowStr());
        tvDespositType.setText(despositRequestRecoder.getTypeName());

        String moneyStr = despositRequestRecoder.getPriceStr();
        // An empty or missing amount skips all styling, so the money view keeps the layout's
        // default text.
        if (!Utils.isEmpty(moneyStr)) {
            // Example for code "1" with "128.00": indexOf(".") is 3, so "128" is green at 16dp and
            // ".00" is gray at 12dp.
            if ("1".equals(despositRequestRecoder.getColor())) {
                if (moneyStr.contains(".")) {
                    Spannable sp1 = new SpannableString(moneyStr);
                    sp1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_1daf64)), 0, moneyStr.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp1.setSpan(new AbsoluteSizeSpan(16, true), 0, moneyStr.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.middle_gray_color)), moneyStr.indexOf("."), moneyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp1.setSpan(new AbsoluteSizeSpan(12, true), moneyStr.indexOf("."), moneyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    despositMoney.setText(sp1);
                } else {
                    // Without a dot there is no split, so the whole amount takes the code's color
                    // at the layout's text size.
                    despositMoney.setText(despositRequestRecoder.getPriceStr());
                    despositMoney.setTextColor(mContext.getResources().getColor(R.color.color_1daf64));
                }
            } else if ("2".equals(despositRequestRecoder.getColor())) {
                if (moneyStr.contains(".")) {
                    Spannable sp1 = new SpannableString(moneyStr);
                    sp1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.status_fail_color)), 0, moneyStr.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp1.setSpan(new AbsoluteSizeSpan(16, true), 0, moneyStr.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.middle_gray_color)), moneyStr.indexOf("."), moneyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp1.setSpan(new AbsoluteSizeSpan(12, true), moneyStr.indexOf("."), moneyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    despositMoney.setText(sp1);
                } else {
                    despositMoney.setText(despositRequestRecoder.getPriceStr());
                    despositMoney.setTextColor(mContext.getResources().getColor(R.color.status_fail_color));
                }
            } else if ("3".equals(despositRequestRecoder.getColor())) {
                // Code "3" splits only by size, because the spans here carry no color.
                if (moneyStr.contains(".")) {
                    Spannable sp1 = new SpannableString(moneyStr);
                    sp1.setSpan(new AbsoluteSizeSpan(16, true), 0, moneyStr.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp1.setSpan(new AbsoluteSizeSpan(12, true), moneyStr.indexOf("."), moneyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    despositMoney.setText(sp1);
                } else {
                    despositMoney.setText(despositRequestRecoder.getPriceStr());
                }
                // Applied after either branch, so the whole amount is gray for code "3" whether or
                // not it was split.
                despositMoney.setTextColor(mContext.getResources().getColor(R.color.middle_gray_color));
            } else {
                // Any other code, including null, shows the amount unstyled.
                despositMoney.setText(despositRequestRecoder.getPriceStr());
            }
        }
        return view;
    }
}
