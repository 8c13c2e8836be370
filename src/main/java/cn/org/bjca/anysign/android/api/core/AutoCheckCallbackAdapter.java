/*
 * Turns the doodle pad's auto-check callback into one message for the owner's inputHandler. Code 6
 * starts online recognition when the dialog's distinguish attribute and the OCR singleton's
 * PHONE_DIS flag are both set. Code 1 sends the pad bitmap for direct insertion. Code 4 is sent
 * once every slot is filled.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class AutoCheckCallbackAdapter implements DoodleView.AutoCheckCallback {
	final SignInputDialog owner;

	AutoCheckCallbackAdapter(SignInputDialog paramSignInputDialog) {
		this.owner = paramSignInputDialog;
	}

	@Override
	public void onAutoCheck() {
		if (this.owner.inputPad.autoCheckPending) {
			// The pending flag is cleared before any message is posted, so a repeated callback
			// with no new writing posts nothing.
			this.owner.inputPad.autoCheckPending = false;
			// Each entered character takes four text characters, so dividing by 4 gives the slot.
			// For example, with charCount 3 and text length 12, 12/4 = 3 is not below 3, so code 4
			// is sent.
			if ((this.owner.inputEdit.getCursorIndex() / 4 < this.owner.charCount)
					&& (this.owner.inputEdit.getInputText().length() / 4 < this.owner.charCount)) {
				if ((this.owner.dialogAttribute.isdistinguish)
						&& (BJCAAnySignOCRObj.getSingleton().PHONE_DIS)) {
					Message localMessage = this.owner.inputHandler.obtainMessage();
					localMessage.what = 6;
					this.owner.inputHandler.sendMessage(localMessage);
				}
				else {

					Bitmap localBitmap = this.owner.getPadBitmap();
					Message localMessage = this.owner.inputHandler.obtainMessage();
					localMessage.what = 1;
					localMessage.obj = localBitmap;
					this.owner.inputHandler.sendMessage(localMessage);
				}
			} else {
				Message localMessage = this.owner.inputHandler.obtainMessage();
				localMessage.what = 4;
				this.owner.inputHandler.sendMessage(localMessage);
			}
		}
	}
}
