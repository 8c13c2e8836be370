/*
 * Holds one request's parsed result and id; run() passes them to the listener's onSuccess, so
 * posting this through a handler moves delivery onto that handler's thread.
 */
package com.quanotor.author.http;

import com.quanotor.author.http.callback.ResponseListener;

/**
 * 在分发线程里把成功结果交给监听器
 */
class DeliverSuccessRunnable implements Runnable
{
    final HttpClient client;
    final ResponseListener listener;
    final Object response;
    final int requestId;

    DeliverSuccessRunnable(HttpClient client, ResponseListener listener, Object response, int requestId)
    {
        this.client = client;
        this.listener = listener;
        this.response = response;
        this.requestId = requestId;
    }

    @Override
    public void run()
    {
        listener.onSuccess(response, requestId);
    }
}
