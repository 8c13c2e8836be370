/*
 * Single-method callback; implementers receive the message content as one string.
 */
package com.android.applibrary.umengpush;

/**
 * 友盟自定义消息广播回调
 */
public interface OnMessageBroadCastReceiveListener {
    void onMessageBroadCastRecevived(String message);
}
