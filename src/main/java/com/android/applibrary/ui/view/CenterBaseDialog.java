/*
 * Shows a dialog centred on screen that wraps its content in both directions and does not close on
 * an outside touch. The constructor's second argument is the Dialog theme. Setting content posts a
 * second pass that sets the same view again with WRAP_CONTENT layout parameters, so the view's own
 * layout parameters are replaced.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 居中显示、宽高自适应内容的对话框
 */
public class CenterBaseDialog extends Dialog {
    public Context context;

    public CenterBaseDialog(Context context, int layout_style, int style) {
        super(context, layout_style);
        this.context = context;
        initWindowStyle(style);
    }

    private void initWindowStyle(int style) {
        android.view.WindowManager.LayoutParams localLayoutParams = getWindow()
                .getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(false);
        // Gravity and size are set on a copy of the window attributes, so they only take effect
        // when written back here.
        getWindow().setAttributes(localLayoutParams);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        view.post(new Runnable() {

            @Override
            public void run() {
                // The two-argument overload is not overridden, so this runs once per
                // setContentView call and does not loop.
                CenterBaseDialog.this.setContentView(view,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
    }

}
