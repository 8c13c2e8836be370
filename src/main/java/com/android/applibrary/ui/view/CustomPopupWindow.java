/*
 * Extends PopupWindow so that dismiss first calls an optional OnPopupWindowDismiss callback, then
 * closes the window. isDissmissing stays true for 180 ms after that, so callers can tell the
 * window was just closed.
 */
package com.android.applibrary.ui.view;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 继承自PopupWindow
 * 
 */

public class CustomPopupWindow extends PopupWindow {
	private boolean isDissmissing = false;

	public CustomPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	@Override
	public void dismiss() {
		isDissmissing = true;
		// The callback runs before super.dismiss, while the window is still showing.
		if (onPopupWindowDismiss != null) {
			onPopupWindowDismiss.onDismiss();
		}
		super.dismiss();
		// A Handler created without a Looper binds to the calling thread's looper. dismiss must
		// therefore be called on a thread that has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isDissmissing = false;
			}
		}, 180);
	}

	public interface OnPopupWindowDismiss {
		public void onDismiss();
	}

	private OnPopupWindowDismiss onPopupWindowDismiss;

	public OnPopupWindowDismiss getOnPopupWindowDismiss() {
		return onPopupWindowDismiss;
	}

	public void setOnPopupWindowDismiss(
			OnPopupWindowDismiss onPopupWindowDismiss) {
		this.onPopupWindowDismiss = onPopupWindowDismiss;
	}

	public boolean isDissmissing() {
		return isDissmissing;
	}

	public void setDissmissing(boolean isDissmissing) {
		this.isDissmissing = isDissmissing;
	}

}
