/*
 * Shows one image per activity, loading each item's image URL into a freshly inflated row at a
 * fixed 342×154 dp size with 10 dp rounded corners.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.DisplayUtil;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CompanyActivity;

public class ActivitiesAdapter extends BasicAdapter<CompanyActivity> {

    public ActivitiesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {
        View mView = View.inflate(mContext, R.layout.company_activities_adater_layout, null);
        ImageView ivActivityImage = (ImageView) mView.findViewById(R.id.iv_activity_image);
        CompanyActivity mCompanyActivity = mDatas.get(position);
        // convertView is ignored and a new row is inflated each time, so no earlier image can
        // remain on this ImageView; sizes are converted from dp to pixels for the current screen
        // density.
        NetworkManager.instance().loadImageForFile(mCompanyActivity.getImgUrl(), ivActivityImage, 0, 0, DisplayUtil.dip2px(mContext, 342), DisplayUtil.dip2px(mContext, 154), DisplayUtil.dip2px(mContext, 10), ImageCutType.RADIUS);
        return mView;
    }
}
