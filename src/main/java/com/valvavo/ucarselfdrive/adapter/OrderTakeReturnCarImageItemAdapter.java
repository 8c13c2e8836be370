/*
 * Shows each order's take-car and return-car pictures as thumbnails: each item is a picture URL,
 * its "orderPicture" part is swapped for "thumbnail", and the image is loaded with rounded
 * corners. A new row is inflated on every call, and convertView is ignored.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;

public class OrderTakeReturnCarImageItemAdapter extends BasicAdapter<String> {

    public OrderTakeReturnCarImageItemAdapter(Context context) {
        super(context);
    }
    /**
     * Handler() binds to the Looper of the thread that creates the adapter, so posted loads run on
     * that thread.
     */
    private Handler handler=new Handler();
    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // String.replace swaps every occurrence. For example, ".../orderPicture/a.jpg" becomes
        // ".../thumbnail/a.jpg".
        final String thumbnailUrl = (String) mDatas.get(position).replace("orderPicture", "thumbnail");
        View view = View.inflate(mContext, R.layout.order_take_return_car_image_item_layout, null);
        final ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        // The load is posted, not run inline, so it starts after getConvertView has returned the
        // row.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 0 is passed for both drawable arguments.
                NetworkManager.instance().loadImageForFile(thumbnailUrl, ivPic, 0, 0, ImageCutType.RADIUS);
            }
        });
        return view;
    }

}
