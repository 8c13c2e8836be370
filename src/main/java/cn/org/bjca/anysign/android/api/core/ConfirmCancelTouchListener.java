/*
 * Touch listener for a signature dialog's OK and cancel buttons. On press and release it swaps
 * each button's background between the ConfigManager's pressed and normal drawables. On release it
 * confirms a signed signatureView, or closes the dialog and cancels. Events on these buttons are
 * consumed; any other view gets false.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

class ConfirmCancelTouchListener implements View.OnTouchListener {
	final SignInputDialog owner;
	final ImageButton okButton;
	final ConfigManager config;
	final ImageButton cancelButton;

	ConfirmCancelTouchListener(SignInputDialog paramSignInputDialog,
			ImageButton paramOkButton, ConfigManager paramConfig,
			ImageButton paramCancelButton) {
		this.owner = paramSignInputDialog;
		this.okButton = paramOkButton;
		this.config = paramConfig;
		this.cancelButton = paramCancelButton;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramView.equals(this.okButton)) {
			// Action 0 is MotionEvent.ACTION_DOWN. Returning true here is needed to receive the
			// matching up event.
			if (paramMotionEvent.getAction() == 0) {
				paramView.setBackgroundDrawable(this.config
						.getOKP());
				return true;
			}
			// Any action other than ACTION_UP (1), such as a move, is consumed with no effect.
			if (paramMotionEvent.getAction() != 1)
				return true;

			paramView.setBackgroundDrawable(this.config
					.getOK());
			// An unsigned view only restores the image. When signed, the order is: confirmClicked,
			// finish(), confirmed, onConfirm, and closeDialog last.
			if (this.owner.signatureView.isSigned()) {
				this.owner.confirmClicked = true;
				this.owner.signatureView.finish();
				this.owner.confirmed = true;
				if (this.owner.signListener != null)
					this.owner.signListener.onConfirm();
				this.owner.closeDialog();				
			}
		}else if (paramView.equals(this.cancelButton)) {
			if (paramMotionEvent.getAction() == 0) {
				paramView.setBackgroundDrawable(this.config
						.getCancelP());
				return true;
			}
			if (paramMotionEvent.getAction() == 1) {
				paramView.setBackgroundDrawable(this.config
						.getCancel());
				// The dialog closes before onCancel. writingView.finish() runs only when a
				// listener exists and the config holds a bitmap buffer.
				this.owner.closeDialog();
				if (this.owner.signListener != null) {
					if (this.config.getBitmapBuffer() != null)
						this.owner.writingView.finish();
					this.owner.signListener.onCancel();
				}
			}
			return true;
		}
		return false;
	}
}
