/*
 * Handles OK, cancel and delete touches in the character-input dialog. On ACTION_DOWN each button
 * shows its pressed image from the owner's configManager, and on ACTION_UP its normal image, then
 * it acts. OK confirms only once all charCount slots hold entries. Cancel closes the dialog and
 * notifies the listener. Delete calls inputEdit.deleteSpan and clears the pad when that reports
 * success.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class InputButtonTouchListener implements View.OnTouchListener {

	final SignInputDialog owner;
	final ImageButton okButton;
	final ImageButton cancelButton;
	final ImageButton deleteButton;

	InputButtonTouchListener(SignInputDialog paramSignInputDialog,
			ImageButton paramOkButton, ImageButton paramCancelButton,
			ImageButton paramDeleteButton) {
		this.owner = paramSignInputDialog;
		this.okButton = paramOkButton;
		this.cancelButton = paramCancelButton;
		this.deleteButton = paramDeleteButton;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramView.equals(this.okButton)) {
			if (paramMotionEvent.getAction() == 0) {
				paramView.setBackgroundDrawable(this.owner.configManager
						.getOKP());
				return true;
			}
			if (paramMotionEvent.getAction() != 1)
				return true;
				
			paramView.setBackgroundDrawable(this.owner.configManager
						.getOK());
			// Empty input ends the tap with false and no action, after the image has been reset.
			if (owner.inputEdit.length() == 0) {
				return false;
			}
			// A stroke still in progress, or an earlier confirm, blocks the tap; confirmClicked
			// prevents a second onConfirm.
			if ((owner.inputPad.isWriting) || (owner.confirmClicked)) {
				return false;
			}
			// With four characters per entry, length 8 and charCount 3 gives 2 < 3, so code 5 goes
			// to inputHandler instead of confirming.
			if (owner.inputEdit.getEditableText().length() / 4 < owner.charCount) {
				Message localMessage = owner.inputHandler.obtainMessage();
				localMessage.what = 5;
				owner.inputHandler.sendMessage(localMessage);
			}
			else {
				// Both flags are set before onConfirm, and closeDialog runs last.
				owner.confirmClicked = true;
				owner.confirmed = true;
				if (owner.signListener != null) {
					owner.signListener.onConfirm();
				}
				owner.closeDialog();
			}		
		}else if (paramView.equals(this.cancelButton)) {
			if (paramMotionEvent.getAction() == 0) {
				paramView.setBackgroundDrawable(this.owner.configManager
						.getCancelP());
				return true;
			}

			if (paramMotionEvent.getAction() == 1) {
				paramView.setBackgroundDrawable(this.owner.configManager
					.getCancel());
				// The dialog is closed first, then onCancel is called if a listener exists. No
				// writing view is finished on this path.
				this.owner.closeDialog();

				if (this.owner.signListener != null)
					this.owner.signListener.onCancel();
			}
			return true;
		} else {
			if ((paramView.equals(this.deleteButton))) {
			if (paramMotionEvent.getAction() == 0) {
				paramView.setBackgroundDrawable(this.owner.configManager
						.getDeleteP());
				return true;
			}
			if (paramMotionEvent.getAction() != 1)
				return true;
			paramView.setBackgroundDrawable(this.owner.configManager
					.getDelete());
			// In both branches, cursor at the end or inside the text, the pad is cleared only when
			// deleteSpan returns true.
			if (this.owner.inputEdit.getSelectionStart() == this.owner.inputEdit
					.length()) {
				if (this.owner.inputEdit.deleteSpan())
					this.owner.inputPad.clear();
			} else if (this.owner.inputEdit.deleteSpan())
				this.owner.inputPad.clear();
		}
	}
	// Reached after OK and delete releases and for unhandled views, returning false.
	return false;
}
}
