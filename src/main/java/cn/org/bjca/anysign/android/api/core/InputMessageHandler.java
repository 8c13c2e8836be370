/*
 * Applies message codes posted to the owner's inputHandler to the SignView's input, doodle and
 * prompt views. Code 1 wraps a captured bitmap in a SignPadView span over the four-character text
 * "face" and inserts or appends it. Code 2 deletes the face around a given position. Codes 3 to 5
 * show toasts. Code 6 builds a stroke-point string and starts RecognitionThread2, whose outcome
 * arrives on the owner's resultHandler. Because each face spans exactly four characters, a
 * character position divided by four is a face index.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.UI.SignPadView;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class InputMessageHandler extends Handler {

    /*message.what  1  :添加text文字
     *             2  :删除text文字
     *             3  ：请在输入框内输入的提示
     *             4  :已输入完毕
     *             5  :请输入完毕的提示
     *             6  :先识别板子上的字，识别通过后再添加*/

	   final SignView owner;


    InputMessageHandler(final SignView sv)
    {
    	owner = sv;
       
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            SpannableString spannableString ;
            SignPadView dv ;
            int currentInputLocation, startLine;
            switch (msg.what) {
                case 1:
                    dv = new SignPadView(owner.context, (Bitmap) msg.obj);
                    spannableString = new SpannableString("face");
                    currentInputLocation = owner.inputView.getInputPosition();
                    startLine = owner.inputView.getSelectionStart();
                    Editable editable = owner.inputView.getEditableText();
                    // This fires when the face being inserted is the last one required. For
                    // example, position 8 with requiredCount 3 gives 8/4 == 2, so the prompt text
                    // is replaced.
                    if (currentInputLocation / 4 == owner.requiredCount - 1) {
                        owner.promptView.setText("\u8f93\u5165\u5b8c\u6210\uff01");
                    }
                    // A caret strictly inside the text means a mid-text insertion. A caret at the
                    // end, or a negative selection, appends the face instead.
                    if (startLine >= 0 && startLine < owner.inputView.length()) {
                        dv.index = currentInputLocation / 4;
                        SignPadView[] dvs = editable.getSpans(0, editable.length(),
                                SignPadView.class);
                        // Spans at or after the insertion index shift up by one so indexes stay
                        // dense, whatever order getSpans returns them in.
                        for (int i = 0; i < dvs.length; i++) {
                            if (dvs[i].index >= dv.index) {
                                dvs[i].index++;
                            }
                        }
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span on these four characters only,
                        // so text inserted at its edges does not extend it.
                        spannableString.setSpan(dv, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        owner.inputView.insertFace(currentInputLocation, spannableString);
                        owner.updateSelection();

                    } else {
                        dv.index = currentInputLocation / 4;
                        spannableString.setSpan(dv, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        owner.inputView.appendFace(spannableString);
                    }
                    // The doodle pad is finished and cleared only after its bitmap has been taken
                    // into the text.
                    owner.doodleView.finishInput();
                    owner.doodleView.clear();
                    break;
                case 2:
                    int i, j;
                    // msg.obj must be a boxed Integer holding a character position.
                    currentInputLocation = (Integer) msg.obj;
                    editable = owner.inputView.getEditableText();
                    SignPadView[] dvs = editable.getSpans(0, editable.length(),
                            SignPadView.class);
                    SignPadView tmp;
                    // Sorts the spans in place by their index field, so dvs[k] is the face with
                    // index k regardless of the order getSpans returned.
                    for (i = 0; i < dvs.length; i++) {
                        for (j = i; j < dvs.length; j++) {
                            if (dvs[j].index < dvs[i].index) {
                                tmp = dvs[i];
                                dvs[i] = dvs[j];
                                dvs[j] = tmp;
                            }
                        }
                    }
                    if (dvs.length != 0) {
                        // position/4 picks the faces around the caret. A value of 0 deletes before
                        // the first face, dvs.length deletes after the last, and, for example,
                        // position 8 deletes between dvs[1] and dvs[2].
                        if (currentInputLocation / 4 == 0) {
                            owner.deleteBetween(null, dvs[0]);
                        } else if (currentInputLocation / 4 == dvs.length) {
                            owner.deleteBetween(dvs[currentInputLocation / 4 - 1], null);
                        } else {
                            owner.deleteBetween(dvs[currentInputLocation/4-1], dvs[currentInputLocation/4 ]);
                        }
                    }
                    break;
                case 3:
                    owner.doodleView.clear();
                    Toast.makeText(owner.context, "\u8bf7\u5728\u8f93\u5165\u6846\u5185\u8f93\u5165", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 4:
                    Toast.makeText(owner.context, "\u60a8\u5df2\u8f93\u5165\u5b8c\u6bd5", Toast.LENGTH_LONG)
                            .show();
                    owner.doodleView.clear();
                    owner.resultView.setText("");
                    break;
                case 5:
                    Toast.makeText(owner.context, "\u8bf7\u60a8\u5c06\u786e\u8ba4\u4fe1\u606f\u8f93\u5165\u5b8c\u6bd5", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 6:
                    currentInputLocation = owner.inputView.getInputPosition();
                    currentInputLocation = currentInputLocation / 4;

                    StringBuilder sb = owner.doodleView.getTrackPoints();
                    // A fixed -1,0,-1,-1 group is appended after the tracked points before they
                    // are sent.
                    sb.append("-1,").append("0,");
                    sb.append("-1").append(",").append("-1");
                    if (sb.length() < 10) {
                        owner.resultHandler.sendEmptyMessage(3);
                    } else if(!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(owner.context)){
                        owner.resultHandler.sendEmptyMessage(2);
                    } else {

                        // The expected character at this face index is what recognition compares
                        // against. expectedText must be longer than the index, or subSequence
                        // throws.
                        String strindex = owner.expectedText.subSequence(
                                currentInputLocation, currentInputLocation + 1)
                                .toString();
                        // If GenUtil.format reduces the character to an empty string, recognition
                        // is skipped and code 1 inserts the face directly.
                        if (GenUtil.format(strindex).equals("")) {
                            owner.resultHandler.sendEmptyMessage(1);
                        } else {
                            // Recognition runs on its own thread and reports back through
                            // resultHandler.
                            new RecognitionThread2(this, sb, strindex).start();
                        }

                    }
                    break;

            }
            super.handleMessage(msg);

        }
    }
}
