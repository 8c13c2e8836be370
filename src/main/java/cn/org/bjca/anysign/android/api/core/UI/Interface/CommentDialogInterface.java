/*
 * Callback pair for the comment input dialog: confirm with a bitmap, or cancel.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/**
 * 批注输入框的回调
 */
public interface CommentDialogInterface {

    interface DialogCallback {
        void onConfirm(Bitmap comment);

        void onCancel();
    }
}
