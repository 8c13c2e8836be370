/*
 * Single callback that receives one NodeBean, with no return value.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.NodeBean;

/**
 * 地图标点中的点击车站的监听器
 */

public interface OnPartsetMapMarkerChoosedListener {
	void onPartsetMapMarkerChoosed(NodeBean nodeBean);
}
