/*
 * Failure report carrying a BleException's code and description.
 */
package com.vise.baseble.callback.data;

import com.vise.baseble.exception.BleException;

/**
 * 蓝牙操作回调: 失败时带上原因, 成功回调由子接口定义
 */
public interface IBleCallback {
    void onFailure(BleException exception);
}
