/*
 * Shows fixed top-up amounts three per row, each followed by "元", and keeps a single selection in
 * step with a free-entry EditText. Row p shows indices 3p to 3p+2. allTVMap links each bound
 * TextView to the amount it shows, and updateView walks the map to highlight the view matching
 * selectStr and reset all others. Tapping an amount empties and unfocuses the EditText, stores the
 * amount, hides the keyboard and redraws. clearSelect drops the selection, and getSelectStr
 * returns the chosen amount or "".
 */
package com.valvavo.ucarselfdrive.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

import java.util.HashMap;
import java.util.List;

/**
 * 固定充值金额
 */

public class FixedChargeAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor argument.
     */
    private List<String> fixedMoneyList;
    private Context mContext;
    private EditText etOtherMoney;
    /**
     * Empty string means no fixed amount is selected.
     */
    private String selectStr = "";
    /**
     * Keyed by view instance, so rebinding a recycled row replaces that view's entry and the map
     * never grows beyond the number of amount views.
     */
    private HashMap<TextView, String> allTVMap = new HashMap<>();


    public FixedChargeAdapter(Context mContext, List<String> reasonBeanList, EditText etOtherMoney) {
        this.mContext = mContext;
        this.fixedMoneyList = reasonBeanList;
        this.etOtherMoney = etOtherMoney;

    }

    @Override
    public int getCount() {
        // Row count is the amount count divided by three, rounded up: 7 amounts give 7 % 3 = 1, so
        // (7 + 2) / 3 = 3. 8 amounts give (8 + 1) / 3 = 3, and 6 give 2.
        int i = fixedMoneyList.size() % 3;
        switch (i){
            case 0:
                i = fixedMoneyList.size()/3;
                break;
            case 1:
                i = (fixedMoneyList.size()+2)/3;
                break;
            case 2:
                i = (fixedMoneyList.size()+1)/3;
                break;
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return fixedMoneyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example with 7 amounts and position 2: money1 is index 6, and indices 7 and 8 do not
        // exist, so money2 and money3 stay null.
        String money1 = fixedMoneyList.get(position * 3);
        String money2 = null;
        String money3 = null;
        if (fixedMoneyList.size() > position * 3 + 1) {
            money2 = fixedMoneyList.get(position * 3 + 1);
        }
        if (fixedMoneyList.size() > position * 3 + 2) {
            money3 = fixedMoneyList.get(position * 3 + 2);
        }


        // The row is inflated only once, but its amounts, listeners and map entries are bound on
        // every call so a recycled row shows its current position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.fixed_money_item, null);
        }

            TextView tvFixedMoney1 = (TextView) convertView.findViewById(R.id.tv_fixed_money1);
            TextView tvFixedMoney2 = (TextView) convertView.findViewById(R.id.tv_fixed_money2);
            TextView tvFixedMoney3 = (TextView) convertView.findViewById(R.id.tv_fixed_money3);

            tvFixedMoney1.setText(money1+"元");
            // Registered so updateView can highlight or reset this view.
            allTVMap.put(tvFixedMoney1, money1);

            onClickByChange(tvFixedMoney1, money1);

            // A missing second or third amount hides its slot with INVISIBLE, so the slot keeps
            // its grid space and is removed from the map.
            if (!Utils.isEmpty(money2)) {
                tvFixedMoney2.setText(money2+"元");
                onClickByChange(tvFixedMoney2, money2);
                tvFixedMoney2.setVisibility(View.VISIBLE);
                allTVMap.put(tvFixedMoney2, money2);
            } else {
                tvFixedMoney2.setVisibility(View.INVISIBLE);
                allTVMap.remove(tvFixedMoney2);
            }

            if (!Utils.isEmpty(money3)) {
                tvFixedMoney3.setText(money3+"元");
                onClickByChange(tvFixedMoney3, money3);
                tvFixedMoney3.setVisibility(View.VISIBLE);
                allTVMap.put(tvFixedMoney3, money3);
            } else {
                tvFixedMoney3.setVisibility(View.INVISIBLE);
                allTVMap.remove(tvFixedMoney3);
            }

        return convertView;
    }

    private void onClickByChange(final TextView tvFixedMoney, final String money) {
        tvFixedMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the EditText keeps a typed amount and a fixed amount from both being in
                // effect.
                etOtherMoney.setText("");
                etOtherMoney.clearFocus();
                selectStr = money;

                //隐藏键盘
                Activity activity = (Activity) mContext;
                View input_v = activity.getWindow().peekDecorView();
                if (input_v != null && input_v.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // Restyles every mapped view right away instead of only the tapped one.
                updateView();
            }
        });
    }

    /**
     * With a selection, every mapped view whose amount equals selectStr is highlighted, so two
     * equal amounts would both be highlighted. With no selection, or an empty map, all mapped
     * views are reset. The rebind that follows does not touch backgrounds, so these stay.
     */
    public void updateView() {
        if (!allTVMap.isEmpty() && !Utils.isEmpty(selectStr)) {
            for (TextView textView : allTVMap.keySet()) {
                if (allTVMap.get(textView).equals(selectStr)) {
                    textView.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                } else {
                    textView.setBackgroundResource(R.drawable.top_round_background_8);
                }
            }
        }else{
            for (TextView textView : allTVMap.keySet()) {
                textView.setBackgroundResource(R.drawable.top_round_background_8);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the highlight on all mapped views. The EditText is left as it is.
     */
    public void clearSelect(){
        selectStr = "";
        updateView();
    }

    public String getSelectStr() {
        return selectStr;
    }
}
