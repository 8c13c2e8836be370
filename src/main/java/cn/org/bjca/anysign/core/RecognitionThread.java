/*
 * Background worker started by InputHandler for message 6. It sends the stroke track and the
 * target character to the OCR singleton and stores the returned code in distinguishResult. It
 * posts 1 to activity.handler when the code is "0" and 3 otherwise.
 */
package cn.org.bjca.anysign.core;

final class RecognitionThread extends Thread {

    private final StringBuilder builder;

    private final String character;

    private InputHandler handler;

    RecognitionThread(InputHandler handler, StringBuilder builder, String character) {
        super();
        this.handler = handler;
        this.builder = builder;
        this.character = character;
    }

    @Override
    public final void run() {
        // 获取识别对象，发送识别请求
        BJCAAnySignOCRObj bjcaAnySignOCRObj = BJCAAnySignOCRObj.getSingleton();
        // Recognition runs on this thread rather than the handler's; the code is stored before
        // posting because the receiver reads it for message 3.
        handler.activity.distinguishResult = bjcaAnySignOCRObj.recognition(builder, character);

        // 发送识别结果的消息
        if (handler.activity.distinguishResult.equals("0")) {
            // 识别成功
            handler.activity.handler.sendEmptyMessage(1);
        } else { // 识别失败
            handler.activity.handler.sendEmptyMessage(3);
        }
    }
}
