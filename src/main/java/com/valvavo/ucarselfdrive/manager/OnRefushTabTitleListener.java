/*
 * Single no-argument callback, documented as asking the home tab titles to refresh.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 刷新首页Tab的标题监听
 */
public interface OnRefushTabTitleListener {
    void onRefresh();
}
