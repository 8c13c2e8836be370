/*
 * Lists activity banners, one image per row, loading each item's image URL through the shared
 * network manager. New data replaces the old list contents rather than adding to them, and
 * cleanMyList empties it. Rows are recycled through a tag-held ViewHolder, and the image view is
 * reset when an item has no URL.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ActivityDesBean;

import java.util.List;

public class ActivitysListAdapter extends BasicAdapter<ActivityDesBean> {
    private Context context;

    public ActivitysListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The base class is called first; after that mDatas holds exactly the items of sonlist,
     * whatever the base call added.
     */
    public void addSonList(List<ActivityDesBean> sonlist) {
        super.addSonList(sonlist);
        // Clearing and re-adding happens only when the base list exists.
        if (null != mDatas) {
            mDatas.clear();
            mDatas.addAll(sonlist);
        }
    }

    /**
     * 清理自己的列表
     */
    public void cleanMyList() {
        // Only the data is cleared; the list shows the change after the owner notifies it.
        mDatas.clear();
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (null == convertView) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_home_activity, null);
            mViewHolder.iv_activity_image = (ImageView) convertView.findViewById(R.id.iv_activity_image);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The URL is read per bind, so a recycled row always shows the current item's image.
        String picPath = mDatas.get(position).getActivityImgUrl();
        // With a URL, the default background serves as both the placeholder and the error image
        // while loading.
        if (!Utils.isEmpty(picPath)) {

            NetworkManager.instance().loadImage(picPath, R.drawable.long_rent_defalt_background, R.drawable.long_rent_defalt_background, mViewHolder.iv_activity_image, ImageCutType.ORIGINAL);

        } else {
            // Clearing the drawable removes an image left from the row's earlier item, so only the
            // default background shows.
            mViewHolder.iv_activity_image.setImageDrawable(null);
            mViewHolder.iv_activity_image.setBackgroundResource(R.drawable.long_rent_defalt_background);
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_activity_image;
    }

}
