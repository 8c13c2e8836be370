/*
 * Pairs a built OkHttp Call with the builder that produced it, so code holding the call can still
 * read the request id through getRequest().
 */
package com.quanotor.author.http.request;

import com.quanotor.author.http.builder.RequestBuilder;

import okhttp3.Call;

/**
 * 一个已构建的请求与它的 OkHttp Call
 */
public class RequestCall
{
    private final RequestBuilder request;
    private final Call call;

    public RequestCall(RequestBuilder request, Call call)
    {
        this.request = request;
        this.call = call;
    }

    public RequestBuilder getRequest()
    {
        return request;
    }

    public Call getCall()
    {
        return call;
    }
}
