/*
 * Supplies carousel pages from a list of image URLs and keeps an optional counter label in step
 * with the page shown.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;

/**
 * 车型图片轮播，tvNums显示"当前页/总页数"
 */
public class AutoSwitchForTestDriveAdapter extends AutoSwitchImageAdapter<String> {
    private TextView tvNums;

    public AutoSwitchForTestDriveAdapter(Context context, TextView tvNums) {
        super(context);
        this.tvNums = tvNums;
    }

    @Override
    void bindImage(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NetworkManager.instance().loadImageForFile(url, imageView, R.drawable.long_rent_defalt_background, R.drawable.long_rent_defalt_background, ImageCutType.ORIGINAL);
    }

    /**
     * ViewPager reports the current page here, so the label shows a one-based index: position 2 of
     * 5 images shows "3/5". With a null label the update is skipped.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (tvNums != null) {
            tvNums.setText((position + 1) + "/" + getCount());
        }
    }
}
