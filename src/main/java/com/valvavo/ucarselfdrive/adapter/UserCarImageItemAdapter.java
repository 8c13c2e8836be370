/*
 * Fills a grid of order photos, each cell showing a network image with its name. Cells keep a
 * ViewHolder as their view tag, so a recycled cell keeps its views. Only the image request and the
 * name text are refreshed on each bind.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.UseCarImageData;

/**
 * 取还车照片网格：图片 + 照片名称
 */
public class UserCarImageItemAdapter extends BasicAdapter<UseCarImageData.OrderImageInfo.ImageInfoDetail> {

    public UserCarImageItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        UseCarImageData.OrderImageInfo.ImageInfoDetail imageInfo = mDatas.get(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.reqmisc_item_use_car_image, null);
            mViewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            mViewHolder.tvImageName = (TextView) convertView.findViewById(R.id.tv_image_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is requested with the RADIUS cut type, and white_background_defaut_image is
        // passed as both placeholder and error image.
        NetworkManager.instance().loadImageForFile(imageInfo.getImageUrl(), mViewHolder.ivPic, R.drawable.white_background_defaut_image, R.drawable.white_background_defaut_image, ImageCutType.RADIUS);
        mViewHolder.tvImageName.setText(imageInfo.getImageName());
        return convertView;
    }

    static class ViewHolder {
        public ImageView ivPic;
        public TextView tvImageName;
    }
}
