/*
 * Routes touches on a SignView's ok, cancel and delete buttons, swapping each button between
 * pressed and normal backgrounds from the owner's configManager on down and up. Releasing ok does
 * one of two things, depending on the owner's input view, doodle view and confirm flag: it posts
 * message 5 to the owner's inputHandler, or it marks the owner confirmed, notifies the listener
 * and closes it. Releasing cancel closes the owner and then notifies. Releasing delete removes a
 * face from the input view and clears the doodle view when one was removed. All state read or
 * written lives on the owner.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class ButtonTouchListener implements View.OnTouchListener {

		final SignView owner;
		final ImageButton   deleteButton;
		 final ImageButton   okButton;
		 final ImageButton   cancelButton;

		ButtonTouchListener(final SignView sv,final ImageButton okb,final ImageButton cb,final ImageButton db) {
			owner = sv;
			okButton = okb;
			cancelButton = cb;
		    deleteButton = db;
		}

		@Override
		@SuppressWarnings("deprecation")
		public boolean onTouch(View v, MotionEvent event) {
			if (v.equals(okButton)) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(owner.configManager.getOKP());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(owner.configManager.getOK());
					// 要检验是否有字符串
					if (owner.inputView.length() == 0) {

					}  else if(owner.doodleView.isWriting) {
						
						
					} else if (owner.confirmPressed) {

					} else {
						// 判断是否输入完毕
						if (owner.inputView.getEditableText().length() / 4 < owner.requiredCount) {

							// Each entered face takes four characters, so length/4 counts faces.
							// For example, with requiredCount 3 and a length of 8, 8/4 = 2 is
							// short, so message 5 is posted instead of confirming.
							Message msg = owner.inputHandler.obtainMessage();
							msg.what = 5;
							owner.inputHandler.sendMessage(msg);

						} else  {
							// confirmPressed is set first, so a later ok release takes the empty
							// confirmPressed branch above and cannot confirm twice.
							owner.confirmPressed = true;

							owner.confirmed = true;

							if (owner.listener != null) {
								owner.listener.onConfirm();
							}
							owner.close();
						}

					}
					return false;

				}
				return true;

			} else if (v.equals(cancelButton)) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(owner.configManager.getCancelP());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					v.setBackgroundDrawable(owner.configManager.getCancel());
					owner.close();
					if (owner.listener != null) {
						owner.listener.onCancel();
					}
				}
				return true;

			} else if (v.equals(deleteButton)) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(owner.configManager.getDeleteP());
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(owner.configManager.getDelete());
					if (owner.inputView.getSelectionStart() == owner.inputView.length()) {
						// 删除签名
						if (owner.inputView.deleteFace()) {
							owner.doodleView.clear();

						}

					} else {
						// 删除签名
						if (owner.inputView.deleteFace()) {
							owner.doodleView.clear();
						}

					}
				} else {
					return true;
				}

			}
			return false;
		}
	}
