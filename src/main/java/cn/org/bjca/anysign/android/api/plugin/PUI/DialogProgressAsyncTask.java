/*
 * AsyncTask base class that shows a non-cancelable ProgressDialog in onPreExecute and dismisses it
 * in onPostExecute; subclasses supply doInBackground.
 */
package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 执行期间显示一个进度框的后台任务
 */
public abstract class DialogProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final ProgressDialog dialog;

    public DialogProgressAsyncTask(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back cannot close the dialog, so it stays up until the task posts its result.
        dialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected void onPostExecute(Result result) {
        // The check avoids dismissing a dialog that is no longer showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
