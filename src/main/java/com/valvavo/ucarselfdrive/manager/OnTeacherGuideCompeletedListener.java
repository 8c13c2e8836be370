/*
 * Single callback that carries a type string along with the guide-completed event.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 新手引导完成
 */
public interface OnTeacherGuideCompeletedListener {
    void onTeacherGuideCompeleted(String type);
}
