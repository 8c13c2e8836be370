/*
 * Binds feedback entries to rows, reusing views through a holder stored in the row's tag. Each row
 * shows the time, the feedback text and a status label chosen by status code. The remark is shown
 * only when it is non-empty.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.FeedBackBean;

public class FeedBackAdapter extends BasicAdapter<FeedBackBean> {
    private Context context;

    public FeedBackAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        FeedBackBean feedBackBean = getItem(position);
        ViewHolder viewHolder;
        // findViewById runs only when a row is first inflated. Recycled rows take their views from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.feedback_item, null);
            viewHolder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
            viewHolder.tx_opinion_des = (TextView) convertView.findViewById(R.id.tx_opinion_des);
            viewHolder.tx_feedback_str = (TextView) convertView.findViewById(R.id.tx_feedback_str);
            viewHolder.tx_type = (TextView) convertView.findViewById(R.id.tx_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tx_time.setText(feedBackBean.getTimestamp());
        viewHolder.tx_opinion_des.setText(feedBackBean.getIdea());

        // Status "0" and "1" map to two different string resources. Any other value, null
        // included, maps to the done label.
        if ("0".equals(feedBackBean.getStatus())) {
            viewHolder.tx_type.setText(context.getResources().getString(R.string.feedback_warting_str));
        } else if ("1".equals(feedBackBean.getStatus())) {
            viewHolder.tx_type.setText(context.getResources().getString(R.string.feedback_waiting_str));
        } else {
            viewHolder.tx_type.setText(context.getResources().getString(R.string.feedback_done_str));
        }

        String remark = feedBackBean.getRemark();
        // Visibility is set in both branches, because a recycled row may still show the previous
        // entry's remark.
        if (remark == null || "".equals(remark)) {
            viewHolder.tx_feedback_str.setVisibility(View.GONE);
        } else {
            viewHolder.tx_feedback_str.setVisibility(View.VISIBLE);
            viewHolder.tx_feedback_str.setText(feedBackBean.getRemark());
        }
        return convertView;
    }

    /**
     * Caches a row's four text views.
     */
    static class ViewHolder {
        public TextView tx_time, tx_opinion_des, tx_feedback_str, tx_type;


    }
}
