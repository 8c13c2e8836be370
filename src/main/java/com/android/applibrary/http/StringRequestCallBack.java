/*
 * Callback pair that receives either the raw response body or an error text.
 */
package com.android.applibrary.http;

/**
 * 返回原始字符串的请求回调（主线程）
 */
public interface StringRequestCallBack {
    void onResponse(String response);

    void onErrorResponse(String error);
}
