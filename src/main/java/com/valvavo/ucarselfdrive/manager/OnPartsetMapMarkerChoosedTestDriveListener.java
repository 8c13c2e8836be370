/*
 * Single callback receiving a NodeBeanForLong, the counterpart of the NodeBean marker listener.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;

/**
 * 地图标点中的点击车站的监听器
 */

public interface OnPartsetMapMarkerChoosedTestDriveListener {
	void onPartsetMapMarkerChoosed(NodeBeanForLong nodeBean);
}
