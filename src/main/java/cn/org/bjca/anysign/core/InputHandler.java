/*
 * Main-thread dispatcher for the single-input signing activity, keyed by message.what. Message 1
 * inserts a captured segment bitmap into the editor as an image span, and 2 finds the spans around
 * a point count and passes them to resetLineIndex. Messages 3 to 5 show prompts, and 6 builds the
 * stroke track and starts a RecognitionThread. Each segment is stored as the four characters
 * "face" covered by one IndexedImageSpan, so an editor offset divided by 4 gives a segment index.
 * Each span's spanIndex must match its position, so a middle insert shifts the later indexes
 * before the new text goes in.
 */
package cn.org.bjca.anysign.core;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.GenUtil;
import cn.org.bjca.anysign.core.UI.IndexedImageSpan;

final class InputHandler extends Handler {

    /**
     * Package-visible so that RecognitionThread can reach the activity and its handler.
     */
    BJCAAnySignBjcaSingleInputApiNew activity;

    InputHandler(BJCAAnySignBjcaSingleInputApiNew activity) {
        super();
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void handleMessage(Message inputMsg) {

        if (inputMsg != null) {
            switch (inputMsg.what) {

                case 1: // 刷新图像的通知

                    // A new span key is recorded on the activity for every segment, whether it is
                    // inserted or appended.
                    String spanKey = activity.input.nextSpanKey();
                    activity.spanKeys.add(spanKey);
                    Bitmap bitmap = (Bitmap) inputMsg.obj; // message提取小结图像
                    IndexedImageSpan imgSpan = new IndexedImageSpan(activity.context, bitmap); // 将小结图像作为一个span
                    // The four placeholder characters give each segment a fixed width of 4 in the
                    // editor text.
                    SpannableString spanString = new SpannableString("face"); // 将小结图像作为一个span

                    // The aligned cursor, divided by 4, gives the segment index, while the raw
                    // selection start decides between inserting and appending.
                    int cursor = activity.editor.getAlignedCursor(); // 获取当前光标位置
                    int currentPosition = activity.editor.getSelectionStart(); // 获取当前光标位置

                    Editable editable = activity.editor.getEditableText();
                    // 当前光标位置处在文本中间，就在光标处插入
                    if (currentPosition >= 0 && currentPosition < activity.editor.length()) {
                        // Middle insert: a cursor at offset 8 gives index 2, so existing spans
                        // with index 2 or more move up to 3, 4 and so on, and the new span takes
                        // 2.
                        imgSpan.spanIndex = cursor / 4; // 将span索引置为计算结果
                        IndexedImageSpan[] imgSpans = editable.getSpans(0, editable.length(), IndexedImageSpan.class);
                        // Every span whose index is at or past the new index is moved up by one,
                        // whatever order getSpans returns them in, so the indexes stay contiguous.
                        for (int i = 0; i < imgSpans.length; i++) {
                            // 光标后面的span的索引全部++
                            if (imgSpans[i].spanIndex >= imgSpan.spanIndex) {
                                imgSpans[i].spanIndex++;
                            }
                        }
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside this
                        // segment's span.
                        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        activity.editor.insertText(cursor, spanString);
                        // Only the middle insert, which renumbered other spans, calls
                        // refreshSpans.
                        activity.refreshSpans();
                    } else { // 否则，尾部添加新span
                        // End or invalid cursor: after 3 segments the cursor sits at offset 12,
                        // giving index 3, one past the last existing span.
                        imgSpan.spanIndex = cursor / 4; // 将span索引置为计算结果
                        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        activity.editor.appendText(spanString);
                    }

                    // The pad is reset after either path so it is ready for the next segment.
                    activity.input.reset(); // 手写板恢复重新输入
                    break;

                case 2: // 刷新笔迹数据的通知
                    // obj must be an Integer here; any other type throws ClassCastException.
                    int pointNumber = (Integer) inputMsg.obj;

                    editable = activity.editor.getEditableText();
                    IndexedImageSpan[] imgSpans = editable.getSpans(0, editable.length(), IndexedImageSpan.class);

                    // 根据span的spanIndex升序排序
                    IndexedImageSpan temp;
                    // Sorts in place by swapping whenever a later span has a smaller index, so
                    // imgSpans[i] ends up holding the i-th smallest spanIndex.
                    for (int i = 0; i < imgSpans.length; i++) {
                        for (int j = i; j < imgSpans.length; j++) {
                            if (imgSpans[j].spanIndex < imgSpans[i].spanIndex) {
                                temp = imgSpans[i];
                                imgSpans[i] = imgSpans[j];
                                imgSpans[j] = temp;
                            }
                        }
                    }
                    // 对应的span位置
                    int k = pointNumber / 4;

                    // k is the segment boundary for pointNumber. k 0 passes only the first span, k
                    // equal to the span count passes only the last, and any other k passes the
                    // spans on each side. For example, pointNumber 8 with 3 spans gives k 2 and
                    // passes spans 1 and 2.
                    if (imgSpans.length != 0) {
                        if (k == 0) {
                            activity.resetLineIndex(null, imgSpans[0]);
                        } else {
                            if (k == imgSpans.length) {
                                activity.resetLineIndex(imgSpans[k - 1], null);
                            } else {
                                activity.resetLineIndex(imgSpans[k - 1], imgSpans[k]);
                            }
                        }
                    }

                    break;

                case 3: // 手写板无笔迹的通知
                    // The pad with no strokes is cleared before the prompt is shown.
                    activity.input.reset();
                    Toast.makeText(activity.context,
                            "请在输入框内输入", Toast.LENGTH_LONG).show();
                    break;

                case 4: // 输入书写完毕的通知

                    Toast.makeText(activity.context, "您已输入完毕", Toast.LENGTH_LONG).show();
                    activity.input.reset();
                    // The hint text is emptied once input is complete.
                    activity.hintView.setText("");
                    break;

                case 5: // 确认信息尚未输入完毕的通知

                    Toast.makeText(activity.context, "请您将确认信息输入完毕", Toast.LENGTH_LONG).show();
                    break;

                case 6: // 请求识别的通知
                    String str = "-1";
                    // 获取光标所在的字符位置
                    int choiceIndex = activity.editor.getAlignedCursor() / 4;

                    // 要识别的笔迹
                    StringBuilder trackBuffer = activity.input.getDigits();
                    // Appends four comma-separated trailer fields to the pad's digits: -1, 0, -1
                    // and -1. NetworkRecognitionThread builds the same layout.
                    trackBuffer.append(String.valueOf(str)).append(",");

                    trackBuffer.append(String.valueOf("0")).append(",");
                    trackBuffer.append(String.valueOf(str)).append(",").append(String.valueOf(-1));
                    if (trackBuffer.length() < 10) {
                        activity.handler.sendEmptyMessage(3);
                        break;
                    }
                    // 判断网络连接
                    if (!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(activity.context)) {
                        activity.handler.sendEmptyMessage(2);
                        break;
                    }

                    // 要识别的字符
                    String recognizeName = activity.inputText.subSequence(choiceIndex, choiceIndex + 1).toString();
                    // 识别字符不合法
                    if (GenUtil.format(recognizeName).equals("")) {
                        // A character that GenUtil.format reduces to an empty string is rejected
                        // with code 1.
                        activity.handler.sendEmptyMessage(1);
                        break;
                    }

                    // 请求识别
                    Thread recognizer = new RecognitionThread(this, trackBuffer, recognizeName);
                    recognizer.start();
                default:
                    break;
            }
            super.handleMessage(inputMsg);
        }
    }
}
