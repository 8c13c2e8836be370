/*
 * Supplies carousel pages for banner beans, loading each page's image from getP1_1 with
 * long_rent_defalt_background as placeholder and error image. The adapter does no navigation
 * itself. A tap posts the bean on the default EventBus, so whichever subscriber receives
 * BananerBean decides what happens.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.BananerBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 轮播广告：显示p1_1的图片，点击时把BananerBean通过EventBus发给所在页面（getCoupon）处理跳转
 */
public class AutoSwitchForBAdapter extends AutoSwitchImageAdapter<BananerBean> {

    public AutoSwitchForBAdapter(Context context) {
        super(context);
    }

    @Override
    void bindImage(ImageView imageView, final BananerBean bananerBean) {
        // CENTER_CROP fills the whole page and trims whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NetworkManager.instance().loadImageForFile(bananerBean.getP1_1(), imageView, R.drawable.long_rent_defalt_background, R.drawable.long_rent_defalt_background, ImageCutType.ORIGINAL);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(bananerBean);
            }
        });
    }
}
