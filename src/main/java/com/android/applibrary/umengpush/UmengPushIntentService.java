/*
 * Receives push message bodies as JSON and parses each into a UMessage. The message text is then
 * passed to a Handler, whose handleMessage broadcasts it with action "com.umeng.message.push" to
 * this app's package for UmMessageBroadcastReceiver.
 */
package com.android.applibrary.umengpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.applibrary.utils.LogUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // the message body as json
            String message = intent.getStringExtra("body");
            // A missing or malformed body makes this throw, and the catch below only logs it, so
            // nothing is broadcast.
            UMessage msg = new UMessage(new JSONObject(message));
            Message osMessage = new Message();
            osMessage.obj = msg.text;
            // The Handler was built without a Looper argument, so handleMessage runs on the Looper
            // of the thread that created the service.
            handler.sendMessage(osMessage);
            LogUtils.i("um_message", "message=" + message);
            LogUtils.i("um_message", "custom=" + msg.custom);
            LogUtils.i("um_message", "title=" + msg.title);
            LogUtils.i("um_message", "text=" + msg.text);
        } catch (Exception e) {
            LogUtils.e("um_message", e.getMessage());
        }
    }

    // broadcasts the message text to UmMessageBroadcastReceiver
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = (String) msg.obj;
            // A push with empty text is still logged above but is never broadcast.
            if (!TextUtils.isEmpty(message)) {
                Intent intent = new Intent("com.umeng.message.push");
                intent.setPackage(getPackageName());
                intent.putExtra(UmengConstants.UMENG_MESSAGE_PUSH_KEY, message);
                sendBroadcast(intent);
            }
        }
    };
}
