package com.android.applibrary.manager;

/**
 * 充电操作进度回调，operation: 1 开始请求，2 请求结束，3 操作完成
 */
public interface ChargeStatusListener {
    /**
     * operation is 1, 2 or 3 as listed above; no other values are defined.
     */
    void onOperations(int operation);
}
