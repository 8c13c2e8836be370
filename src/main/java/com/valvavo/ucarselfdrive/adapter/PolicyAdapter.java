/*
 * Binds each insurance policy record of the inherited data list to an item_policy_info row,
 * reusing inflated rows through a holder kept in the row's tag. getConvertView reads the record by
 * position. It looks up the child views only when no recycled row is passed in. It then switches
 * on the record's status string to choose the label text, label colour, arrow icon and which of
 * the four detail rows are shown.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Policys;

/**
 * 保险
 */
public class PolicyAdapter extends BasicAdapter<Policys> {


    public PolicyAdapter(Context context) {
        super(context);

    }


    /**
     * Caches the child views found once at inflation, so a recycled row is rebound without
     * repeating findViewById calls.
     */
    static class ViewHold {
        TextView tvPolicyStatus;
        TextView policyPeopleName;
        TextView tvPolicyOrder;
        TextView tvPolicyStarttime;
        TextView tvPolicyEndtime;
        TextView tvPolicyMoney;
        RelativeLayout rlPolicyOrder;
        RelativeLayout rlPolicyStarttime;
        RelativeLayout rlPolicyEndtime;
        RelativeLayout rlPolicyPrice;
        ImageView ivRightArrow;
    }

    /**
     * A status other than "0" to "3" matches no branch and changes none of the status views, so a
     * recycled row keeps the label, icon and visibility its previous record left.
     */
    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        Policys policyInfo = mDatas.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_policy_info, null);

            viewHold = new ViewHold();
            viewHold.tvPolicyStatus = (TextView) convertView.findViewById(R.id.tv_policy_status);
            viewHold.policyPeopleName = (TextView) convertView.findViewById(R.id.policy_people_name);
            viewHold.rlPolicyOrder = (RelativeLayout) convertView.findViewById(R.id.rl_policy_order);
            viewHold.tvPolicyOrder = (TextView) convertView.findViewById(R.id.tv_policy_order);
            viewHold.rlPolicyStarttime = (RelativeLayout) convertView.findViewById(R.id.rl_policy_starttime);
            viewHold.tvPolicyStarttime = (TextView) convertView.findViewById(R.id.tv_policy_starttime);
            viewHold.rlPolicyEndtime = (RelativeLayout) convertView.findViewById(R.id.rl_policy_endtime);
            viewHold.tvPolicyEndtime = (TextView) convertView.findViewById(R.id.tv_policy_endtime);
            viewHold.rlPolicyPrice = (RelativeLayout) convertView.findViewById(R.id.rl_policy_price);
            viewHold.tvPolicyMoney = (TextView) convertView.findViewById(R.id.tv_policy_money);
            viewHold.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            // The else branch reads this tag back on reuse; without it getTag would return null
            // there.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Written before the branch so every status, even an unmatched one, refreshes the member
        // name and start time.
        viewHold.policyPeopleName.setText(policyInfo.getMemberName());
        viewHold.tvPolicyStarttime.setText(policyInfo.getBeginTime());
        // Status "0": red label, plain arrow, and all four detail rows hidden, so only the name
        // shows. Calling equals on the literal means a null status simply matches no branch.
        if ("0".equals(policyInfo.getStatus())) {

            viewHold.tvPolicyStatus.setText("投保中");
            viewHold.tvPolicyStatus.setTextColor(mContext.getResources().getColor(R.color.color_dc5050));
            viewHold.ivRightArrow.setImageResource(R.drawable.arrow_right);
            viewHold.rlPolicyOrder.setVisibility(View.GONE);
            viewHold.rlPolicyStarttime.setVisibility(View.GONE);
            viewHold.rlPolicyEndtime.setVisibility(View.GONE);
            viewHold.rlPolicyPrice.setVisibility(View.GONE);
        } else if ("1".equals(policyInfo.getStatus())) {
            viewHold.tvPolicyStatus.setText("参保中");
            viewHold.tvPolicyStatus.setTextColor(mContext.getResources().getColor(R.color.color_dc5050));
            viewHold.ivRightArrow.setImageResource(R.drawable.arrow_right);
            viewHold.rlPolicyOrder.setVisibility(View.VISIBLE);
            viewHold.rlPolicyStarttime.setVisibility(View.VISIBLE);
            viewHold.rlPolicyEndtime.setVisibility(View.GONE);
            viewHold.rlPolicyPrice.setVisibility(View.GONE);
            viewHold.tvPolicyOrder.setText(policyInfo.getPolicyId());
            viewHold.tvPolicyEndtime.setText(policyInfo.getEndTime());

        } else if ("2".equals(policyInfo.getStatus())) {
            // Status "2": green label, a different arrow icon, and all four detail rows shown,
            // including the price.
            viewHold.tvPolicyStatus.setText("已结保");
            viewHold.tvPolicyStatus.setTextColor(mContext.getResources().getColor(R.color.color_3dc1a5));
            viewHold.ivRightArrow.setImageResource(R.drawable.arrow_right_ing);
            viewHold.rlPolicyOrder.setVisibility(View.VISIBLE);
            viewHold.rlPolicyStarttime.setVisibility(View.VISIBLE);
            viewHold.rlPolicyEndtime.setVisibility(View.VISIBLE);
            viewHold.rlPolicyPrice.setVisibility(View.VISIBLE);
            viewHold.tvPolicyOrder.setText(policyInfo.getPolicyId());
            viewHold.tvPolicyEndtime.setText(policyInfo.getEndTime());
            viewHold.tvPolicyMoney.setText(policyInfo.getPrice());
        } else if ("3".equals(policyInfo.getStatus())) {
            // Status "3": black label, a failure icon in the arrow slot, and every detail row
            // hidden, as for status "0".
            viewHold.tvPolicyStatus.setText("投保失败");
            viewHold.tvPolicyStatus.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHold.ivRightArrow.setImageResource(R.drawable.risk_failed);
            viewHold.rlPolicyOrder.setVisibility(View.GONE);
            viewHold.rlPolicyStarttime.setVisibility(View.GONE);
            viewHold.rlPolicyEndtime.setVisibility(View.GONE);
            viewHold.rlPolicyPrice.setVisibility(View.GONE);
        }
        return convertView;
    }
}
