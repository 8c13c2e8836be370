/*
 * Touch listener for a writing pad's OK and cancel buttons, swapping pressed and normal drawables
 * from the ConfigManager. OK confirms a signed writingView, but when the distinguish attribute and
 * the OCR singleton's PAD_DIS are both on, the writing must also be recognized. Cancel closes the
 * dialog and notifies the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class PadConfirmTouchListener implements View.OnTouchListener {
	final SignInputDialog owner;
	final ImageButton okButton;
	final ConfigManager config;
	final ImageButton cancelButton;

	PadConfirmTouchListener(SignInputDialog paramSignInputDialog,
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
			if (paramMotionEvent.getAction() == 0) {
				paramView.setBackgroundDrawable(this.config.getOKP());
				return true;
			}
			if (paramMotionEvent.getAction() != 1)
				return true;
			paramView.setBackgroundDrawable(this.config.getOK());
			// With pad distinguishing on, unrecognized writing blocks the confirm and returns
			// false; the normal image has already been restored.
			if ((this.owner.dialogAttribute.isdistinguish)
					&& (BJCAAnySignOCRObj.getSingleton().PAD_DIS)
					&& (!this.owner.writingView.isRecognized()))
				return false;
			// The order on confirm is: confirmClicked, writingView.finish(), confirmed, onConfirm,
			// and closeDialog last.
			if (this.owner.writingView.isSigned()) {
				this.owner.confirmClicked = true;
				this.owner.writingView.finish();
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
				// Closes before onCancel. finish() is called only when a listener exists and the
				// config has a bitmap buffer.
				this.owner.closeDialog();
				if (this.owner.signListener != null) {
					if (this.config.getBitmapBuffer() != null)
						this.owner.writingView.finish();
					this.owner.signListener.onCancel();
				}
			}
			return true;
		}
		// Reached after an OK release and for other views.
		return false;
	}
}
