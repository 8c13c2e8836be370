/*
 * Shows deposit refund reasons two per row and keeps a multi-selection over them. Row p shows
 * beans 2p and 2p+1, and the second slot is hidden when the list has an odd length. selectList is
 * the shared state: binding reads it to style each reason, a click toggles the bean in it and
 * restyles the tapped view at once, and getSelectList hands the same list to the caller. Each
 * click also takes focus from the other-reason EditText and hides the soft keyboard, which
 * requires the adapter's context to be an Activity.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.DespositeReasonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 押金退回原因
 */

public class DespositeReasonAdapter extends BaseAdapter {
    /**
     * Kept by reference, so later changes to the caller's list show up on the next redraw.
     */
    private List<DespositeReasonBean> reasonBeanList;
    /**
     * Beans the user has picked. contains and remove go through DespositeReasonBean's equals.
     */
    private List<DespositeReasonBean> selectList = new ArrayList<>();
    private Context mContext;
    /**
     * Loses focus whenever a reason is tapped.
     */
    private EditText etOtherReason;


    public DespositeReasonAdapter(Context mContext, List<DespositeReasonBean> reasonBeanList, EditText etOtherReason) {
        this.mContext = mContext;
        this.reasonBeanList = reasonBeanList;
        this.etOtherReason = etOtherReason;

    }

    @Override
    public int getCount() {
        // Row count is the reason count divided by two, rounded up: 5 reasons give (5 + 1) / 2 = 3
        // rows and 4 give 2.
        return reasonBeanList.size() % 2 == 0 ? reasonBeanList.size() / 2 : (reasonBeanList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return reasonBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example with 5 reasons and position 2: bean1 is index 4, and index 5 does not exist, so
        // bean2 stays null.
        DespositeReasonBean bean1 = reasonBeanList.get(position * 2);
        DespositeReasonBean bean2 = null;
        if (reasonBeanList.size() > position * 2 + 1) {
            bean2 = reasonBeanList.get(position * 2 + 1);
        }

        // Text, click handlers and selection styling are bound on every call, so a recycled
        // convertView shows the reasons of its current position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.desposite_reason_item, null);
        }

            TextView tvDespositeReason1 = (TextView) convertView.findViewById(R.id.tv_desposite_reason1);
            TextView tvDespositeReason2 = (TextView) convertView.findViewById(R.id.tv_desposite_reason2);

            tvDespositeReason1.setText(bean1.getName());
            applySelectStyle(tvDespositeReason1, bean1);
            onClickByChange(tvDespositeReason1, bean1);

            if (bean2 != null) {
                tvDespositeReason2.setText(bean2.getName());
                applySelectStyle(tvDespositeReason2, bean2);
                onClickByChange(tvDespositeReason2, bean2);
                tvDespositeReason2.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's width, so a lone reason keeps
                // its column size.
                tvDespositeReason2.setVisibility(View.INVISIBLE);
            }

        return convertView;
    }

    /**
     * Selected reasons get the bordered background and the dark text, and all others get the plain
     * background and gray text. The click handler uses the same pairs.
     */
    private void applySelectStyle(TextView tvDespositeReason, DespositeReasonBean bean) {
        if (selectList.contains(bean)) {
            tvDespositeReason.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
            tvDespositeReason.setTextColor(ContextCompat.getColor(mContext, R.color.black_theme));
        } else {
            tvDespositeReason.setBackgroundResource(R.drawable.top_round_background_8);
            tvDespositeReason.setTextColor(ContextCompat.getColor(mContext, R.color.middle_gray_color));
        }
    }

    /**
     * The listener restyles only the tapped view and does not call notifyDataSetChanged. Other
     * rows stay correct because binding reads selectList again.
     */
    private void onClickByChange(final TextView tvDespositeReason, final DespositeReasonBean bean) {
        tvDespositeReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etOtherReason.clearFocus();
                if (selectList.contains(bean)) {
                    selectList.remove(bean);
                    tvDespositeReason.setBackgroundResource(R.drawable.top_round_background_8);
                    tvDespositeReason.setTextColor(ContextCompat.getColor(mContext, R.color.middle_gray_color));
                } else {
                    selectList.add(bean);
                    tvDespositeReason.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                    tvDespositeReason.setTextColor(ContextCompat.getColor(mContext, R.color.black_theme));

                }

                //隐藏键盘
                Activity activity = (Activity) mContext;
                // peekDecorView returns null until the window's decor exists, and a null window
                // token means the view is not attached. In either case hiding the keyboard is
                // skipped.
                View input_v = activity.getWindow().peekDecorView();
                if (input_v != null && input_v.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes alter the adapter's
     * selection.
     */
    public List<DespositeReasonBean> getSelectList() {
        return selectList;
    }
}
