/*
 * Splits response handling into steps: validateResponse decides whether a response counts as
 * success, parseResponse extracts the object handed on, and subclasses implement onSuccess and
 * onFailure. DEFAULT implements both as no-ops for callers that ignore the outcome.
 */
package com.quanotor.author.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求结果监听器: 校验与解析在 OkHttp 的线程里, onSuccess/onFailure 由 CallbackDispatcher 分发到主线程
 */
public abstract class ResponseListener
{
    /**
     * 不关心结果时使用的监听器
     */
    public static final ResponseListener DEFAULT = new ResponseListener()
    {
        @Override
        public void onSuccess(Object response, int requestId)
        {
        }

        @Override
        public void onFailure(Call call, Exception e, int requestId)
        {
        }
    };

    /**
     * 响应是否有效, 默认 2xx 为有效
     */
    public boolean validateResponse(Response response, int requestId)
    {
        return response.isSuccessful();
    }

    /**
     * 从响应中取出内容, 默认为响应体文本
     */
    public Object parseResponse(Response response, int requestId) throws Exception
    {
        // string() reads the whole body into memory, and OkHttp allows that only once per
        // response.
        return response.body() == null ? null : response.body().string();
    }

    public abstract void onSuccess(Object response, int requestId);

    public abstract void onFailure(Call call, Exception e, int requestId);
}
