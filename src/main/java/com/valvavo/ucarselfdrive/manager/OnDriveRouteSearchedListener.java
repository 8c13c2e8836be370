package com.valvavo.ucarselfdrive.manager;

/**
 * 驾车路线规划
 */
public interface OnDriveRouteSearchedListener {
}
