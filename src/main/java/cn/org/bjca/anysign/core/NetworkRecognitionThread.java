/*
 * Runs recognition for the dialog flow off the main thread. It appends the same -1, 0, -1, -1
 * trailer to the pad's digits and checks the network. It then calls BJCAAnySignOCRObj.recognition
 * with the configured signName and stores the returned code in activity.distinguishResult. It
 * posts 1 to dialogHandler for "0", 3 for any other code and 2 when there is no network.
 */
package cn.org.bjca.anysign.core;

final class NetworkRecognitionThread extends Thread {
    private DialogTouchListener owner;

    NetworkRecognitionThread(DialogTouchListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Locks on this thread object itself, so it excludes only other code that synchronizes on
        // the same instance.
        synchronized (this) {
            StringBuilder builder;
            builder = owner.activity.input.getDigits();
            builder.append(String.valueOf("-1")).append(",");
            builder.append(String.valueOf("0")).append(",");
            builder.append(String.valueOf("-1")).append(",").append(String.valueOf(-1));
            // 如果没有输入笔迹，直接返回错误码
            if (builder.length() < 10) {
                owner.activity.dialogHandler.sendEmptyMessage(3);
            } else if (!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(owner.activity.context)) {// 判断网络链接
                owner.activity.dialogHandler.sendEmptyMessage(2);
            } else {
                // 获取识别对象，发送识别请求
                BJCAAnySignOCRObj bjcaAnySignOCRObj = BJCAAnySignOCRObj.getSingleton();
                // The code is stored before the message is sent, because the handler reads
                // distinguishResult when it handles message 3.
                owner.activity.distinguishResult = bjcaAnySignOCRObj.recognition(builder, owner.activity.config.signName);

                // 发送识别结果的消息
                if (owner.activity.distinguishResult.equals("0")) {
                    // 识别成功
                    owner.activity.dialogHandler.sendEmptyMessage(1);
                } else { // 识别失败
                    owner.activity.dialogHandler.sendEmptyMessage(3);
                }
            }
        }
    }
}
