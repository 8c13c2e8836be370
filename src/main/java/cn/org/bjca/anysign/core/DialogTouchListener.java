/*
 * Handles touches on the recognition dialog's recognize button, close area, close button and
 * cancel label, each mapped to an action on the owning BJCAAnySignBjcaSingleInputApiNew. When the
 * recognize button is released, the listener either confirms directly or, when
 * config.isdistinguish is set, shows a non-cancelable spinner and starts a
 * NetworkRecognitionThread. That thread reports back through the activity's dialogHandler. The
 * activity field is package-visible because the thread reads it through this listener.
 */
package cn.org.bjca.anysign.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

final class DialogTouchListener implements View.OnTouchListener {
    private final TextView recognizeButton;
    /**
     * Read by NetworkRecognitionThread through its owner reference.
     */
    BJCAAnySignBjcaSingleInputApiNew activity;
    private final Context context;
    private final RelativeLayout closeLayout;
    private final ImageButton closeButton;
    private final TextView cancelLabel;

    DialogTouchListener(BJCAAnySignBjcaSingleInputApiNew activity, TextView recognizeButton, Context context, RelativeLayout closeLayout, ImageButton closeButton, TextView cancelLabel) {
        this.activity = activity;
        this.recognizeButton = recognizeButton;
        this.context = context;
        this.closeLayout = closeLayout;
        this.closeButton = closeButton;
        this.cancelLabel = cancelLabel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.equals(recognizeButton)) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            } else {
                // Nothing has been written since the last reset, so the user is prompted and the
                // event is left unconsumed.
                if (!activity.input.inputChanged) {
                    Toast toast = Toast.makeText(context, "请输入签名信息", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return false;
                }
                if (activity.config.isdistinguish) {
                    // A new ProgressDialog is created for each recognition attempt and stored on
                    // the activity so that the handler receiving the outcome can close it.
                    activity.progressDialog = new ProgressDialog(activity.context);
                    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    activity.progressDialog.setMessage("请稍等。。。");
                    activity.progressDialog.setIndeterminate(false);
                    // 识别时返回键不起作用
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();

                    // 判断网络连接
                    if (!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(activity.context)) {
                        activity.dialogHandler.sendEmptyMessage(2);
                    } else {
                        // 网络线程开启
                        activity.networkThread = new NetworkRecognitionThread(DialogTouchListener.this);
                        activity.networkThread.start();
                    }
                } else {
                    activity.confirm();
                }
            }
        } else if (v.equals(closeLayout)) {
            // DOWN is consumed with no action so the matching UP arrives; on UP the pad is reset
            // before the dialog is dismissed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.input.reset();
                activity.dismiss();
            }
            return true;
        } else if (v.equals(closeButton)) {
            // Unlike the close area, the close button checks no action, so it resets and dismisses
            // on every touch event it receives.
            activity.input.reset();
            activity.dismiss();
            return true;
        } else if (v.equals(cancelLabel)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // cancel() is called only on UP.
                activity.cancel();
            }
            return true;
        }
        return false;
    }
}
