package com.android.applibrary.manager;

import com.android.applibrary.bean.PoiInfo;

/**
 * 地址选择回调，type 为打开选择页时传入的 poi 选择类型
 */
public interface OnPoiSelectListener {
    /**
     * type echoes the value given when the picker opened, so one listener can serve several
     * pickers.
     */
    void onPoiSelected(PoiInfo poiInfo, int type);
}
