/*
 * Reacts to recognition outcomes posted to the owner's resultHandler. Code 1 accepts the stroke:
 * it clears hasNewStroke and, while fewer than requiredCount four-character faces exist, sends the
 * captured bitmap to inputHandler as code 1, otherwise code 4. Code 2 shows a long toast and
 * clears the pad. Code 3 shows distinguishErrorText for result "-1" when that text is non-empty,
 * logs any other result, and clears the pad.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ResultMessageHandler extends Handler {

		final SignView owner;

		ResultMessageHandler(final SignView sv) {
			owner = sv;

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				Message msg1;
				owner.doodleView.hasNewStroke = false;
				if (!((owner.inputView.getInputPosition() / 4 >= owner.requiredCount) || (owner.inputView.getInputText().length() / 4 >= owner.requiredCount))) {

					Bitmap bitmap = owner.captureBitmap();

					msg1 = owner.inputHandler.obtainMessage();
					msg1.what = 1;
					msg1.obj = bitmap;
					owner.inputHandler.sendMessage(msg1);

				} else {
					msg1 = owner.inputHandler.obtainMessage();
					msg1.what = 4;
					owner.inputHandler.sendMessage(msg1);
				}
				break;
			case 2:
				Toast.makeText(owner.context.getApplicationContext(), "\u5f53\u524d\u6ca1\u6709\u53ef\u7528\u7f51\u7edc\u65e0\u6cd5\u8bc6\u522b\uff01", Toast.LENGTH_LONG).show();
				owner.doodleView.clear();
				break;
			case 3:
				if (owner.recognitionResult.equals("-1")) {

					if (!owner.signConfig.distinguishErrorText.equals("")) {
						Toast.makeText(owner.context.getApplicationContext(), owner.signConfig.distinguishErrorText, Toast.LENGTH_LONG).show();
					}

				} else {
					Log.e("distinguish error code:", owner.recognitionResult);

				}
				owner.doodleView.clear();
				break;

			}

		}

	}
