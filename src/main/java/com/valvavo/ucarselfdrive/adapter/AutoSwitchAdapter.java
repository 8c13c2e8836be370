/*
 * Supplies the pages of a carousel of activity images, one page per MainActivitysBean given to the
 * constructor. Each page loads the bean's image URL, with activity_default as both placeholder and
 * error image. Tapping a page opens WebActivity with the bean's link as the intent data.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;

import java.util.List;

/**
 * 首页活动弹窗的轮播：显示活动图片，点击打开活动页面
 */
public class AutoSwitchAdapter extends AutoSwitchImageAdapter<MainActivitysBean> {

    public AutoSwitchAdapter(Context context, List<MainActivitysBean> datas) {
        super(context);
        setData(datas);
    }

    @Override
    void bindImage(ImageView imageView, final MainActivitysBean activitysBean) {
        // FIT_CENTER keeps the whole picture visible inside the page, leaving bands when its ratio
        // differs.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        NetworkManager.instance().loadImageForFile(activitysBean.getImgUrl(), imageView, R.drawable.activity_default, R.drawable.activity_default, ImageCutType.ORIGINAL);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bean with an empty or null link makes the tap do nothing, so no blank web page
                // is opened.
                if (!TextUtils.isEmpty(activitysBean.getUrl())) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.setData(Uri.parse(activitysBean.getUrl()));
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
