/*
 * Callback that hands over the chosen test-drive outlet as a NodeBeanForLong, together with an int
 * type.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;

/**
 * 试驾选网点监听
 */
public interface OnTestDrivePartsetChoosedListener {
    void onPartsetChoosed(int type, NodeBeanForLong nodeBeanForLong);
}
