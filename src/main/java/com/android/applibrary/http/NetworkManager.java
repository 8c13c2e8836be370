/*
 * Central client for the server API, built on Volley. Every typed call goes through withToken,
 * which may first fetch a signature token. rewriteHost and send then set the timeout, turn off
 * caching and queue the request. Replies are parsed with Gson into the caller's BaseResponse
 * subclass and passed to deliver, which may toast the message and notify listeners before calling
 * back. Network and parse failures go through handleNetworkError. Per-URL sets silence timeout
 * toasts or error logs. A process-wide CookieHandler keeps cookies only for URLs registered by
 * doPostForCookie.
 */
package com.android.applibrary.http;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.android.applibrary.R;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NullDataResponseExceptioin;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageCutType;
import com.android.volley.toolbox.ImageFileCacheManager;
import com.android.volley.toolbox.VolleyController;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络请求入口：经Volley发送RequestFactory生成的请求，需要时先取动态token，
 * 用Gson把 {status, message, isShow, success, data} 解析成调用方给的类，在主线程回调。
 */
public class NetworkManager {

    /**
     * status为该值表示请求成功
     */
    private static final String STATUS_SUCCESS = "1";
    /**
     * 可覆盖接口地址的配置项（与UrlConstants读取的一致）
     */
    private static final String BASE_URL_KEY = "base_url";

    /**
     * Single instance created by init; instance() returns null until init has run.
     */
    private static NetworkManager networkManager;

    private final Context context;
    private final Gson gson = new Gson();
    /**
     * Kept free of duplicates by addScrollExculteUrl and handed out as the live list, not a copy.
     */
    private final ArrayList<String> scrollExculteUrls = new ArrayList<>();
    private final Set<String> timeOutNotNoticeUrls = new HashSet<>();
    private final Set<String> exceptNetworkErrorLogsUrls = new HashSet<>();
    private final Set<String> exceptedStatus = new HashSet<>();
    private final Set<String> needPutEmptyParams = new HashSet<>();
    /**
     * Holds host-rewritten URLs. The cookie policy compares the full request URI string against
     * this set and refuses cookies from any other URL.
     */
    private final Set<String> cookieUrls = new HashSet<>();
    /**
     * Copy-on-write so listeners can be added or removed while deliver or handleNetworkError is
     * iterating.
     */
    private final List<OnNetworkErrorListener> onNetworkErrorListeners = new CopyOnWriteArrayList<>();
    /**
     * Replacement host for API URLs; null or empty leaves URLs unchanged.
     */
    private String newHost;

    public interface OnNetworkErrorListener {
        /**
         * 网络错误（超时、无连接、无法解析的返回）
         */
        void onNetWorkError(RequestSettings requestSettings);

        /**
         * 服务器返回了失败状态
         */
        void onReturnFaild();
    }

    /**
     * 动态token接口（verifyTokenUrl）的返回，data里是要带回请求参数的签名值
     */
    private static class SignTokenResponse extends BaseResponse {
        SignToken data;
    }

    /**
     * Both values are copied into the request parameters before the real request is sent.
     */
    private static class SignToken {
        String signValue;
        String signRandom;
    }

    private NetworkManager(Context context) {
        this.context = context;
        // 只保存doPostForCookie请求返回的cookie，之后同一站点的请求都会带上
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, new CookiePolicy() {
                @Override
                public boolean shouldAccept(URI uri, HttpCookie cookie) {
                    // Locked on the same set that doPostForCookie adds to, since cookie storage
                    // may run on another thread.
                    synchronized (cookieUrls) {
                        return cookieUrls.contains(uri.toString());
                    }
                }
            }));
        }
    }

    public static synchronized void init(Context context) {
        if (networkManager == null) {
            // RequestFactory is initialised first because every request is built through it. The
            // application context is stored, not the one passed in.
            RequestFactory.init(context);
            networkManager = new NetworkManager(context.getApplicationContext());
        }
    }

    public static NetworkManager instance() {
        return networkManager;
    }

    public <T extends BaseResponse> void doPost(final BaseRequestParams params, final String url, final Class<? extends BaseResponse> cls,
                                                final ResultCallBack<T> callBack) {
        withToken(params, cls, callBack, new Runnable() {
            @Override
            public void run() {
                // The original url, not realUrl, goes to the listeners, so the per-URL sets and
                // logs match the address callers registered.
                String realUrl = rewriteHost(url);
                send(RequestFactory.instance().createPostRequest(realUrl, params, responseListener(url, params, cls, callBack),
                        errorListener(url, params, callBack)), params);
            }
        });
    }

    /**
     * 同doPost，并保存该接口返回的会话cookie（登录、短信验证码）
     */
    public <T extends BaseResponse> void doPostForCookie(final BaseRequestParams params, final String url, final Class<? extends BaseResponse> cls,
                                                         final ResultCallBack<T> callBack) {
        synchronized (cookieUrls) {
            // The rewritten URL is stored because the cookie policy sees the URL actually
            // requested. It is added before the request is sent and is not removed anywhere in
            // this class.
            cookieUrls.add(rewriteHost(url));
        }
        doPost(params, url, cls, callBack);
    }

    /**
     * 上传图片：files的每一项作为一个image/jpeg文件部分
     */
    public <T extends BaseResponse> void doMutilPostImageRequest(final String url, final BaseRequestParams params, final HashMap<String, byte[]> files,
                                                                 final Class<? extends BaseResponse> cls, final ResultCallBack<T> callBack) {
        withToken(params, cls, callBack, new Runnable() {
            @Override
            public void run() {
                // Each entry of files becomes one file part. Building the multipart body is left
                // to RequestFactory.
                send(RequestFactory.instance().createMultiPostRequest(rewriteHost(url), files, params,
                        responseListener(url, params, cls, callBack), errorListener(url, params, callBack)), params);
            }
        });
    }

    public void doPostStringRequest(BaseRequestParams params, String url, final StringRequestCallBack callBack) {
        // No token step and no Gson parsing: the raw body goes to onResponse, but errors still
        // pass through handleNetworkError.
        send(RequestFactory.instance().createPostRequest(rewriteHost(url), params, stringListener(callBack),
                stringErrorListener(url, params, callBack)), params);
    }

    /**
     * 原样GET（第三方地址，不换host），返回原始字符串
     */
    public void doGetStringRequest(String url, final StringRequestCallBack callBack) {
        // With null params, send and handleNetworkError fall back to a default RequestSettings.
        send(RequestFactory.instance().createGetRequest(url, null, stringListener(callBack),
                stringErrorListener(url, null, callBack)), null);
    }

    public boolean isSucess(BaseResponse response) {
        // Only a status of exactly "1" counts as success, and a null response is a failure.
        return response != null && STATUS_SUCCESS.equals(response.getStatus());
    }

    public <T> T loadJsonString(String json, Class<T> cls) {
        try {
            // Gson returns null for empty input. Malformed JSON is logged and also yields null, so
            // callers cannot tell the two apart.
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            LogUtils.e("NetworkManager", "loadJsonString " + e.getMessage());
            return null;
        }
    }

    public <T> T loadUmPushJsonString(String json, Class<T> cls) {
        return loadJsonString(json, cls);
    }

    /**
     * 是否为JSON对象
     */
    public boolean isVaildJsonData(String json) {
        if (Utils.isEmpty(json)) {
            return false;
        }
        try {
            // Only a top-level object passes; a JSON array or primitive returns false.
            return JsonParser.parseString(json).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 解析assets里的JSON文件
     */
    public <T> T loadLocalJsonData(String assetFileName, Class<T> cls) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetFileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The asset is read fully into memory and decoded as UTF-8 before parsing.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return loadJsonString(outputStream.toString("UTF-8"), cls);
        } catch (IOException e) {
            // A missing asset lands here and yields null. JSON errors are handled inside
            // loadJsonString.
            LogUtils.e("NetworkManager", "loadLocalJsonData " + e.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public void loadImage(String url, int defaultImageResId, int errorImageResId, ImageView imageView, ImageCutType imageCutType) {
        ImageFileCacheManager.loadImage(context, url, imageView, defaultImageResId, errorImageResId, imageCutType);
    }

    public void loadImageForFile(String url, ImageView imageView, int defaultImageResId, int errorImageResId, ImageCutType imageCutType) {
        // Makes the same call with the same arguments as loadImage; only the parameter order of
        // the signature differs.
        ImageFileCacheManager.loadImage(context, url, imageView, defaultImageResId, errorImageResId, imageCutType);
    }

    /**
     * 按width x height裁剪，RADIUS时圆角半径为radius
     */
    public void loadImageForFile(String url, ImageView imageView, int defaultImageResId, int errorImageResId, int width, int height,
                                 int radius, ImageCutType imageCutType) {
        ImageFileCacheManager.loadImage(context, url, imageView, defaultImageResId, errorImageResId, width, height, radius, imageCutType);
    }

    public void removeCacheImage(String url) {
        // Null or empty URLs are ignored.
        if (!Utils.isEmpty(url)) {
            VolleyController.getInstance(context).removeImageCache(url);
        }
    }

    /**
     * 轮询接口：日志限频
     */
    public void addScrollExculteUrl(String url) {
        if (!scrollExculteUrls.contains(url)) {
            scrollExculteUrls.add(url);
        }
    }

    public ArrayList<String> getScrollExculteurls() {
        return scrollExculteUrls;
    }

    /**
     * 超时不提示的接口
     */
    public void addTimeOutNotNoticeUrl(String url) {
        timeOutNotNoticeUrls.add(url);
    }

    /**
     * 不记录网络错误日志的接口
     */
    public void addExceptNetworkErrorLogsUrl(String url) {
        exceptNetworkErrorLogsUrls.add(url);
    }

    /**
     * message里带这些错误码时不弹出默认提示，由调用方处理
     */
    public void addExceptedStatus(String status) {
        exceptedStatus.add(status);
    }

    /**
     * 值为空也要上传（传空串）的参数名
     */
    public void addNeedPutEmptyParams(String paramName) {
        needPutEmptyParams.add(paramName);
    }

    public boolean isShouldUploadEmptyParams(String paramName) {
        return needPutEmptyParams.contains(paramName);
    }

    public void setOnNetworkErrorListener(OnNetworkErrorListener listener) {
        // Null is ignored, and a listener already present is not added twice, so each is notified
        // once per event.
        if (listener != null && !onNetworkErrorListeners.contains(listener)) {
            onNetworkErrorListeners.add(listener);
        }
    }

    public void removeNetworkErrorListener(OnNetworkErrorListener listener) {
        onNetworkErrorListeners.remove(listener);
    }

    /**
     * 之后的接口请求发往该host（可带端口）；配置了base_url时以配置为准
     */
    public void setNewHost(String host) {
        this.newHost = host;
    }

    private String rewriteHost(String url) {
        if (Utils.isEmpty(newHost) || Utils.isEmpty(url)
                || !Utils.isEmpty(PreferencesUtils.getString(context, BASE_URL_KEY))) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Strings without a scheme or authority, such as relative paths, are returned as given.
        if (Utils.isEmpty(uri.getScheme()) || Utils.isEmpty(uri.getEncodedAuthority())) {
            return url;
        }
        return uri.buildUpon().encodedAuthority(newHost).build().toString();
    }

    /**
     * 参数带verifyTokenUrl时先请求动态token，写入signValue/signRandom后再发送
     */
    private <T extends BaseResponse> void withToken(final BaseRequestParams params, final Class<? extends BaseResponse> cls,
                                                    final ResultCallBack<T> callBack, final Runnable sendRequest) {
        // When the global switch is off, params are null or there is no verifyTokenUrl, the real
        // request goes out directly.
        if (!BaseConstants.SHOULD_VERIFY_TOKEN || params == null || Utils.isEmpty(params.getVerifyTokenUrl())) {
            sendRequest.run();
            return;
        }
        final String tokenUrl = params.getVerifyTokenUrl();
        // The token request is posted with the same params, and those params then carry signValue
        // and signRandom into the real request.
        send(RequestFactory.instance().createPostRequest(rewriteHost(tokenUrl), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SignTokenResponse tokenResponse;
                try {
                    // Parse failures and empty replies are reported as errors against tokenUrl,
                    // and the real request is not sent.
                    tokenResponse = parse(response, SignTokenResponse.class);
                } catch (ParseError parseError) {
                    onFailure(tokenUrl, params, parseError, callBack);
                    return;
                }
                if (tokenResponse == null) {
                    onFailure(tokenUrl, params, new NullDataResponseExceptioin(), callBack);
                } else if (isSucess(tokenResponse) && tokenResponse.data != null) {
                    params.setSignValue(tokenResponse.data.signValue);
                    params.setSignRandom(tokenResponse.data.signRandom);
                    sendRequest.run();
                } else {
                    // token失败时把失败的状态和提示按调用方的返回类型交给调用方
                    BaseResponse failed = gson.fromJson("{}", cls);
                    failed.setStatus(tokenResponse.getStatus());
                    failed.setMessage(tokenResponse.getMessage());
                    failed.setIsShow(tokenResponse.getIsShow());
                    failed.setSuccess(tokenResponse.getSuccess());
                    deliver(params, failed, callBack);
                }
            }
        }, errorListener(tokenUrl, params, callBack)), params);
    }

    private void send(Request<String> request, BaseRequestParams params) {
        RequestSettings settings = settingsOf(params);
        // The timeout comes from the request's settings or their defaults. Retries and backoff use
        // the shared defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(settings.getTimeOutMs(), RequestSettings.DEFAULT_MAX_RETRIES,
                RequestSettings.DEFAULT_BACKOFF_MULT));
        // Response caching is off, so each call reaches the server.
        request.setShouldCache(false);
        VolleyController.getInstance(context).getRequestQueue().add(request);
    }

    private <T extends BaseResponse> Response.Listener<String> responseListener(final String url, final BaseRequestParams params,
                                                                                final Class<? extends BaseResponse> cls, final ResultCallBack<T> callBack) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse result;
                try {
                    result = parse(response, cls);
                } catch (ParseError parseError) {
                    onFailure(url, params, parseError, callBack);
                    return;
                }
                // An empty body is turned into a NullDataResponseExceptioin failure rather than
                // delivered as null.
                if (result == null) {
                    onFailure(url, params, new NullDataResponseExceptioin(), callBack);
                    return;
                }
                deliver(params, result, callBack);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseResponse> void deliver(BaseRequestParams params, BaseResponse result, ResultCallBack<T> callBack) {
        // Failure handling runs only when the status is not "1" and the request's settings enable
        // error handling. The callback is called in either case.
        if (!isSucess(result) && settingsOf(params).isHandleError()) {
            String message = result.getMessage();
            // The message is shown when isShow is "1" or "true" in any letter case, unless it
            // contains a registered excepted status.
            if (("1".equals(result.getIsShow()) || "true".equalsIgnoreCase(result.getIsShow())) && !isExceptedStatus(message)) {
                ToastUtils.show(context, message);
            }
            for (OnNetworkErrorListener listener : onNetworkErrorListeners) {
                listener.onReturnFaild();
            }
        }
        if (callBack != null) {
            // The cast is unchecked: the object is an instance of whatever class was passed as
            // cls, so T has to match it.
            callBack.onDataReturn((T) result);
        }
    }

    private boolean isExceptedStatus(String message) {
        if (Utils.isEmpty(message)) {
            return false;
        }
        for (String status : exceptedStatus) {
            // Substring match: a registered code anywhere in the message counts. Example: with
            // "401" registered, the message "error 401" suppresses the toast.
            if (message.contains(status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 空返回为null；不是合法JSON时抛ParseError
     */
    private <R> R parse(String response, Class<R> cls) throws ParseError {
        if (Utils.isEmpty(response)) {
            return null;
        }
        try {
            return gson.fromJson(response, cls);
        } catch (RuntimeException e) {
            // Wrapping in ParseError lets Gson failures follow the same VolleyError path as
            // network errors.
            throw new ParseError(e);
        }
    }

    private <T extends BaseResponse> Response.ErrorListener errorListener(final String url, final BaseRequestParams params,
                                                                         final ResultCallBack<T> callBack) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFailure(url, params, error, callBack);
            }
        };
    }

    private <T extends BaseResponse> void onFailure(String url, BaseRequestParams params, VolleyError error, ResultCallBack<T> callBack) {
        String errorString = handleNetworkError(url, params, error);
        if (callBack != null) {
            callBack.onError(error, errorString);
        }
    }

    /**
     * 网络错误的统一处理：记录日志、超时提示、通知监听者；返回给调用方的错误描述
     */
    private String handleNetworkError(String url, BaseRequestParams params, VolleyError error) {
        RequestSettings settings = settingsOf(params);
        boolean timeout = error instanceof TimeoutError;
        // Timeouts get their own message. Every other VolleyError, including parse errors and
        // empty replies, gets the generic network message.
        String errorString = context.getString(timeout ? R.string.service_time_out_error_str1 : R.string.network_error_message);
        if (!exceptNetworkErrorLogsUrls.contains(url)) {
            LogUtils.e("network_error", url + " " + error.getClass().getSimpleName() + " " + error.getMessage());
        }
        // The timeout toast needs error handling enabled and the url not registered as silent. No
        // other error type toasts here.
        if (timeout && settings.isHandleError() && !timeOutNotNoticeUrls.contains(url)) {
            ToastUtils.show(context, errorString);
        }
        // Listeners are told about every failure regardless of settings, including parse failures.
        for (OnNetworkErrorListener listener : onNetworkErrorListeners) {
            listener.onNetWorkError(settings);
        }
        return errorString;
    }

    private static RequestSettings settingsOf(BaseRequestParams params) {
        // A fresh default RequestSettings is created on each call when params or their settings
        // are null.
        return params == null || params.getRequestSettings() == null ? new RequestSettings() : params.getRequestSettings();
    }

    private Response.Listener<String> stringListener(final StringRequestCallBack callBack) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null callback is allowed, and the body is then dropped.
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }
        };
    }

    private Response.ErrorListener stringErrorListener(final String url, final BaseRequestParams params, final StringRequestCallBack callBack) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String requests get the same logging, toast and listener handling as typed ones,
                // then receive only the error text.
                String errorString = handleNetworkError(url, params, error);
                if (callBack != null) {
                    callBack.onErrorResponse(errorString);
                }
            }
        };
    }
}
