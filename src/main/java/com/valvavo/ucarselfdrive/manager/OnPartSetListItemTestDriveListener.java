/*
 * Same shape as the NodeBean list listener, except that the chosen item is a NodeBeanForLong, so
 * the two cannot be used interchangeably.
 */
package com.valvavo.ucarselfdrive.manager;

import com.amap.api.maps.AMap;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;

/**
 * 车站列表点中item的时候进行的操作
 */

public interface OnPartSetListItemTestDriveListener {
	void onNodeBeanChoosed(NodeBeanForLong nodeBean, float zoomLevel, AMap.CancelableCallback cancelableCallback);

	void animationToCurrentLocation();
}
