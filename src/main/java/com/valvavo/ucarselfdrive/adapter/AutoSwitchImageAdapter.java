/*
 * Base PagerAdapter for the carousels, holding the item list and creating one full-size ImageView
 * per page. Each subclass loads the image and sets click handling in bindImage. setData swaps the
 * list and notifies the pager. Because getItemPosition always returns POSITION_NONE, every data
 * change makes the pager destroy and rebuild all pages.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图的共用部分：每页一张图片，由子类加载并设置点击；换数据后各页重建
 */
abstract class AutoSwitchImageAdapter<T> extends PagerAdapter {
    protected final Context mContext;
    private List<T> mDatas = new ArrayList<T>();

    AutoSwitchImageAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> datas) {
        // A null list is replaced by an empty one so getCount and instantiateItem never
        // dereference null. A non-null list is kept by reference.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    abstract void bindImage(ImageView imageView, T item);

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
        bindImage(imageView, mDatas.get(position));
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
