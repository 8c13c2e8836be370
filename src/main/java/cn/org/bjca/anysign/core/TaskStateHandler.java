/*
 * Handles the outcomes of the dialog's network recognition on the main thread: 1 means success, 2
 * no network and 3 failure. Each of these cases cancels and clears the progress dialog. Success
 * finishes pad input and confirms, while failure and no-network show a toast and reset the pad.
 * Cases 1 and 3 also interrupt and drop networkThread if it is still alive, so that field must be
 * set whenever those messages arrive.
 */
package cn.org.bjca.anysign.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class TaskStateHandler extends Handler {

    private BJCAAnySignBjcaSingleInputApiNew activity;

    TaskStateHandler(BJCAAnySignBjcaSingleInputApiNew activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message networkMsg) {
        super.handleMessage(networkMsg);
        switch (networkMsg.what) {
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog = null;
                }

                // Pad input is finished before confirm() runs.
                activity.input.finishInput();
                if (activity.networkThread.isAlive()) {
                    activity.networkThread.interrupt();
                    activity.networkThread = null;
                }
                activity.confirm();
                break;
            case 3:
                // 编码为-1表示没识别出来
                if (activity.distinguishResult.equals("-1")) {
                    if (!activity.config.distinguishErrorText.equals("")) {
                        Toast.makeText(activity.context.getApplicationContext(), activity.config.distinguishErrorText, Toast.LENGTH_LONG).show();// 没识别出提醒显示
                    }
                } else {
                    Toast.makeText(activity.context.getApplicationContext(), activity.distinguishResult, Toast.LENGTH_LONG).show();
                }
                activity.input.reset();
                if (activity.networkThread.isAlive()) {
                    activity.networkThread.interrupt();
                    activity.networkThread = null;
                }

                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog = null;
                }
                break;

            case 2:
                Toast.makeText(activity.context.getApplicationContext(),
                        "当前没有可用网络无法识别！",
                        Toast.LENGTH_LONG).show();
                // No thread is interrupted here, because the no-network path posts this code
                // before any recognition request is sent.
                activity.input.reset();
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog = null;
                }

                break;
            default:
                break;
        }
    }
}
