/*
 * Callback that passes a phone string when the help list should be updated.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 更新帮助列表
 */

public interface OnUpdateHelpListListener {
    void updataList(String phone);
}
