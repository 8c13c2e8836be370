// Stand-in for the Umeng push SDK's notification click handler (no registry serves the SDK): "go_custom"
// goes to dealWithCustomAction, anything else opens the app. Clicks come only through PushAgent.handInClick.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.AFTER_OPEN_GO_CUSTOM.equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
