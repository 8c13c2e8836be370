/*
 * Single callback receiving the current activity, a car series id and an action string.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.base.BaseActivity;

/**
 * 预约车不存在的时候的回调
 */

public interface OnCarBookNotExistListener {
	void onCarNotExist(BaseActivity context, String carSeriesId, String action);
}
