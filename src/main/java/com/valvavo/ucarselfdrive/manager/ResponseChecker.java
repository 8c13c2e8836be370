/*
 * Posts a status check for one car or order action to a given URL and, when the request times out,
 * sends the same request again up to a set count. checkerResponse builds its parameters from the
 * current user, the stored id and a trade-type code from getRequestParams, then hands them to
 * NetworkManager. The callback either forwards the data to the optional listener or counts the
 * failure and calls checkerResponse again. The retry counter and the RequestSettings object live
 * on the instance and are shared by every attempt, and the listener is read when a response
 * arrives, not when the request is sent.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 响应检查工具，超时后按次数重试
 */

public class ResponseChecker<T extends BaseResponse> {
    private String url;
    /**
     * Number of extra attempts allowed after timeouts, so the total number of posts can reach
     * requestCounts + 1.
     */
    private int requestCounts = 0;
    private RequestType requestType;
    /**
     * Passed to every attempt; the final retry switches on its default error handling, and that
     * setting stays on this object for any later request.
     */
    private RequestSettings requestSettings = new RequestSettings();
    /**
     * Counts the failures seen on this instance and is never reset, so a second checkerResponse
     * call on the same object starts from the old count.
     */
    private int currentCount = 0;
    private String id = "";

    private OnCheckerResponsedListener onCheckerResponsedListener;

    public enum RequestType {
        BOOK_CAR,//预定
        START_USE_CAR,//启动
        DOUBLE_LIGHT,//闪双灯
        OPEN_DOOR, //开门
        CLOSE_DOOR,//关门
        RETURN_CAR,//还车
        ORDER_PAY//订单支付
    }

    /**
     * Body of the check request: the base user fields plus a trade-type code and the action's id.
     */
    private class CheckerRequestParams extends BaseRequestParams {
        /**
         * 交易类型，取值如下：
         * 0,预定
         * 1,启动
         * 2,闪双灯
         * 3,开门
         * 4,关门
         * 5,还车
         * 6,订单支付
         */
        public String tradeType;
        public String id;

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


    /**
     * The id is sent unchanged with every attempt, and requestType selects the trade-type code.
     */
    public ResponseChecker(String url, int requestCounts, RequestType requestType, String id) {
        this.url = url;
        this.requestCounts = requestCounts;
        this.requestType = requestType;
        this.id = id;
    }

    /**
     * 校验
     */
    public void checkerResponse(final Class<? extends BaseResponse> claz) {
        // Parameters are rebuilt for each attempt, so the user id and phone are read again on
        // every retry.
        CheckerRequestParams checkerRequestParams = getRequestParams(requestType);
        checkerRequestParams.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        checkerRequestParams.setRequestSettings(requestSettings);
        NetworkManager.instance().doPost(checkerRequestParams, url, claz, new ResultCallBack<T>() {

            @Override
            public void onDataReturn(T t) {
                if (onCheckerResponsedListener != null) {
                    onCheckerResponsedListener.onDataReturn(t);
                }
            }

            @Override
            public void onError(VolleyError error, String errorMsg) {
                // Every error increments the counter, but only a timeout can lead to a retry.
                currentCount++;
                if (error instanceof TimeoutError) {
                    // With requestCounts = 2, the first timeout gives a count of 1 and retries.
                    // The second gives 2, turns on default error handling and retries. The third
                    // gives 3, which exceeds 2, so it falls through to the error path. With
                    // requestCounts = 0 the first timeout goes straight there.
                    if (currentCount <= requestCounts) {
                        // 最后一次重试时交由默认错误处理
                        if (currentCount == requestCounts) {
                            requestSettings.setHandleError(true);
                        }
                        // Re-posts with the same response class, and the return skips error
                        // reporting for this attempt.
                        checkerResponse(claz);
                        return;
                    }
                }
                // Default callback handling runs first; after that the listener receives the error
                // that ended the attempts.
                super.onError(error, errorMsg);
                if (onCheckerResponsedListener != null) {
                    onCheckerResponsedListener.onError(error);
                }
            }
        });
    }

    public RequestSettings getRequestSettings() {
        return requestSettings;
    }

    public void setRequestSettings(RequestSettings requestSettings) {
        this.requestSettings = requestSettings;
    }

    public OnCheckerResponsedListener getOnCheckerResponsedListener() {
        return onCheckerResponsedListener;
    }

    public void setOnCheckerResponsedListener(OnCheckerResponsedListener onCheckerResponsedListener) {
        this.onCheckerResponsedListener = onCheckerResponsedListener;
    }

    /**
     * Maps each RequestType to a code string from "0" to "6" in enum order; a null type leaves
     * tradeType null.
     */
    private CheckerRequestParams getRequestParams(RequestType requestType) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        CheckerRequestParams checkerRequestParams = new CheckerRequestParams();
        checkerRequestParams.setUserId(userInfo.getUserId());
        checkerRequestParams.setPhone(userInfo.getPhone());
        checkerRequestParams.setId(id);
        if (RequestType.BOOK_CAR == requestType) {
            checkerRequestParams.setTradeType("0");
        }
        if (RequestType.START_USE_CAR == requestType) {
            checkerRequestParams.setTradeType("1");
        }
        if (RequestType.DOUBLE_LIGHT == requestType) {
            checkerRequestParams.setTradeType("2");
        }
        if (RequestType.OPEN_DOOR == requestType) {
            checkerRequestParams.setTradeType("3");
        }
        if (RequestType.CLOSE_DOOR == requestType) {
            checkerRequestParams.setTradeType("4");
        }
        if (RequestType.RETURN_CAR == requestType) {
            checkerRequestParams.setTradeType("5");
        }
        if (RequestType.ORDER_PAY == requestType) {
            checkerRequestParams.setTradeType("6");
        }
        return checkerRequestParams;
    }

    /**
     * Receives the parsed response on success, or only the error that ends the retries.
     */
    public interface OnCheckerResponsedListener<T extends BaseResponse> {
        void onDataReturn(T t);

        void onError(VolleyError error);
    }
}
