/*
 * Runs each payment as a server request and, for third-party channels, then launches a payment
 * SDK, reporting progress to the caller's listener. Alipay runs its SDK on a worker thread and
 * posts the result to the main looper through handler. UnionPay and JD register an activity-result
 * listener in LibListenerManager that removes itself once its request code arrives, while WeChat
 * hands its listener to WXPayEntryActivity. The pre-authorization methods first obtain a pay
 * serial number from the server and then continue into the Alipay or UnionPay path, with the
 * listener adapted by toOrderPayResult. Each request carries the current user's phone and id,
 * added by user.
 */
package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.JDPayActivityResultCallbackListener;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.UnionPayActivityResultCallbackListener;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.jdpaysdk.author.JDPayAuthor;
import com.qingxiang.jmzc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.valvavo.ucarselfdrive.bean.JDpayParams;
import com.valvavo.ucarselfdrive.bean.PrepayIdData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.GetChargeOrderRequest;
import com.valvavo.ucarselfdrive.bean.request.PayRequest;
import com.valvavo.ucarselfdrive.bean.request.UnionPayParamsRequest;
import com.valvavo.ucarselfdrive.bean.request.UnionPayReAuthorRequest;
import com.valvavo.ucarselfdrive.bean.response.GetChargeOderResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.UnionPayParamsResponse;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付管理：余额支付走服务器；支付宝、微信、银联、京东先向服务器取支付参数（按支付流水号），再拉起各自的SDK。
 */
public class PayManager {
    /**
     * The Alipay resultStatus treated as paid; any other status, or a null result map, is reported
     * as failure.
     */
    private static final String ALI_PAY_SUCCESS = "9000";
    /**
     * Compared case-insensitively with the pay_result extra returned by the UnionPay plugin.
     */
    private static final String UNION_PAY_SUCCESS = "success";
    /**
     * Matched exactly against the payStatus field of the JSON result returned by JD.
     */
    private static final String JD_PAY_SUCCESS = "JDP_PAY_SUCCESS";

    /**
     * The pre-authorization methods replace this with their activity so that aliPay can hand
     * PayTask a real Activity; with a non-activity context, PayTask receives null.
     */
    private Context context;
    /**
     * Bound to the main looper so that the Alipay result, produced on a worker thread, reaches
     * listeners on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PayManager(Context context) {
        this.context = context;
    }

    /**
     * Creates a new instance on each call rather than returning a shared one, so context changes
     * made by one payment do not reach another.
     */
    public static PayManager getInstance(Context context) {
        return new PayManager(context);
    }

    /**
     * Pre-authorization progress runs in this order: onOrderStartPay before the serial-number
     * request, onGetpayOrderSucess once the number is obtained, onPayDataGetSucess once SDK
     * parameters arrive, then onOrderPaySucess with a pay-way constant or onOrderPayFaild. This
     * class always calls onOrderPayFaild with two empty strings.
     */
    public interface OrderPayListener {
        void onOrderStartPay();

        void onOrderPaySucess(int payWay);

        void onOrderPayFaild(String couponStatus, String couponMsg);

        void onPayDataGetSucess();

        void onGetpayOrderSucess();
    }

    public interface OnPayByBalanceSucessListener {
        void onPayByBalanceStart();

        /** 请求失败时 response 为 null */
        void onPayByBalanceSucess(PayInfoResponse response);
    }

    /** pay/on_mobile_pay/{支付流水号}：支付宝时 data 为订单串 */
    static class AliPayOrderResponse extends BaseResponse {
        /**
         * An empty value fails the payment in zhiFuBaoPay even when the status is successful.
         */
        String data;
    }

    /** pay/on_mobile_pay/{支付流水号}：微信时 data 为预支付信息 */
    static class PrepayIdResponse extends BaseResponse {
        /**
         * A null value fails the payment in weixinGetPrepayId even when the status is successful.
         */
        PrepayIdData data;
    }

    /**
     * Stamps the logged-in user's phone and id onto the request and returns the same object, so
     * construction and stamping fit in one expression.
     */
    private static <T extends BaseRequestParams> T user(T request) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        return request;
    }

    private static PayRequest payRequest(String orderId, String payMoney) {
        PayRequest payRequest = user(new PayRequest());
        payRequest.setOrderID(orderId);
        // Set as given, even when null, which is what the balance path passes.
        payRequest.setPrice(payMoney);
        return payRequest;
    }

    /**
     * 余额支付订单。extraId：长租分期的周期id或短租续租的续租id（调用方各传其一），两个字段都带上，由服务器按订单类型取用
     */
    public static void inSurePayWithBalance(Context context, String orderId, final OnPayByBalanceSucessListener listener, String... extraId) {
        PayRequest payRequest = payRequest(orderId, null);
        // Only extraId[0] is read and further arguments are ignored; with no arguments, neither id
        // is set.
        if (extraId != null && extraId.length > 0) {
            payRequest.setCycleId(extraId[0]);
            payRequest.setReletId(extraId[0]);
        }
        payRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        // Called synchronously before posting, so the start signal always comes before the result.
        listener.onPayByBalanceStart();
        NetworkManager.instance().doPost(payRequest, UrlConstants.PAY_BY_BALANCE_URL, PayInfoResponse.class, new ResultCallBack<PayInfoResponse>() {
            @Override
            public void onDataReturn(PayInfoResponse response) {
                // Passed on without a status check, so a server-side failure also arrives here and
                // the listener must inspect the response.
                listener.onPayByBalanceSucess(response);
            }

            @Override
            public void onError(VolleyError volleyError, String errorString) {
                // Transport errors become a null response, and the error details are dropped.
                listener.onPayByBalanceSucess(null);
            }
        });
    }

    /**
     * 支付宝支付，orderId 为充值/支付流水号
     */
    public void zhiFuBaoPay(String payMoney, String orderId, String payType, final PayResultListener listener) {
        // First fetches the signed order string for this serial number, then launches the Alipay
        // SDK with it.
        getAliPayOrderInfo(payMoney, orderId, new ResultCallBack<AliPayOrderResponse>() {
            @Override
            public void onDataReturn(AliPayOrderResponse response) {
                // These failures happen before onPayDataGetSucess, so a listener can see a failure
                // without ever getting the data callback.
                if (!NetworkManager.instance().isSucess(response) || Utils.isEmpty(response.data)) {
                    listener.onPayDefeat();
                    return;
                }
                listener.onPayDataGetSucess();
                aliPay(response.data, listener);
            }

            @Override
            public void onError(VolleyError volleyError, String errorString) {
                listener.onPayDefeat();
            }
        });
    }

    private void getAliPayOrderInfo(String payMoney, String orderId, ResultCallBack<AliPayOrderResponse> callBack) {
        // The serial number goes both into the URL path and into the body as the order id.
        NetworkManager.instance().doPost(payRequest(orderId, payMoney), UrlConstants.PAY_ORDER_GET_URL + orderId, AliPayOrderResponse.class, callBack);
    }

    /** 支付宝SDK需在子线程调用，结果回到主线程 */
    private void aliPay(final String orderInfo, final PayResultListener listener) {
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay screen; passing true asks the SDK
                // to show its loading view.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && ALI_PAY_SUCCESS.equals(result.get("resultStatus"))) {
                            listener.onPaySucceed();
                        } else {
                            listener.onPayDefeat();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付：取预支付信息后发起支付，结果由 WXPayEntryActivity 回调
     */
    public void weixinGetPrepayId(String payMoney, String orderId, String payType, final WXPayEntryActivity.WeiXinListener listener) {
        // Same endpoint and body as the Alipay path; only the reply type differs, so data is read
        // as prepay info.
        NetworkManager.instance().doPost(payRequest(orderId, payMoney), UrlConstants.PAY_ORDER_GET_URL + orderId, PrepayIdResponse.class, new ResultCallBack<PrepayIdResponse>() {
            @Override
            public void onDataReturn(PrepayIdResponse response) {
                if (!NetworkManager.instance().isSucess(response) || response.data == null) {
                    listener.onPayDefeat();
                    return;
                }
                listener.onPayDataGetSucess();
                PrepayIdData data = response.data;
                // The appid sent with the order wins; an empty one falls back to the locally
                // stored WeChat app id.
                String appId = Utils.isEmpty(data.getAppid()) ? UserDataHelper.instance(context).getWxAppId() : data.getAppid();
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = data.getPartnerId();
                req.prepayId = data.getPrepay_id();
                req.nonceStr = data.getNonce_str();
                // String.valueOf turns whatever getTimeStamp returns into the string PayReq
                // expects.
                req.timeStamp = String.valueOf(data.getTimeStamp());
                // The fixed package value that WeChat's app-pay request requires.
                req.packageValue = "Sign=WXPay";
                req.sign = data.getSign();
                // The API is created and registered with the same appId placed in the request, so
                // the two always match.
                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                api.registerApp(appId);
                // Registered before sendReq because the result arrives later through
                // WXPayEntryActivity; if sendReq returns false, the listener is cleared again so
                // no stale one remains.
                WXPayEntryActivity.setWeiXinListener(listener);
                if (!api.sendReq(req)) {
                    WXPayEntryActivity.setWeiXinListener(null);
                    listener.onPayDefeat();
                }
            }

            @Override
            public void onError(VolleyError volleyError, String errorString) {
                listener.onPayDefeat();
            }
        });
    }

    /**
     * 银联支付：取交易流水号(tn)后拉起银联控件，结果经 BaseActivity.onActivityResult 回到这里
     */
    public void payByUnionPay(final Context activityContext, String payMoney, String orderId, String payType, final PayResultListener listener) {
        // UnionPay uses its own endpoint; the body carries only the user fields, and the serial
        // number goes in the URL.
        NetworkManager.instance().doPost(user(new UnionPayParamsRequest()), UrlConstants.PAY_UNION_ON_MOBILE_PAY_URL + orderId, UnionPayParamsResponse.class, new ResultCallBack<UnionPayParamsResponse>() {
            @Override
            public void onDataReturn(UnionPayParamsResponse response) {
                String tn = getTn(response);
                if (tn == null) {
                    listener.onPayDefeat();
                    return;
                }
                listener.onPayDataGetSucess();
                startUnionPay(activityContext, tn, listener);
            }

            @Override
            public void onError(VolleyError volleyError, String errorString) {
                listener.onPayDefeat();
            }
        });
    }

    /**
     * Prefers a top-level tn, then one inside data; returns null on a failed status or when both
     * are empty, and callers treat null as failure.
     */
    private static String getTn(UnionPayParamsResponse response) {
        if (!NetworkManager.instance().isSucess(response)) {
            return null;
        }
        if (!Utils.isEmpty(response.getTn())) {
            return response.getTn();
        }
        return response.getData() != null && !Utils.isEmpty(response.getData().getTn()) ? response.getData().getTn() : null;
    }

    private void startUnionPay(Context activityContext, String tn, final PayResultListener listener) {
        // Registered before the plugin starts so the activity result can be routed here. Other
        // request codes leave it in place, and the UnionPay code removes it before the result is
        // judged.
        LibListenerManager.instance().setUnionPayActivityResultCallbackListener(new UnionPayActivityResultCallbackListener() {
            @Override
            public void onUnionPayResultCallBack(int requestCode, int resultCode, Intent data) {
                if (requestCode != UPPayAssistEx.REQUEST_CODE) {
                    return;
                }
                LibListenerManager.instance().setUnionPayActivityResultCallbackListener(null);
                // A missing intent counts as failure, the same as any pay_result other than
                // success.
                String payResult = data == null ? null : data.getStringExtra("pay_result");
                if (UNION_PAY_SUCCESS.equalsIgnoreCase(payResult)) {
                    listener.onPaySucceed();
                } else {
                    listener.onPayDefeat();
                }
            }
        });
        // Any return other than PLUGIN_VALID means the plugin did not start, so the listener is
        // removed at once and failure is reported.
        if (UPPayAssistEx.startPay(activityContext, null, null, tn, "00") != UPPayAssistEx.PLUGIN_VALID) {
            LibListenerManager.instance().setUnionPayActivityResultCallbackListener(null);
            listener.onPayDefeat();
        }
    }

    /**
     * 京东支付，参数由 jdPay/uniOrderSend 取得
     */
    public void payByJD(Activity activity, JDpayParams jDpayParams, final PayResultListener listener) {
        // Registered before author is called; it ignores other request codes and removes itself
        // when JDPAY_RESULT arrives.
        LibListenerManager.instance().setJdPayActivityResultCallbackListener(new JDPayActivityResultCallbackListener() {
            @Override
            public void onJDPayResultCallBack(int requestCode, int resultCode, Intent data) {
                if (requestCode != JDPayAuthor.JDPAY_RESULT) {
                    return;
                }
                LibListenerManager.instance().setJdPayActivityResultCallbackListener(null);
                String payStatus = null;
                try {
                    // A null intent or extra, or text that is not JSON, throws here and leaves
                    // payStatus null, which counts as failure.
                    payStatus = new JSONObject(data.getStringExtra(JDPayAuthor.JDPAY_RESULT_DATA)).optString("payStatus");
                } catch (Exception e) {
                    // 无结果按未支付处理
                }
                if (JD_PAY_SUCCESS.equals(payStatus)) {
                    listener.onPaySucceed();
                } else {
                    listener.onPayDefeat();
                }
            }
        });
        // This path makes no server request because the parameters arrive in jDpayParams, so the
        // data callback fires immediately.
        listener.onPayDataGetSucess();
        new JDPayAuthor().author(activity, jDpayParams.getOrderId(), jDpayParams.getMerchant(), jDpayParams.getAppId(), jDpayParams.getSignData(), null);
    }

    /**
     * 预授权先向服务器取支付流水号（GET_RECHARGE_ORDER_URL，type 为预授权类型）
     */
    private void getPreAuthorOrder(String type, String orderId, String price, final OrderPayListener listener, final ResultCallBack<GetChargeOderResponse> next) {
        // ordertype is always "1" here, and the car order id is sent only when it is non-empty.
        GetChargeOrderRequest request = user(new GetChargeOrderRequest());
        request.setPrice(price);
        request.setOrdertype("1");
        request.setType(type);
        if (!Utils.isEmpty(orderId)) {
            request.setCarOrderId(orderId);
        }
        // Fires before the network call, so start is reported ahead of any failure.
        listener.onOrderStartPay();
        NetworkManager.instance().doPost(request, UrlConstants.GET_RECHARGE_ORDER_URL, GetChargeOderResponse.class, new ResultCallBack<GetChargeOderResponse>() {
            @Override
            public void onDataReturn(GetChargeOderResponse response) {
                // next runs only with a success status and a non-empty serial number; otherwise
                // the flow ends in onOrderPayFaild with empty strings.
                if (NetworkManager.instance().isSucess(response) && response.getData() != null && !Utils.isEmpty(response.getData().getOrderId())) {
                    listener.onGetpayOrderSucess();
                    next.onDataReturn(response);
                } else {
                    listener.onOrderPayFaild("", "");
                }
            }

            @Override
            public void onError(VolleyError volleyError, String errorString) {
                listener.onOrderPayFaild("", "");
            }
        });
    }

    /**
     * 支付宝预授权（免押金）
     */
    public void aliPayPreAuthor(Activity activity, String orderId, final String price, final OrderPayListener listener) {
        // Lets aliPay hand PayTask a real Activity; the change stays on this instance.
        this.context = activity;
        getPreAuthorOrder(Constants.GET_ALIPAY_PAY_PRE_AUTHOR, orderId, price, listener, new ResultCallBack<GetChargeOderResponse>() {
            @Override
            public void onDataReturn(GetChargeOderResponse chargeOrder) {
                // The pre-authorization serial number stands in for the car order id in the Alipay
                // step, and results map to OrderPayListener with the Alipay pre-auth pay-way
                // constant.
                zhiFuBaoPay(price, chargeOrder.getData().getOrderId(), null, toOrderPayResult(listener, Constants.ALI_APP_PAY_PRE_AUTHOR));
            }
        });
    }

    /**
     * 银联预授权（预约用车的小额预授权）
     */
    public void unionPreAuthorBookCar(final Activity activity, String orderId, String price, final OrderPayListener listener) {
        this.context = activity;
        getPreAuthorOrder(Constants.GET_UNION_PAY_PRE_AUTHOR, orderId, price, listener, new ResultCallBack<GetChargeOderResponse>() {
            @Override
            public void onDataReturn(GetChargeOderResponse chargeOrder) {
                // Unlike payByUnionPay, this uses the pre-authorization endpoint and puts a slash
                // before the serial number.
                NetworkManager.instance().doPost(user(new UnionPayReAuthorRequest()), UrlConstants.PAY_UNION_PRE_AUTHOR_URL + "/" + chargeOrder.getData().getOrderId(), UnionPayParamsResponse.class, new ResultCallBack<UnionPayParamsResponse>() {
                    @Override
                    public void onDataReturn(UnionPayParamsResponse response) {
                        String tn = getTn(response);
                        if (tn == null) {
                            listener.onOrderPayFaild("", "");
                            return;
                        }
                        // Reported here because startUnionPay only ever calls success or failure
                        // on the adapted listener.
                        listener.onPayDataGetSucess();
                        startUnionPay(activity, tn, toOrderPayResult(listener, Constants.UNION_APP_PAY_ID));
                    }

                    @Override
                    public void onError(VolleyError volleyError, String errorString) {
                        listener.onOrderPayFaild("", "");
                    }
                });
            }
        });
    }

    /**
     * Adapts PayResultListener to OrderPayListener: success becomes onOrderPaySucess with payWay,
     * failure becomes onOrderPayFaild with an empty status and message, and the data callback
     * passes straight through.
     */
    private static PayResultListener toOrderPayResult(final OrderPayListener listener, final int payWay) {
        return new PayResultListener() {
            @Override
            public void onPayDataGetSucess() {
                listener.onPayDataGetSucess();
            }

            @Override
            public void onPaySucceed() {
                listener.onOrderPaySucess(payWay);
            }

            @Override
            public void onPayDefeat() {
                listener.onOrderPayFaild("", "");
            }
        };
    }
}
