/*
 * Called back by a DoodleView auto check. When a new stroke exists, it clears that flag and picks
 * the next message for the owner's inputHandler.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class ConfirmListener implements DoodleView.AutoCheckCallback {

		final SignView owner;

		ConfirmListener(final SignView sv) {
			owner=sv;
		}

		@Override
		public void onAutoCheck() {
			if (owner.doodleView.hasNewStroke) {

				Message msg;
				owner.doodleView.hasNewStroke = false;
				// There is still room while neither the caret position nor the text length, each
				// divided by four characters per face, has reached requiredCount. Otherwise
				// message 4 is posted.
				if (!((owner.inputView.getInputPosition() / 4 >= owner.requiredCount) || (owner.inputView.getInputText()
						.length() / 4 >= owner.requiredCount))) {


					// With recognition enabled, message 6 sends the strokes to recognition.
					// Otherwise the captured bitmap goes straight in as message 1.
					if (owner.signConfig.isdistinguish
							&& BJCAAnySignOCRObj.getSingleton().PHONE_DIS) {
						msg = owner.inputHandler.obtainMessage();
						msg.what = 6;
						owner.inputHandler.sendMessage(msg);
					} else {
					 
						Bitmap bitmap = owner.captureBitmap();
						msg = owner.inputHandler.obtainMessage();
						msg.what = 1;
						msg.obj = bitmap;
						owner.inputHandler.sendMessage(msg);

					}
					

				} else {
					msg = owner.inputHandler.obtainMessage();
					msg.what = 4;
					owner.inputHandler.sendMessage(msg);
				}
			}

		}
	}
