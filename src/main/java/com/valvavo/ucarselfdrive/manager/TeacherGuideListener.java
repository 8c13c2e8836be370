/*
 * Single no-argument callback, documented as firing when a guide finishes.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 指导完成
 */
public interface TeacherGuideListener {
    void onFinsh();
}
