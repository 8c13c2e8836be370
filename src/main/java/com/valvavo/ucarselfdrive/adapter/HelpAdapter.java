/*
 * Lists help articles, reusing views through a holder in the row's tag. Each row shows the title
 * and an unread marker that is visible while hasLooked is false. A click on the row container
 * opens WebActivity, with the title as the "TITLE" extra and the article URL as the intent data.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.HelpBean;

public class HelpAdapter extends BasicAdapter<HelpBean> {
    private Context context;

    public HelpAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=View.inflate(mContext, R.layout.item_help,null);
            holder=new ViewHolder();

            holder.tv_help_title= (TextView) convertView.findViewById(R.id.tv_help_title);
            holder.iv_type_marker_help= (ImageView) convertView.findViewById(R.id.iv_type_marker_help);
            holder.ll_accounting_help= (RelativeLayout) convertView.findViewById(R.id.ll_accounting_help);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // Final so the click listener can capture the bean bound at this position.
        final HelpBean helpBeanInfo=getItem(position);
        holder.tv_help_title.setText(helpBeanInfo.getTitle());

        // Set both ways, because a recycled row may carry the previous article's marker state.
        if (helpBeanInfo.hasLooked()){
            holder.iv_type_marker_help.setVisibility(View.GONE);
        }else {
            holder.iv_type_marker_help.setVisibility(View.VISIBLE);
        }

        // Each bind replaces the previous listener, so a recycled row opens its current article.
        holder.ll_accounting_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,WebActivity.class);
                intent.putExtra("TITLE",helpBeanInfo.getTitle());
                String path = helpBeanInfo.getUrl();
                Uri uri = Uri.parse(path);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Caches the title, the marker and the clickable container of one row.
     */
    static class ViewHolder{
        public TextView  tv_help_title;
        public ImageView iv_type_marker_help;
        public RelativeLayout ll_accounting_help;
    }


}
