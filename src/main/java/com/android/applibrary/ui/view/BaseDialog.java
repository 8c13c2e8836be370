/*
 * Shows a dialog pinned to the bottom of the screen, full width and wrapping its height. The
 * dialog closes on a touch outside it. The second constructor argument is the Dialog theme, and
 * the third is the window animation style. After the content is set, a posted pass sets it again
 * with the display's pixel width.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 宽度充满屏幕、在最下方显示的对话框
 */
public class BaseDialog extends Dialog {
	public Context context;
 
	public BaseDialog(Context context, int layout_style,int style) {
		super(context, layout_style);
		this.context = context;
		// Must run after super, because getWindow is used to change the gravity, size and
		// animation attributes.
		initWindowStyle(style);
		
	}

	private void initWindowStyle(int style) {
		android.view.WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM;
		localLayoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
		localLayoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
		setCanceledOnTouchOutside(true);
		localLayoutParams.windowAnimations =style;
		getWindow().setAttributes(localLayoutParams);
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		// Runs on the view's next message-loop pass. The two-argument setContentView is not
		// overridden here, so this call does not post again.
		view.post(new Runnable() {
			
			@Override
			public void run() {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				int width =windowManager.getDefaultDisplay().getWidth();
				BaseDialog.this.setContentView(view, 
						new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
				
			}
		});

	}

}
