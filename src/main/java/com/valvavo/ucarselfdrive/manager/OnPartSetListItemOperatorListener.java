/*
 * Two callbacks: one receives a chosen NodeBean together with a map zoom level and an AMap
 * cancelable callback, the other takes no arguments.
 */
package com.valvavo.ucarselfdrive.manager;

import com.amap.api.maps.AMap;
import com.valvavo.ucarselfdrive.bean.NodeBean;

/**
 * 车站列表点中item的时候进行的操作
 */

public interface OnPartSetListItemOperatorListener {
	void onNodeBeanChoosed(NodeBean nodeBean, float zoomLevel, AMap.CancelableCallback cancelableCallback);

	void animationToCurrentLocation();
}
