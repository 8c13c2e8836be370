/*
 * Single callback passing the chosen PoiInfo from the application library.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.PoiInfo;

/**
 * 用车地点选择监听器
 */

public interface OnPickCarAddressChooseListener {
	void onChoose(PoiInfo poiInfo);
}
