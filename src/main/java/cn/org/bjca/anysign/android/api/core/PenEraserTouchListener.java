/*
 * Touch listener for OK, pen/eraser toggle and cancel buttons on a writing view. Backgrounds come
 * from the ConfigManager on ACTION_DOWN and ACTION_UP. The toggle switches writingView between pen
 * and eraser and keeps the owner's eraserMode flag in step. OK confirms only a signed view, and
 * cancel closes the dialog and notifies the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

class PenEraserTouchListener implements View.OnTouchListener {
	final SignInputDialog owner;
	final ImageButton okButton;
	final ConfigManager config;
	final ImageButton penButton;
	final ImageButton cancelButton;

	PenEraserTouchListener(SignInputDialog paramSignInputDialog,
			ImageButton paramOkButton, ConfigManager paramConfig,
			ImageButton paramPenButton, ImageButton paramCancelButton) {
		this.owner = paramSignInputDialog;
		this.okButton = paramOkButton;
		this.config = paramConfig;
		this.penButton = paramPenButton;
		this.cancelButton = paramCancelButton;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramView.equals(this.okButton)) {
			if (paramMotionEvent.getAction() == 0) {
				paramView.setBackgroundDrawable(this.config.getOKP());
				return true;
			}
			if (paramMotionEvent.getAction() != 1)
				return true;
			paramView.setBackgroundDrawable(this.config.getOK());
			// Unsigned writing ignores the tap. Otherwise the order is: finish(), the confirmed
			// flags, onConfirm, closeDialog.
			if (this.owner.writingView.isSigned()) {
				this.owner.confirmClicked = true;
				this.owner.writingView.finish();
				this.owner.confirmed = true;
				if (this.owner.signListener != null)
					this.owner.signListener.onConfirm();
				this.owner.closeDialog();
			}
		}else if (paramView.equals(this.penButton)) {
			if (paramMotionEvent.getAction() == 0) {
				// The pressed image previews the tool a release would select: the pen in eraser
				// mode, the eraser otherwise.
				if (this.owner.eraserMode) {
					paramView.setBackgroundDrawable(this.owner.configManager
							.getPenP());
				}else 
					paramView.setBackgroundDrawable(this.owner.configManager
							.getEraserP());
				return true;
			}
			// Only ACTION_UP toggles; other actions are consumed.
			if (paramMotionEvent.getAction() != 1)
				return true;
			// eraserMode must flip together with writingView's tool. For example, starting in pen
			// mode (false), a release calls useEraser, shows the pen image so the button offers
			// the pen next, and sets the flag to true.
			if (this.owner.eraserMode) {
					paramView.setBackgroundDrawable(this.owner.configManager
							.getEraser());
					this.owner.writingView.usePen();
					this.owner.eraserMode = false;
				}
				else {
					paramView.setBackgroundDrawable(this.owner.configManager
							.getPen());

					this.owner.writingView.useEraser();
					this.owner.eraserMode = true;
				} 
		}else if (paramView.equals(this.cancelButton)) {
			if (paramMotionEvent.getAction() == 0) {
				paramView.setBackgroundDrawable(this.config.getCancelP());
				return true;
			}
			if (paramMotionEvent.getAction() == 1) {
				paramView.setBackgroundDrawable(this.config.getCancel());
				// The dialog closes first. finish() runs only with a listener and a non-null
				// bitmap buffer, and then onCancel is called.
				this.owner.closeDialog();
				if (this.owner.signListener != null) {
					if (this.config.getBitmapBuffer() != null)
						this.owner.writingView.finish();
					this.owner.signListener.onCancel();
				} 
			}
			return true;
		}
		// Reached after OK and toggle releases and for views not handled above.
		return false;
	}
}
