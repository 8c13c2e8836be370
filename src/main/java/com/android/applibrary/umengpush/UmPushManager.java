package com.android.applibrary.umengpush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.applibrary.R;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ToastUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * Description: the manager for Um push service
 */

public class UmPushManager {

    // log tag
    protected static final String TAG = UmPushManager.class.getSimpleName();
    // um push agent
    private PushAgent mPushAgent;
    /**
     * Created on the thread that constructs the manager, so that thread needs a Looper.
     */
    public Handler handler = new Handler();
    // instance for UmManager
    private static UmPushManager umPushManager;
    // device token
    private String deviceId = "";
    // the key for SharedPreference to store device token
    private String UMENG_DEVICE_ID_KEY = "umeng_device_id_key";
    private Context mContext;

    /**
     * Registration starts before the message handlers are set, so mPushAgent must be assigned in
     * initPushAgent before initUmengMessageParams runs.
     */
    private UmPushManager(Context context) {
        mContext = context;
        initPushAgent(context);
        initUmengMessageParams();
    }

    /**
     * Only the first call creates the manager; later contexts are ignored. instance() returns null
     * until this has run.
     */
    public synchronized static void init(Context context) {
        if (umPushManager == null) {
            umPushManager = new UmPushManager(context);
        }
    }

    public static UmPushManager instance() {
        return umPushManager;
    }

    /**
     * init the um message push
     */
    private void initPushAgent(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDebugMode(false);
        // The field must be set here because initUmengMessageParams uses it right after this
        // method returns.
        this.mPushAgent = mPushAgent;
        // set whether the push service should play sound or not
        mPushAgent.setNotificationPlaySound(1);
        // Registration finishes asynchronously, and its result reaches mRegisterCallback, not this
        // method.
        mPushAgent.register(mRegisterCallback);
        mPushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
    }

    /**
     * this is a callback which  method implements logic for register success or failure
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        /**
         * stores the registration id and broadcasts it when the register succeeds
         * @param registrationId the registration id for application
         */
        @Override
        public void onSuccess(String registrationId) {

            // The token is also saved to preferences so getDeviceId can return it after a restart,
            // before registration calls back again.
            deviceId = registrationId;
            LogUtils.i("um_message", "mRegisterCallback deviceId = " + deviceId);

            PreferencesUtils.putString(mContext, UMENG_DEVICE_ID_KEY, deviceId);
            // The token is sent to UmMessageBroadcastReceiver, which re-broadcasts it under the
            // app-facing action.
            Intent intent = new Intent("com.umeng.umeng.tokenrecive");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(UmengConstants.UMENG_RECEVE_TOKEN_KEY, deviceId);
            mContext.sendBroadcast(intent);
        }

        /**if the device register failure this method will run
         * @param registrationCode the error code for the failure
         * @param registrationMessage the message for the failure
         */
        @Override
        public void onFailure(String registrationCode, String registrationMessage) {
        }
    };

    /**
     * set the message handler and the notification click handler of the push agent
     */
    public void initUmengMessageParams() {

        //umeng message push
        UmengMessageHandler mUmengMessageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The Handler is bound to the calling thread's Looper, and that thread must have
                // one for the toast to be posted.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        boolean isClickOrDismissed = true;
                        // The flag is always true, so every custom message is tracked as a click
                        // and the dismiss branch never runs.
                        if (isClickOrDismissed) {
                            // 自定义消息的点击统计
                            UTrack.getInstance(context).trackMsgClick(msg);
                        } else {
                            // 自定义消息的忽略统计
                            UTrack.getInstance(context).trackMsgDismissed(msg);
                        }
                        ToastUtils.show(context, msg.custom, Toast.LENGTH_LONG);
                    }
                });
            }

            /**
             * the method provide the custom notification
             */
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                // Only builder_id 1 uses the custom layout; every other id gets the SDK's default
                // notification.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        // getNotification() is the older name for build() and returns the same
                        // Notification.
                        return builder.getNotification();
                    default:
                        //default Deal with default notification constructing
                        return super.getNotification(context, msg);
                }
            }
        };
        //set UmengMessageHandler
        mPushAgent.setMessageHandler(mUmengMessageHandler);
        //the custom action for click the message
        UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //return the bubble toast message
                ToastUtils.show(context, msg.custom, Toast.LENGTH_LONG);
            }
        };
        //set UmengNotificationClickHandler
        mPushAgent.setNotificationClickHandler(umengNotificationClickHandler);
    }

    /**
     * Returns the in-memory token when set, otherwise the stored one, which may be empty before
     * the first successful registration.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PreferencesUtils.getString(mContext, UMENG_DEVICE_ID_KEY);
        }
        return deviceId;
    }
}
