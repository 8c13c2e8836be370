package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.BananerBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 轮播广告：显示p1_1的图片，点击时把BananerBean通过EventBus发给所在页面（getCoupon）处理跳转
 */
public class AutoSwitchForBAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<BananerBean> mDatas = new ArrayList<BananerBean>();

    public AutoSwitchForBAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<BananerBean> datas) {
        mDatas = datas == null ? new ArrayList<BananerBean>() : datas;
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
        final BananerBean bananerBean = mDatas.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NetworkManager.instance().loadImageForFile(bananerBean.getP1_1(), imageView, R.drawable.long_rent_defalt_background, R.drawable.long_rent_defalt_background, ImageCutType.ORIGINAL);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(bananerBean);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
