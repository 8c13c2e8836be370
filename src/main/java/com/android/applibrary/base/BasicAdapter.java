/*
 * Generic BaseAdapter backed by the mDatas list: count, item and id lookups read that list, and
 * getView delegates to the subclass's getConvertView. The add, insert, update and remove helpers
 * edit the list in place, and none of them calls notifyDataSetChanged, so callers must refresh the
 * attached view themselves.
 */
package com.android.applibrary.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装基礎adater
 *
 * @param <T>
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    /**
     * 封装基础数据集合
     */
    protected ArrayList<T> mDatas = new ArrayList<T>();
    public Context mContext;

    public BasicAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(position, convertView, parent);
    }

    public void add(T object) {
        mDatas.add(object);
    }

    public void addSonList(List<T> sonlist) {
        // A null or empty list adds nothing.
        if (sonlist != null && sonlist.size() > 0) {
            mDatas.addAll(sonlist);
        }
    }

    public void addSonListBeforeClean(List<T> sonlist) {
        mDatas.clear();
        addSonList(sonlist);
    }

    public List<T> getSonList(int start, int end) {
        // subList returns a view backed by mDatas, not a copy, and later structural changes to
        // mDatas invalidate it.
        return mDatas.subList(start, end);
    }

    public void insert(int position, T object) {
        mDatas.add(position, object);
    }

    public void update(int position, T object) {
        mDatas.set(position, object);
    }

    public void remove(int position) {
        mDatas.remove(position);
    }

    public void remove(T object) {
        mDatas.remove(object);
    }



    public void removeSonList(int start, int end) {
        // 每次删除 start 位置的元素，后面的元素前移
        for (int i = start; i <= end; end--) {
            mDatas.remove(i);
        }
    }
    public abstract View getConvertView(int position, View convertView, ViewGroup parent);
}
