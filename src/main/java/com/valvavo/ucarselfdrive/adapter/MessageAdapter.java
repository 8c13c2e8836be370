/*
 * Binds each message info to a list row with its title, time and content. A new row is inflated
 * once and its text views are cached in a ViewHolder stored as the view tag. A recycled row takes
 * that holder back from its tag, so only the three setText calls run per bind.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.response.MessageListsResponse;

/**
 * 个人消息列表：标题、内容、时间
 */
public class MessageAdapter extends BasicAdapter<MessageListsResponse.MessageInfo> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        MessageListsResponse.MessageInfo messageInfo = mDatas.get(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.reqmisc_item_message, null);
            mViewHolder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
            mViewHolder.tvMessageTime = (TextView) convertView.findViewById(R.id.tv_message_time);
            mViewHolder.tvMessageContent = (TextView) convertView.findViewById(R.id.tv_message_content);
            convertView.setTag(mViewHolder);
        } else {
            // The cast relies on every recycled view having been inflated by this adapter, since
            // only those carry a ViewHolder tag.
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so no text from a message shown earlier stays on
        // a reused row.
        mViewHolder.tvMessageTitle.setText(messageInfo.getTitle());
        mViewHolder.tvMessageTime.setText(messageInfo.getTime());
        mViewHolder.tvMessageContent.setText(messageInfo.getContent());
        return convertView;
    }

    static class ViewHolder {
        public TextView tvMessageTitle;
        public TextView tvMessageTime;
        public TextView tvMessageContent;
    }
}
