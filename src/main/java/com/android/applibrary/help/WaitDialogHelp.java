/*
 * Shows and hides one shared WaitDialog for an activity. getInstance makes a new helper for the
 * given activity on every call, but waitDialog is static, so any helper can dismiss the dialog.
 * showDialog first dismisses the previous dialog, then shows a new one.
 */
package com.android.applibrary.help;

import android.app.Activity;

import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.utils.SystemUtils;

public class WaitDialogHelp {

    private static WaitDialogHelp ourInstance;

    public static WaitDialogHelp getInstance(Activity activity) {
        ourInstance = new WaitDialogHelp(activity);
        return ourInstance;
    }

    private static WaitDialog waitDialog;
    private Activity activity;

    private WaitDialogHelp(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        dismissDialog();
        waitDialog = new WaitDialog(activity);
        waitDialog.show();
    }


    public void dismissDialog() {
        try {
            // The reference is cleared only when the activity check passes and the dialog is
            // showing.
            if (!SystemUtils.isActivityDestory(activity)) {
                if (waitDialog != null) {
                    if (waitDialog.isShowing()) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
