/*
 * Callback that receives a payment activity's result as requestCode, resultCode and the returned
 * Intent.
 */
package com.android.applibrary.manager;

import android.content.Intent;

/**
 * 京东支付返回回调，实现该接口的activity方法必须为public
 */
public interface JDPayActivityResultCallbackListener {
    void onJDPayResultCallBack(int requestCode, int resultCode, Intent data);
}
