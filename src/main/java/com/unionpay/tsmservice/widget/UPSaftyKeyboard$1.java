/*
 * Routes handler messages to the keyboard's listeners: code 0 reports show, code 1 reports hide
 * and then calls access$12600 on the keyboard, and code 2 reports an editor change.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    UPSaftyKeyboard$1(UPSaftyKeyboard this$0) {
        keyboard = this$0;
    }

    final UPSaftyKeyboard keyboard;

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (keyboard.showListener != null) {
                    keyboard.showListener.onShow();
                }
                return true;
            case 1:
                if (keyboard.hideListener != null) {
                    keyboard.hideListener.onHide();
                }
                UPSaftyKeyboard.access$12600(keyboard);
                return true;
            case 2:
                if (keyboard.editorChangeListener != null) {
                    // The editor id from arg1 is stored only when a change listener is registered.
                    keyboard.currentEditorId = message.arg1;
                    keyboard.editorChangeListener.onEditorChanged(keyboard.currentEditorId);
                }
                return true;
            default:
                // Returning false lets the Handler run its own handleMessage for other codes.
                return false;
        }
    }
}
