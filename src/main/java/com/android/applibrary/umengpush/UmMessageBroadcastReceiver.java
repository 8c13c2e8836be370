/*
 * Handles two broadcasts sent within this app: a pushed message's text, which it hands to the
 * listener held by LibListenerManager, and the push device token, which it re-sends under the
 * action "recevice.device.token" limited to this app's package.
 */
package com.android.applibrary.umengpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.utils.LogUtils;

/**
 * Description: receive our own broadcast,to deal with the message we receive
 */
public class UmMessageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This action is sent by UmengPushIntentService's handler; an empty text or no registered
        // listener drops the message silently.
        if ("com.umeng.message.push".equals(action)) {
            String message = intent.getStringExtra(UmengConstants.UMENG_MESSAGE_PUSH_KEY);
            LogUtils.i("um_message", "onReceive message : " + message);
            if (!TextUtils.isEmpty(message) && LibListenerManager.instance().getOnMessageBroadCastReceiveListener() != null) {
                LibListenerManager.instance().getOnMessageBroadCastReceiveListener().onMessageBroadCastRecevived(message);
            }
        } else if ("com.umeng.umeng.tokenrecive".equals(action)) {
            // This action is sent by UmPushManager's register callback once registration succeeds.
            String message = intent.getStringExtra(UmengConstants.UMENG_RECEVE_TOKEN_KEY);
            if (!TextUtils.isEmpty(message)) {
                LogUtils.i("um_message", "UmMessageBroadcastReceiver onUmDeviceTokenInited : " + message);
                Intent receiveUmTokenIntent = new Intent();
                receiveUmTokenIntent.putExtra(UmengConstants.UMENG_RECEVE_TOKEN_KEY,message);
                receiveUmTokenIntent.setAction("recevice.device.token");
                // Setting the package keeps the relayed token inside this app.
                receiveUmTokenIntent.setPackage(context.getPackageName());
                context.sendBroadcast(receiveUmTokenIntent);
            }

        }
    }

}
