/*
 * Shows car configuration parameters as rows of title and value taken from getTitle and getValue.
 * The row layout is inflated only when no recycled view is supplied. Its two text views are cached
 * in a ViewHolder on the view's tag and rebound on every call.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.TestDriveCarParamsValuesBean;

/**
 * 车型配置参数列表：名称 + 值
 */
public class TestDriveCarParamsAdapter extends BasicAdapter<TestDriveCarParamsValuesBean> {

    public TestDriveCarParamsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        TestDriveCarParamsValuesBean paramsBean = mDatas.get(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.reqmisc_item_test_drive_car_params, null);
            mViewHolder.tvParamsTitle = (TextView) convertView.findViewById(R.id.tv_params_title);
            mViewHolder.tvParamsValue = (TextView) convertView.findViewById(R.id.tv_params_value);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are overwritten on each bind, so a reused row never keeps a previous
        // parameter's title or value.
        mViewHolder.tvParamsTitle.setText(paramsBean.getTitle());
        mViewHolder.tvParamsValue.setText(paramsBean.getValue());
        return convertView;
    }

    static class ViewHolder {
        public TextView tvParamsTitle;
        public TextView tvParamsValue;
    }
}
