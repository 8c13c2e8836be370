/*
 * Wraps an OkHttpClient behind a lazily created singleton and routes each call's outcome to a
 * ResponseListener through CallbackDispatcher. A caller builds a RequestCall and passes it to
 * enqueue2. The ResponseCallback attached there calls back into deliverSuccess or deliverFailure,
 * which hand a runnable to the dispatcher.
 */
package com.quanotor.author.http;

import com.quanotor.author.http.builder.RequestBuilder;
import com.quanotor.author.http.callback.ResponseListener;
import com.quanotor.author.http.dispatch.CallbackDispatcher;
import com.quanotor.author.http.request.RequestCall;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 *Http 工具封装
 */
public class HttpClient
{
    private OkHttpClient okHttpClient;

    private CallbackDispatcher dispatcher;

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile HttpClient instance = null;

    /**
     *创建一个Http
     */
    public HttpClient(OkHttpClient client)
    {

        // A null client falls back to a default OkHttpClient.
        if (client == null)
        {
            okHttpClient = new OkHttpClient();
        } else
            {
            okHttpClient = client;
        }
        dispatcher = CallbackDispatcher.getInstance();

    }

    /**
     *默认的Http 工具单例
     */
    public static HttpClient getDefault()
    {


        return getInstance(null);
    }

    /**
     *Http 工具单例
     */
    public static HttpClient getInstance(OkHttpClient client)
    {

        // Only the first call's client is used; later calls return the existing instance and
        // ignore their argument. For example, getDefault after getInstance(custom) still returns
        // the custom-backed instance.
        if (instance == null)
        {
            synchronized (HttpClient.class)
            {
                if (instance == null)
                {
                    instance = new HttpClient(client);
                }
            }
        }
        return instance;
    }

    /**
     *构建请求
     */
    public static RequestBuilder createBuilder()
    {

        return new RequestBuilder();
    }

    /**
     * 请求发送request,并通过listener 返回
     *
     * @param request  请求体
     * @param listener 结果监听器
     */
    public void enqueue2(RequestCall request, ResponseListener listener)
    {

        // Substituting DEFAULT means ResponseCallback can call validateResponse and parseResponse
        // without a null check.
        if (listener == null)
            listener = ResponseListener.DEFAULT;

        // The id is read now and carried by the callback, so every delivered result is tagged with
        // the request it belongs to.
        final int requestId = request.getRequest().getId();

        request.getCall().enqueue(new ResponseCallback(this, listener, requestId));
    }

    /**
     * 请求失败分发
     *
     * @param call      失败的请求
     * @param exception 失败原因
     * @param listener  相应监听器
     * @param requestId 相应的请求Id
     */
    public void deliverFailure( final Call call,final Exception exception, final ResponseListener listener, final int requestId)
    {
        // A null listener drops the result with no delivery; enqueue2 never passes one.
        if (listener != null)
        {
            dispatcher.execute(new DeliverFailureRunnable(this,listener,call,exception,requestId));
        }
    }

    /**
     * 请求成功分发
     *
     * @param o         从 response 中获取的内容
     * @param listener  相应监听器
     * @param requestId 相应的请求Id
     */
    public void deliverSuccess(final Object o, final ResponseListener listener, final int requestId)
    {
        if (listener != null){

            dispatcher.execute(new DeliverSuccessRunnable(this,listener,o,requestId));
        }
    }

    public OkHttpClient getOkHttpClient()
    {
        return okHttpClient;
    }



}
