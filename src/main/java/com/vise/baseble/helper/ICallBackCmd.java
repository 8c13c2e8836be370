/*
 * Receives send-start, timeout (type 1 or 2) and normal-send-finished events from BLESendManager.
 */
package com.vise.baseble.helper;

import com.vise.baseble.bean.OrderCmd;

public interface ICallBackCmd {
    void onTimeOut(OrderCmd orderCmd,int type);

    void onNormalCmdSendEnd();

    void onStartSend();
}
