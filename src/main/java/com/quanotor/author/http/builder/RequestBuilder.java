/*
 * Collects a url, an id and an optional body through chained setters. build() turns them into an
 * OkHttp Call on the shared default client. That Call is wrapped in a RequestCall which keeps this
 * builder, so the id travels with the call.
 */
package com.quanotor.author.http.builder;

import com.quanotor.author.http.HttpClient;
import com.quanotor.author.http.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 构建一个请求: 地址、请求 Id、可选的请求体(无请求体为 GET), build 后交给 HttpClient.enqueue2
 */
public class RequestBuilder
{
    private String url;
    private int id;
    private RequestBody body;

    public RequestBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    public RequestBuilder id(int id)
    {
        this.id = id;
        return this;
    }

    public RequestBuilder post(RequestBody body)
    {
        this.body = body;
        return this;
    }

    public int getId()
    {
        return id;
    }

    public RequestCall build()
    {
        Request.Builder builder = new Request.Builder().url(url);
        // Without a body the OkHttp builder stays on its default GET; setting one switches the
        // request to POST.
        if (body != null)
        {
            builder.post(body);
        }
        return new RequestCall(this, HttpClient.getDefault().getOkHttpClient().newCall(builder.build()));
    }
}
