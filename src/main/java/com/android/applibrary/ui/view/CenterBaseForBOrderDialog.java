/*
 * Shows a dialog centred on screen that does not close on an outside touch. The window wraps its
 * content. Setting content posts a second pass that sets the view again with a fixed width of the
 * display width minus 60 dp, and a height that wraps its content. The constructor's second
 * argument is the Dialog theme.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.applibrary.utils.DisplayUtil;

/**
 * 居中显示的对话框，宽度为屏幕宽度减去60dp
 */
public class CenterBaseForBOrderDialog extends Dialog {
	public Context context;

	public CenterBaseForBOrderDialog(Context context, int layout_style,int style) {
		super(context, layout_style);
		this.context = context;
		initWindowStyle(style);
	}

	private void initWindowStyle(int style) {

		android.view.WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.CENTER;
		localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		setCanceledOnTouchOutside(false);
		getWindow().setAttributes(localLayoutParams);
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		view.post(new Runnable() {

			@Override
			public void run() {
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

				// Raw display width in pixels, read when the posted runnable runs rather than when
				// the dialog is built.
				int width = windowManager.getDefaultDisplay().getWidth();

				// For example, a 1080 px display at density 3 gives 1080 - 180 = 900 px of width.
				// Only the two-argument overload is called, so nothing is posted again.
				CenterBaseForBOrderDialog.this.setContentView(view,
						new ViewGroup.LayoutParams(width
								- DisplayUtil.dip2px(context, 60),
								ViewGroup.LayoutParams.WRAP_CONTENT));

			}
		});
	}

}
