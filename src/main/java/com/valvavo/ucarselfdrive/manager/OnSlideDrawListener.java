package com.valvavo.ucarselfdrive.manager;

/**
 * 侧滑菜单
 */
public interface OnSlideDrawListener {
}
