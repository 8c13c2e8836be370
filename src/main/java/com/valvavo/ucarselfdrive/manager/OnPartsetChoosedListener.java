/*
 * Single callback passing a target page index together with the chosen NodeBean.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.NodeBean;

/**
 * 车站选择回调
 */

public interface OnPartsetChoosedListener {
	void onPartsetChoosed(int targetPage, NodeBean nodeBean);
}
