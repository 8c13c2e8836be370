/*
 * Declares callbacks for a parsed result with its idc and type, for cancelling repeats, and for
 * normal-command sends.
 */
package com.vise.baseble.helper;

import com.vise.baseble.bean.CommandBleDbBean;

public interface IParseResultCallback {
    void parseEnd(CommandBleDbBean data, String idc, int type);

    void onCancleRepeatSend();

    void onSendNormalCmd(int type);
}
