/*
 * Handles recognition outcome messages for the activity: 1 means success, 2 means no network and 3
 * means failure. On success it checks whether the editor is full and either posts message 4 or
 * captures the pad as a bitmap and posts it as message 1 to messageHandler for insertion. Cases 2
 * and 3 show feedback and then reach the pad reset at the end.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class DistinguishResultHandler extends Handler {
    private BJCAAnySignBjcaSingleInputApiNew activity;

    DistinguishResultHandler(BJCAAnySignBjcaSingleInputApiNew activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message dialogMsg) {
        super.handleMessage(dialogMsg);
        switch (dialogMsg.what) {
            case 1: // 识别成功，生成小结图像
                activity.input.inputChanged = false;
                // The editor is full when either the cursor's segment index or the segment count
                // reaches maxLength. For example, maxLength 4 with 16 characters gives 16 / 4 = 4,
                // so message 4 is sent instead of a new segment.
                if (activity.editor.getAlignedCursor() / 4 >= activity.maxLength
                        || activity.editor.getBuffer().length() / 4 >= activity.maxLength) {
                    Message inputMsg = activity.messageHandler.obtainMessage();
                    inputMsg.what = 4;
                    activity.messageHandler.sendMessage(inputMsg);
                    // Both success paths return early, skipping the input.reset() at the end.
                    return;
                }
                Bitmap bitmap = activity.captureSignature();
                Message inputMsg = activity.messageHandler.obtainMessage();
                inputMsg.what = 1;
                inputMsg.obj = bitmap;
                activity.messageHandler.sendMessage(inputMsg);
                return;
            case 2:
                Toast.makeText(activity.context.getApplicationContext(),
                        "当前没有可用网络无法识别！",
                        Toast.LENGTH_LONG).show();
                break;

            case 3: // 识别失败
                // "-1" shows the configured error text only when that text is non-empty; any other
                // code is only logged.
                if (activity.distinguishResult.equals("-1")) {
                    if (!activity.config.distinguishErrorText.equals("")) {
                        Toast.makeText(activity.context.getApplicationContext(), activity.config.distinguishErrorText, Toast.LENGTH_LONG).show();// 没识别出提醒显示
                    }
                } else {
                    Log.e("distinguish error code:", activity.distinguishResult);
                }
                break;

            // Unknown codes also return before the reset.
            default:
                return;
        }
        activity.input.reset();
    }
}
