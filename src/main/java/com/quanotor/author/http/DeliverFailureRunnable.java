/*
 * Bundles one failed request's call, exception and id, so that whatever thread runs this runnable
 * is the thread on which the listener's onFailure receives them.
 */
package com.quanotor.author.http;

import com.quanotor.author.http.callback.ResponseListener;

import okhttp3.Call;

/**
 * 在分发线程里把失败原因交给监听器
 */
class DeliverFailureRunnable implements Runnable
{
    final HttpClient client;
    final ResponseListener listener;
    final Call call;
    final Exception exception;
    final int requestId;

    DeliverFailureRunnable(HttpClient client, ResponseListener listener, Call call, Exception exception, int requestId)
    {
        this.client = client;
        this.listener = listener;
        this.call = call;
        this.exception = exception;
        this.requestId = requestId;
    }

    @Override
    public void run()
    {
        listener.onFailure(call, exception, requestId);
    }
}
