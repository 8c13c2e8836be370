package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;

import java.util.ArrayList;

/**
 * 车型图片轮播，tvNums显示"当前页/总页数"
 */
public class AutoSwitchForTestDriveAdapter extends PagerAdapter {
    private Context mContext;
    private TextView tvNums;
    private ArrayList<String> mDatas = new ArrayList<String>();

    public AutoSwitchForTestDriveAdapter(Context context, TextView tvNums) {
        mContext = context;
        this.tvNums = tvNums;
    }

    public void setData(ArrayList<String> datas) {
        mDatas = datas == null ? new ArrayList<String>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NetworkManager.instance().loadImageForFile(mDatas.get(position), imageView, R.drawable.long_rent_defalt_background, R.drawable.long_rent_defalt_background, ImageCutType.ORIGINAL);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (tvNums != null) {
            tvNums.setText((position + 1) + "/" + getCount());
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
