/*
 * Shows a blocking wait indicator on a transparent window that neither cancelling nor touching
 * outside can close; the back key only hides it, leaving the instance ready to be shown again.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.applibrary.R;

/**
 *消息提示框 
 *
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context, R.style.progress_dialog);
        initialize();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void initialize() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.wait_dialog_layout);
        // setLayoutDirection exists from API level 17, so older devices skip this step; forcing
        // left-to-right keeps the indicator's layout the same in right-to-left locales.
        if (Build.VERSION.SDK_INT >= 17) {
            android.widget.ProgressBar pbWait = (android.widget.ProgressBar) findViewById(R.id.pb_wait);
            pbWait.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键只隐藏等待框
            hide();
            // Returning true consumes the key, so the default back handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
