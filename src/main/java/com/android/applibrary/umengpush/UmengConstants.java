package com.android.applibrary.umengpush;

/**
 * Description: constants for um service
 */
public class UmengConstants {
    // to receive device token
    public static final String UMENG_RECEVE_TOKEN_KEY = "UMENG_RECEVE_TOKEN_KEY";
    /**
     * Extra key shared by UmengPushIntentService and UmMessageBroadcastReceiver for the pushed
     * message text.
     */
    public static final String UMENG_MESSAGE_PUSH_KEY = "UMENG_MESSAGE_PUSH_KEY";
    // 推送服务的指令常量
    public static final int UPDATE_LOCAL_NOTIFICATION = 1;//更新
    public static final int CREATE_LOCAL_NOTIFICATION = 2;//创建
    public static final int ADD_LOCAL_NOTIFICATION = 3;//添加
    public static final int CLEAR_LOCAL_NOTIFICATION = 4;//清楚
    public static final int DELETE_LOCAL_NOTIFICATION = 5;//删除
}
