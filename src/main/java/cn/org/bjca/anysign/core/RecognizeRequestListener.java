/*
 * Called by SignatureInput when the pad requests recognition. It acts only if the input changed
 * since the last request, and it clears that flag first so each set of strokes is handled once. If
 * the editor is already full it posts message 4. Otherwise it posts 6 to run recognition when both
 * the config and the OCR object allow it, or captures the pad and posts it as message 1 for direct
 * insertion.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.core.UI.SignatureInput;

final class RecognizeRequestListener implements SignatureInput.InputListener {

    private BJCAAnySignBjcaSingleInputApiNew activity;

    RecognizeRequestListener(BJCAAnySignBjcaSingleInputApiNew activity) {
        this.activity = activity;
    }

    /**
     * 手写板输入变化后，请求识别或直接生成小结图像
     */
    @Override
    public final void onRecognizeRequested() {
        if (activity.input.inputChanged) {
            activity.input.inputChanged = false;


            // Same fullness test as the other handlers: either the segment count or the cursor's
            // segment index reaching maxLength. For example, 5 segments of 4 characters with
            // maxLength 5 counts as full.
            if (activity.editor.getAlignedCursor() / 4 >= activity.maxLength
                    || activity.editor.getBuffer().length() / 4 >= activity.maxLength) {
                // 通知外层：输入完毕
                Message inputMsg = activity.messageHandler.obtainMessage();
                inputMsg.what = 4;
                activity.messageHandler.sendMessage(inputMsg);
                return;
            }

            // Recognition is requested only when both the config flag and the OCR singleton's
            // PHONE_DIS are true.
            if (activity.config.isdistinguish && BJCAAnySignOCRObj.getSingleton().PHONE_DIS) {
                // 发送识别请求的消息
                Message inputMsg = activity.messageHandler.obtainMessage();
                inputMsg.what = 6;
                activity.messageHandler.sendMessage(inputMsg);
            } else {
                Bitmap bitmap = activity.captureSignature();
                Message inputMsg = activity.messageHandler.obtainMessage();
                inputMsg.what = 1;
                inputMsg.obj = bitmap;
                activity.messageHandler.sendMessage(inputMsg);
            }
        }

    }
}
