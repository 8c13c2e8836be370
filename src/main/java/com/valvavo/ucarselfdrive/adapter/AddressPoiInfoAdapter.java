/*
 * Shows address suggestions, with home, company and frequent addresses drawn by their own layouts
 * and ordinary results showing title and address. addSonList sorts the whole list by descending
 * type so those special entries come first, and when the adapter was made without common addresses
 * it keeps only type-1 entries. Rows are inflated fresh on each call, with the layout chosen by
 * the entry's type.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.bean.PoiInfo;
import com.qingxiang.jmzc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressPoiInfoAdapter extends BasicAdapter<PoiInfo> {

    public static final String SHOULD_AUTO_CLOSE_ACTIVITY = "should_auto_close_activity";
    public static final String SHOULDSHOWCOMMONADDRESSKEY = "should_Show_Common_Address";
    /**
     * Fixed at construction and read by addSonList each time data is added.
     */
    private boolean shouldShowCommonAddress = true;//表示是否显示公司和家的地址

    public AddressPoiInfoAdapter(Context context, boolean shouldShowCommonAddress) {
        super(context);
        this.shouldShowCommonAddress = shouldShowCommonAddress;
    }

    /**
     * Runs after the base class has added the batch, so the sort and filter cover all entries
     * held, not just the new ones.
     */
    public void addSonList(List<PoiInfo> sonlist) {
        super.addSonList(sonlist);
        // 按地址类型从大到小排序
        Collections.sort(mDatas, new Comparator<PoiInfo>() {
            // Descending by type: types 1, 4, 3, 2 become 4, 3, 2, 1, that is company, home,
            // common, then ordinary.
            public int compare(PoiInfo d1, PoiInfo d2) {
                return d2.getPoiType() - d1.getPoiType();
            }
        });
        // Example: sorted types 4, 3, 1, 1 leave just the two type-1 entries.
        if(!shouldShowCommonAddress){//如果不应该显示公司和家的地址信息 只将普通信息添加进来
            ArrayList<PoiInfo> datas = new ArrayList<>();
            for(PoiInfo poi:mDatas){
                if(poi.getPoiType()==1){
                    datas.add(poi);
                }
            }
            // mDatas now points to a new list, so later base-class calls work on this filtered
            // list.
            mDatas = datas;
        }
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view, so the layout can differ by type without a recycled row
        // of the wrong layout being reused.
        View view;
        // Any type other than 2, 3 or 4 falls to the ordinary layout, which is the only one that
        // shows the address line.
        PoiInfo poiInfo = mDatas.get(position);
        //家
        if (3 == poiInfo.getPoiType()) {
            view = View.inflate(mContext, R.layout.common_address_family_item, null);
            TextView addressTv = (TextView) view.findViewById(R.id.tv_family_address);
            addressTv.setText(poiInfo.getPoiTitle());
        }
        //公司
        else if (4 == poiInfo.getPoiType()) {
            view = View.inflate(mContext, R.layout.common_address_company_item, null);
            TextView addressTv = (TextView) view.findViewById(R.id.tv_company_address);
            addressTv.setText(poiInfo.getPoiTitle());
        }
        //常用
        else if (2 == poiInfo.getPoiType()) {
            view = View.inflate(mContext, R.layout.common_address_item, null);
            TextView addressTv = (TextView) view.findViewById(R.id.tv_common_address);
            addressTv.setText(poiInfo.getPoiTitle());
        }
        //如果都不是
        else {
            view = View.inflate(mContext, R.layout.address_info_item, null);
            TextView poiTitleTv = (TextView) view.findViewById(R.id.tv_location_poi_title);
            TextView poiAddressTv = (TextView) view.findViewById(R.id.tv_location_poi_address);
            poiTitleTv.setText(poiInfo.getPoiTitle());
            poiAddressTv.setText(poiInfo.getPoiAddress());
        }

        return view;
    }
}
