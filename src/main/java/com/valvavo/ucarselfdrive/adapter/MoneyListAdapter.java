/*
 * Shows account transaction rows, each with a label for the trade type, an icon for the account
 * the money moved in, and the amount signed by direction. getConvertView hands off to the
 * overridden getView, which does the holder-based reuse and the binding. Each row reads one
 * CostMoneyDetail from mDatas by its position.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CostMoneyDetail;
import com.valvavo.ucarselfdrive.utils.Constants;

/**
 * 费用明细列表数据适配器
 */
public class MoneyListAdapter extends BasicAdapter<CostMoneyDetail> {

    public MoneyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // Delegates to getView below, which this class overrides, so both entry points bind a row
        // the same way.
        return getView(position, convertView, parent);
    }

    /**
     * Child views of one row, found once at inflation and stored as the row's tag.
     */
    static class ViewHolder {
        TextView mTypeTV;
        TextView mDateTV;
        TextView mMoneyTV;
        TextView mNumberTV;
        ImageView mCostType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_money_content, null);
            holder = new ViewHolder();
            holder.mTypeTV = (TextView) convertView.findViewById(R.id.tv_type);
            holder.mNumberTV = (TextView) convertView.findViewById(R.id.tv_number);
            holder.mMoneyTV = (TextView) convertView.findViewById(R.id.tv_money_number);
            holder.mDateTV = (TextView) convertView.findViewById(R.id.tv_date);
            holder.mCostType = (ImageView) convertView.findViewById(R.id.iv_cost_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CostMoneyDetail costMoneyDetail = mDatas.get(position);
        final String price = costMoneyDetail.getMoney();
        final String type = costMoneyDetail.getTradeType();
        // The date is written only when getTime is non-empty.
        if (!Utils.isEmpty(costMoneyDetail.getTime())) {
            holder.mDateTV.setText(costMoneyDetail.getTime());
        }
        // The raw trade type is shown first and stays for a type that matches none of the
        // Constants below. Each match overwrites it with a label, such as 余额充值 (balance top-up) or
        // 订单退款 (order refund).
        holder.mTypeTV.setText(costMoneyDetail.getTradeType());
        if (!Utils.isEmpty(type)) {
            if (Constants.COST_TYPE_BALANCE_CHARGE.equals(type)) {
                holder.mTypeTV.setText("余额充值");
            }
            if (Constants.COST_TYPE_GIVE_BY_SYSTEM.equals(type)) {
                holder.mTypeTV.setText("系统赠送");
            }
            if (Constants.COST_TYPE_ORDER_PAY.equals(type)) {
                holder.mTypeTV.setText("订单支付");
            }
            if (Constants.COST_TYPE_ORDER_RETURN.equals(type)) {
                holder.mTypeTV.setText("订单退款");
            }
            if (Constants.COST_TYPE_BALANCE_MODIFY.equals(type)) {
                holder.mTypeTV.setText("余额调整");
            }

            if (Constants.ORDER_OUT_PAY.equals(type)) {
                holder.mTypeTV.setText("订单逾期扣款");
            }

        }

        // The icon follows the account, cash or virtual cash; if both flags are true, the virtual
        // cash icon wins because it is set last.
        if (costMoneyDetail.isCashCost()) {
            holder.mCostType.setImageResource(R.drawable.trade_accout_cash);
        }

        if (costMoneyDetail.isVirCashCost()) {
            holder.mCostType.setImageResource(R.drawable.trade_accout_vir_cash);
        }

        // Sign and colour come from isAdd and isSub, so a price of "50" shows +50 or -50; as with
        // the icon, isSub wins when both are true.
        if (costMoneyDetail.isAdd()) {
            holder.mMoneyTV.setText("+" + price);
            holder.mMoneyTV.setTextColor(mContext.getResources().getColor(R.color.color_3DC1A5));
        }

        if (costMoneyDetail.isSub()) {
            holder.mMoneyTV.setText("-" + price);
            holder.mMoneyTV.setTextColor(mContext.getResources().getColor(R.color.color_DC5050));
        }

        return convertView;
    }
}
