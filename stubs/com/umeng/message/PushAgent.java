// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message; no registry serves the SDK): a push service.
// register() answers through IUmengRegisterCallback with a device token made from the package name and a UUID
// kept for the process. Nothing arrives from outside: a message reaches the app only when a run or test hands
// one in through handInMessage (the SDK's message JSON), or a notification click through handInClick.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {
    private static final String PROCESS_ID = UUID.randomUUID().toString();
    private static PushAgent instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private boolean debugMode;
    private int notificationPlaySound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setNotificationPlaySound(int notificationPlaySound) {
        this.notificationPlaySound = notificationPlaySound;
    }

    /** Answers later on the main thread, as the SDK answers after its round trip. */
    public void register(final IUmengRegisterCallback callback) {
        final String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + PROCESS_ID).getBytes())
                .toString().replace("-", "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /** Hand-in for runs and tests: one pushed message, as the SDK delivers it (to the set service, else to the handler). */
    public void handInMessage(String messageJson) throws JSONException {
        if (pushIntentServiceClass != null) {
            context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", messageJson));
        } else {
            messageHandler.handleMessage(context, new UMessage(new JSONObject(messageJson)));
        }
    }

    /** Hand-in for runs and tests: the user taps the notification of this message. */
    public void handInClick(String messageJson) throws JSONException {
        notificationClickHandler.handleMessage(context, new UMessage(new JSONObject(messageJson)));
    }
}
