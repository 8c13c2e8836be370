package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动弹窗的轮播：显示活动图片，点击打开活动页面
 */
public class AutoSwitchAdapter extends PagerAdapter {
    private Context mContext;
    private List<MainActivitysBean> mDatas;

    public AutoSwitchAdapter(Context context, List<MainActivitysBean> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<MainActivitysBean>() : datas;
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
        final MainActivitysBean activitysBean = mDatas.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        NetworkManager.instance().loadImageForFile(activitysBean.getImgUrl(), imageView, R.drawable.activity_default, R.drawable.activity_default, ImageCutType.ORIGINAL);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(activitysBean.getUrl())) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.setData(Uri.parse(activitysBean.getUrl()));
                    mContext.startActivity(intent);
                }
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
