/*
 * Adapts OkHttp's callback to the listener. Network failures, cancellations, rejected responses
 * and parse errors all go to deliverFailure; only a successfully parsed result goes to
 * deliverSuccess.
 */
package com.quanotor.author.http;

import com.quanotor.author.http.callback.ResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 将 OkHttp 的结果通过 HttpClient 分发给监听器
 */
class ResponseCallback implements Callback
{
    final HttpClient client;
    final ResponseListener listener;
    final int requestId;

    ResponseCallback(HttpClient client, ResponseListener listener, int requestId)
    {
        this.client = client;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        client.deliverFailure(call,e, listener, requestId);
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        // A cancelled call can still reach onResponse, so cancellation is checked first and
        // reported as a failure before the listener sees the response.
        if (call.isCanceled())
        {
            client.deliverFailure(call, new IOException("Canceled!"), listener, requestId);
        } else if (!listener.validateResponse(response, requestId))
        {
            // For example, a 500 response rejected by validateResponse fails with the message
            // "request failed , reponse's code is : 500".
            client.deliverFailure(call, new IOException("request failed , reponse's code is : " + response.code()), listener, requestId);
        } else
            {
            try
            {
                Object o = listener.parseResponse(response, requestId);
                client.deliverSuccess(o, listener, requestId);
            } catch (Exception e)
                {
                // Exceptions from parseResponse are delivered as failures instead of escaping into
                // OkHttp's callback thread.
                client.deliverFailure(call,e, listener, requestId);
            }
        }
    }

}
