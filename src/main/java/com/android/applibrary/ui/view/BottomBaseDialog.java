/*
 * Shows a bottom-anchored dialog, full width and wrapping its height. It does not close on an
 * outside touch and always uses the AnimBottom window animation. The constructor's second argument
 * is the Dialog theme. Setting content posts a second pass that sets the view again, with the
 * display's pixel width and a height that matches its parent.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.applibrary.R;

/**
 * 宽度充满屏幕、在最下方显示的对话框
 */
public class BottomBaseDialog extends Dialog {
	public Context context;
 
	public BottomBaseDialog(Context context, int layout_style,int style) {
		super(context, layout_style);
		this.context = context;
		initWindowStyle(style);
	}

	private void initWindowStyle(int style) {
		android.view.WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM;
		localLayoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
		localLayoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
		setCanceledOnTouchOutside(false);
		getWindow().setAttributes(localLayoutParams);
		// Applied after setAttributes, so this animation is the one the window keeps.
		getWindow().setWindowAnimations(R.style.AnimBottom);
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		view.post(new Runnable() {
			
			@Override
			public void run() {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				int width =windowManager.getDefaultDisplay().getWidth();
				// Unlike BaseDialog, the height here is MATCH_PARENT, not WRAP_CONTENT. The
				// two-argument overload is not overridden, so this does not post again.
				BottomBaseDialog.this.setContentView(view, 
						new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});

	}

}
