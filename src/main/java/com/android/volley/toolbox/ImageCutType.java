package com.android.volley.toolbox;

/**
 * Chooses how a loaded bitmap is shaped before it is set on the view.
 */
public enum ImageCutType {
    ROUND, //圆形
    RADIUS,//圆角
    ORIGINAL//无裁剪
}
