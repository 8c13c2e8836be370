/*
 * Handles recognition outcomes for the owning dialog. Code 1 inserts the writing, or reports
 * completion, through inputHandler. Code 2 reports no network. Code 3 reports a failed or erroring
 * recognition. Codes 2 and 3 cancel the timeout timer and clear the pad. Code 1 also cancels the
 * timer, unless the result arrived after a timeout.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ResultHandler extends Handler {
	final SignInputDialog owner;

	ResultHandler(SignInputDialog paramSignInputDialog) {
		this.owner = paramSignInputDialog;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// 保存手写板签名
		switch (paramMessage.what) {
		case 1:
			// A result after a timeout is dropped once and the flag reset, because
			// RecognitionHandler code 7 has already cleared the pad.
			if (owner.timedOut) {

				owner.timedOut = false;

			} else { // 用户还可以输入

				if (owner.timeoutTimer != null)
					owner.timeoutTimer.cancel();
				
				owner.inputPad.autoCheckPending = false;
				// While slots remain, the pad bitmap goes to inputHandler as code 1; otherwise
				// code 4. For example, charCount 2 with cursor 8 gives 8/4 = 2, so code 4.
				if ((owner.inputEdit.getCursorIndex() / 4 < owner.charCount)
						&& (owner.inputEdit.getInputText().length() / 4 < owner.charCount)) {
					Bitmap localBitmap = owner.getPadBitmap();
					Message localMessage = owner.inputHandler.obtainMessage();
					localMessage.what = 1;
					localMessage.obj = localBitmap;
					owner.inputHandler.sendMessage(localMessage);
				} else {
					Message localMessage = owner.inputHandler.obtainMessage();
					localMessage.what = 4;
					owner.inputHandler.sendMessage(localMessage);
				}
			}
			break;
		case 2:
			if (owner.timeoutTimer != null)
				owner.timeoutTimer.cancel();
			Toast.makeText(owner.context.getApplicationContext(),
					"当前没有可用网络无法识别！", 1).show();
			owner.inputPad.clear();
			break;
		case 3:
			if (owner.timeoutTimer != null)
				owner.timeoutTimer.cancel();
			// A "-1" result without a timeout shows distinguishErrorText only when it is
			// non-empty. Any other result is only logged.
			if ((owner.recognitionResult.equals("-1"))
					&& (owner.timedOut != true)) {
				if (!owner.dialogAttribute.distinguishErrorText
						.equals("")) {

					Toast.makeText(owner.context.getApplicationContext(),
							owner.dialogAttribute.distinguishErrorText, 1).show();
				}

			} else {
				Log.e("distinguish error code:", owner.recognitionResult);
			}
			owner.inputPad.clear();
			// Cleared on every failure so a later result code 1 is not dropped.
			owner.timedOut = false;
		}
	}
}
