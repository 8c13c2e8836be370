/*
 * Routes touches on the confirm, cancel and delete buttons of the single-input signing view to the
 * owning BJCAAnySignBjcaSingleInputApiNew. Each button acts on ACTION_UP; the other actions are
 * consumed, except that the cancel button also consumes its DOWN. On release, confirm either shows
 * a toast, posts message 5 to the activity's messageHandler, or raises the confirming flags and
 * calls confirm(). Cancel clears input and notifies the confirm listener, and delete removes a
 * segment from the editor and resets the pad.
 */
package cn.org.bjca.anysign.core;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

final class ButtonTouchListener implements View.OnTouchListener {
    private final Button confirmButton;
    private BJCAAnySignBjcaSingleInputApiNew activity;
    private final Button cancelButton;
    private final ImageButton deleteButton;

    ButtonTouchListener(BJCAAnySignBjcaSingleInputApiNew activity, Button confirmButton, Button cancelButton, ImageButton deleteButton) {
        this.activity = activity;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.equals(confirmButton)) {// 点击确认按钮后确认签名
            if (event.getAction() != MotionEvent.ACTION_UP) {
                // 非up事件直接屏蔽
                return true;
            } else {
                // An empty editor or locked input blocks confirmation; returning false leaves the
                // UP event unconsumed.
                if (activity.editor.length() == 0 || activity.inputLocked) {
                    Toast.makeText(activity.context, "请输入签名信息", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (activity.editor.getEditableText().length() / 4 < activity.maxLength) {
                    // 通知外层：信息尚未输入完毕
                    Message inputMsg = activity.messageHandler.obtainMessage();
                    // Each segment occupies four characters in the editor, so length / 4 counts
                    // segments: with maxLength 5 and 3 segments (12 characters), 3 < 5, so message
                    // 5 reports that input is incomplete.
                    inputMsg.what = 5;
                    activity.messageHandler.sendMessage(inputMsg);
                    return false;
                } else {
                    // Both confirming flags are set before confirm() is called, and this path then
                    // falls through to return false.
                    activity.setConfirming(true);
                    activity.isConfirmed = true;
                    activity.confirm();
                }
            }
        } else if (v.equals(cancelButton)) {
            // DOWN does nothing but is still consumed by the return true below, so the button goes
            // on to receive the matching UP.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Input is cleared first; onCancel is called only when a confirm listener is
                // registered.
                activity.clearInput();
                if (activity.confirmListener != null) {
                    activity.confirmListener.onCancel();
                }
            }
            return true;
        } else if (v.equals(deleteButton)) { // 删除手写板上已写字符
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            } else {
                // 当前光标位置处在尾部，就删除最后一个字符
                if (activity.editor.getSelectionStart() == activity.editor.length()) {
                    // deleteSegment reports whether anything was removed, and the handwriting pad
                    // is reset only in that case.
                    if (activity.editor.deleteSegment()) {
                        activity.input.reset(); // 手写板恢复重新输入
                    }
                } else {
                    // 否则，删除当前光标所在的小结或选中的小结
                    if (activity.editor.deleteSegment()) {
                        activity.input.reset(); // 手写板恢复重新输入
                    }
                }
            }
        }
        return false;
    }
}
