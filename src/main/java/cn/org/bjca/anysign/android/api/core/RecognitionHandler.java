/*
 * Handler that applies input events and recognition steps to the owning SignInputDialog on the
 * thread that created it. Code 1 inserts a pad bitmap as a four-character span at the cursor. Code
 * 2 finds the spans around a cursor position. Codes 3 to 5 show toasts. Code 6 packs stroke data
 * and starts a RecognitionThread, guarded by a five-second TimeoutTask. Code 7 handles that
 * timeout. Outcomes return through the owner's resultHandler.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.UI.SignPadView;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.util.Timer;

class RecognitionHandler extends Handler {

	final SignInputDialog owner;

	RecognitionHandler(SignInputDialog paramSignInputDialog) {
		this.owner = paramSignInputDialog;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (paramMessage != null) {
			int i = paramMessage.what;
			// 向光标处加入手写板
			switch (i) {
			case 1: {
				// Each glyph is the text "face" fully covered by a SignPadView span (0 to 4),
				// which is why positions are divided by 4 everywhere.
				SignPadView localSignPadView = new SignPadView(owner.context,
						(Bitmap) paramMessage.obj);
				SpannableString localSpannableString = new SpannableString(
						"face");
				int position = owner.inputEdit.getCursorIndex();
				int selectionStart = owner.inputEdit.getSelectionStart(); // 光标的位置
				Editable localEditable = owner.inputEdit.getEditableText(); // 用户已经输入的文本
				// Filling the last slot sets the completion prompt; for example, charCount 3 with
				// position 8 gives slot 2.
				if (position / 4 == owner.charCount - 1) {
					owner.promptText.setText("输入完成！");
				}
				// An unset cursor, or one at the end, appends. Otherwise the span is inserted at
				// the cursor and refreshInput is called. Both paths store the slot number in the
				// view's index.
				if ((selectionStart < 0) || (selectionStart >= owner.inputEdit.length())) {
					localSignPadView.index = (position / 4);
					localSpannableString.setSpan(localSignPadView, 0, 4, 33);
					owner.inputEdit.appendSpan(localSpannableString);
				} else {
					localSignPadView.index = (position / 4);
					SignPadView[] spans = (SignPadView[]) localEditable
							.getSpans(0, localEditable.length(),
									SignPadView.class);
					localSpannableString.setSpan(localSignPadView, 0, 4, 33);
					owner.inputEdit.insertSpan(position, localSpannableString);

					owner.refreshInput();

				}

				// Reset and cleared after every insertion so the next character starts on a blank
				// pad.
				owner.inputPad.reset();

				owner.inputPad.clear();
				
				break;
			}
			case 2: {
				// obj must be an Integer cursor position in text characters.
				int position = ((Integer) paramMessage.obj).intValue();
				Editable editable = owner.inputEdit.getEditableText();
				
				SignPadView spans[] = (SignPadView[]) editable
						.getSpans(0, editable.length(),
								SignPadView.class);
				// Sorts spans by ascending index with an exchange sort, so array order matches
				// slot order; for example, indexes [2,0,1] become [0,1,2].
				for (int j = 0; j < spans.length; j++)
					for (int k = j; k < spans.length; k++)
						if (spans[k].index < spans[j].index) {
							SignPadView temp = spans[j];
							spans[j] = spans[k];
							spans[k] = temp;
						}
				// Slot 0 has no previous span, and a slot equal to the span count has no next one.
				// For example, 3 spans and position 12 give previous spans[2] and next null. With
				// no spans, nothing is updated.
				int index = position / 4;
				if (spans.length == 0)
					break;
				if (index == 0) {
					SignPadView first = spans[0];
					owner.updateCursorSpans(null, first);
				} else if (index == spans.length) {
					SignPadView previous = spans[position / 4 - 1];
					owner.updateCursorSpans(previous, null);
				} else {
					SignPadView previous = spans[index - 1];
					SignPadView next = spans[index];
					owner.updateCursorSpans(previous, next);
				}
				break;
			}
			case 3:
				// Code 3 clears the rejected writing before the toast.
				owner.inputPad.clear();
				Toast.makeText(owner.context, "请在输入框内输入", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(owner.context, "您已输入完毕", Toast.LENGTH_LONG).show();
				owner.inputPad.clear();
				owner.statusText.setText("");
				break;
			case 5:
				Toast.makeText(owner.context, "请您将确认信息输入完毕", Toast.LENGTH_LONG).show();
				break;
			case 6: {
				// Appends a fixed terminating group to the StringBuilder returned by the pad's
				// getStrokeData, then checks for network and the expected character.
				int index = owner.inputEdit.getCursorIndex() / 4;
				StringBuilder strokeData = owner.inputPad.getStrokeData();
				strokeData.append("-1,");
				strokeData.append("0,");
				strokeData.append("-1").append(",");
				strokeData.append("-1");
				if (strokeData.length() < 10) {
					owner.resultHandler.sendEmptyMessage(3);
					break;
				}
				if (!BJCAAnySignOCRObj.getSingleton()
						.isNetworkAvailable(owner.context)) {
					// Result code 2 reports no network, and no thread or timer is started.
					owner.resultHandler.sendEmptyMessage(2);
					break;
				}
				// The expected character is copyText at the current slot. If GenUtil.format leaves
				// it empty, result code 1 accepts the writing without recognition.
				String character = owner.copyText.subSequence(
						index, index + 1).toString();
				if (GenUtil.format(character).equals("")) {
					owner.resultHandler.sendEmptyMessage(1);
				} else {

					// The timer starts before the thread. After 5000 ms the task calls
					// owner.onRecognitionTimeout on the timer's thread.
					owner.timeoutTimer = new Timer();

					owner.timeoutTimer.schedule(new TimeoutTask(this), 5000L);
					owner.recognitionThread = new RecognitionThread(this,
							strokeData, character);
					owner.recognitionThread.start();
				}
				break;
			}
			// 识别时网络超时
			case 7:
				// Runs only while a thread is recorded. It interrupts the thread, clears the pad
				// and sets timedOut, so ResultHandler drops a late code 1.
				if (owner.recognitionThread != null) {
					owner.recognitionThread.interrupt();
					owner.recognitionThread = null;
					owner.inputPad.clear();
					owner.timedOut = true;
					Toast.makeText(owner.context.getApplicationContext(),
							"网络超时，请重新抄写！", Toast.LENGTH_LONG).show();
				}
				// The timer is cancelled whether or not a thread was pending.
				owner.timeoutTimer.cancel();
				break;
			default:
				break;
			}
			super.handleMessage(paramMessage);
		}
	}
}
