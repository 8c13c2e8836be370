/*
 * Touch handler for the OK, pen/eraser and Cancel buttons of a SignView toolbar. On release, OK
 * with input confirms the owner, flushes the pad, notifies the listener and closes. The toggle
 * flips the owner's eraserMode together with the pad mode and shows the icon of the mode the next
 * tap would switch to. Cancel closes on release and, when a listener is set, flushes if a bitmap
 * buffer exists before calling onCancel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

class ToolbarTouchListener implements View.OnTouchListener {
	final SignView owner;
	final ImageButton okButton;
	final ConfigManager manager;
	final ImageButton penEraserButton;
	final ImageButton cancelButton;

	ToolbarTouchListener(SignView signView, ImageButton okButton,
			ConfigManager manager, ImageButton penEraserButton,
			ImageButton cancelButton) {
		owner = signView;
		this.okButton = okButton;
		this.manager = manager;
		this.penEraserButton = penEraserButton;
		this.cancelButton = cancelButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(okButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(manager.getOKP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(manager.getOK());
				// An empty pad leaves the toolbar open; only the drawable is restored.
				if (!owner.signPad.hasInput()) {
				} else {
					owner.confirmed = true;
					owner.signPad.flush();
					owner.hasResult = true;
					if (owner.confirmListener != null) {
						owner.confirmListener.onConfirm();
					}
					owner.close();
				}
			} else {
				return true;
			}
		} else if (v.equals(penEraserButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The pressed drawable shows the target mode: in eraser mode the pressed pen icon
				// appears, and in pen mode the pressed eraser icon.
				if (owner.eraserMode)
					v.setBackgroundDrawable(owner.configManager.getPenP());
				else
					v.setBackgroundDrawable(owner.configManager.getEraserP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Pad mode and flag change together, so eraserMode always matches the mode last
				// set on signPad by this toggle.
				if (owner.eraserMode) {
					v.setBackgroundDrawable(owner.configManager.getEraser());
					owner.signPad.setPenMode();
					owner.eraserMode = false;
				} else {
					v.setBackgroundDrawable(owner.configManager.getPen());
					owner.signPad.setEraserMode();
					owner.eraserMode = true;
				}
			} else {
				return true;
			}
		} else if (v.equals(cancelButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Cancel consumes every action, including moves, and only ACTION_UP closes.
				v.setBackgroundDrawable(manager.getCancelP());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(manager.getCancel());
				owner.close();
				if (owner.confirmListener != null) {
					if (manager.getBitmapBuffer() != null) {
						owner.signPad.flush();
					}
					owner.confirmListener.onCancel();
				}
			}
			return true;
		}

		// Reached for unrelated views and after ACTION_UP on OK or the toggle, which are reported
		// as not consumed.
		return false;
	}
}
