/*
 * Holds the app's single order session: the current order (kept in a static field), a separate
 * slot for a B order, cached use-car and unpaid-order info, and the listeners that UI code
 * registers. Most request methods build a request from the logged-in user's phone and user id and
 * post it through NetworkManager. On a successful response they either update the cached state or
 * pass the data to a listener, so results reach callers only through callbacks. Three Handler
 * loops poll the server: the booking countdown every 60 seconds, the apply status every 10
 * seconds, and use-car info every 10 seconds while the order is active. The remaining methods are
 * synchronous checks that turn the string status and type codes of currentOrder, or of a given
 * Order, into booleans, ints or display labels.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AppFrontBackManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;
import com.valvavo.ucarselfdrive.bean.BookedRailInfo;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.LongRentHasInstallMent2PayInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AOrderAutoChargingCancleRequest;
import com.valvavo.ucarselfdrive.bean.request.ApplyStatusParams;
import com.valvavo.ucarselfdrive.bean.request.CountDownRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentHasInstallMent2PayRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderExpendDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderListRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderUnPayOrderInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.UnionPreAuthOrderNotice;
import com.valvavo.ucarselfdrive.bean.request.UseCarInfoRequest;
import com.valvavo.ucarselfdrive.bean.response.AOrderAutoChargingCancleResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyStatusResponse;
import com.valvavo.ucarselfdrive.bean.response.CountDownResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentHasInstallMent2PayResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderExpendDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderListResponse;
import com.valvavo.ucarselfdrive.bean.response.TripUnPayOrderInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.UnCompeletedOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.UnionPreAuthOrderNoticeResponse;
import com.valvavo.ucarselfdrive.bean.response.UseCarInfoRespone;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;

import java.util.ArrayList;

public class OrderManager {
    /**
     * Static, and flipped by the front/back listener that init() registers. updataCarInfoRunnable
     * reads it to skip the use-car request while the app is in the background, but the runnable
     * still reschedules itself. It starts true, so before init() runs the app counts as being in
     * front.
     */
    private static boolean isLive = true;
    /**
     * Created lazily by instance() and never reset, so the listeners and handlers below live for
     * the whole process.
     */
    private static OrderManager orderManager;
    /**
     * Static, so every caller of instance() and every status check below reads the same order.
     * Null means there is no current order, and most is* checks then return false.
     */
    private static Order currentOrder;
    /**
     * Kept apart from currentOrder. Only setCurrentBOrder writes it and only
     * isSupportBluetoothForBOrder reads it here. None of the clearing methods touch it.
     */
    private static Order currentBOrder;
    private boolean shouldRecoverNetWorkChange = true;

    /**
     * Filled only by getUseCarInfo, and only when a use-car listener is registered. Cleared by
     * cancleOrder, by orderCompleted and by cleanCurrentOrder(true).
     */
    private UserCarInfo currentUseCarInfo;
    private OrderListListener orderListListener;
    private OnOrderStatusChangeListener onOrderStatusChangeListener;
    private OnOrderInitListener onOrderInitListener;
    private OrderListUpdateListener orderListUpdateListener;
    private RefushFaciliesCarFragmentListener refushFaciliesCarFragmentListener;
    private OnAOrderAutoChargingCancleInfoListener onAOrderAutoChargingCancleInfoListener;
    private OnLongRentInstalmentInfoGetListener onLongRentInstalmentInfoGetListener;
    private OrderStatusNoticeListener orderStatusNoticeListener;
    private OfficeForBOrderCancelListener officeForBOrderCancelListener;
    private OnUnionPreAuthOrderNoticeListener onUnionPreAuthOrderNoticeListener;
    /**
     * The last unpaid-order info from a successful queryNotPayOrder. A failed query keeps the
     * previous value, and hasNotPayOrder reports false while this is null.
     */
    private OrderUnPayOrderInfo orderUnPayOrderInfo;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls instance(), and that thread must have a Looper. It runs the countdown loop, the
     * apply-status loop and the delayed cancel-info request.
     */
    private Handler handler = new Handler();
    /**
     * Kept separate from handler so that removeCallbacks in stopUpdataBookedCarInfo cannot disturb
     * the countdown or apply-status loops.
     */
    private Handler updataBookedCarInfoHandler = new Handler();
    /**
     * The uncompleted-order fetches set this true when currentOrder is awaiting pay after their
     * listener has run. Cleared by cleanCurrentOrder, cancleOrder and orderCompleted.
     */
    private boolean isOrderInWaitForPayStatus = false;
    /**
     * Written only through setOrderInReturningCar. Its getter reports false whenever currentOrder
     * is null, so clearing the order hides a stale true without resetting the flag.
     */
    private boolean isOrderInReturningCar = false;
    /**
     * A plain list: adding does not check for duplicates, so a listener added twice gets refresh
     * twice per broadcast.
     */
    private ArrayList<OnApplyUseCarOperatorListener> onApplyUseCarOperatorListeners = new ArrayList<>();

    /**
     * Only instance() can build the manager. When a user is logged in it fires initNoCompleteOrder
     * at once. The listeners that fetch uses are read when the response arrives, not when the
     * request is sent, so listeners registered right after construction still receive the first
     * result.
     */
    private OrderManager() {
        if (UserDataManager.instance().isLogin()) {
            initNoCompleteOrder();
        }
    }

    /**
     * Forces the singleton into existence first, so the logged-in fetch in the constructor starts
     * before the front/back listener is registered. Calling init twice registers a second
     * listener, and both write the same static flag.
     */
    public static void init() {
        OrderManager.instance();
        AppFrontBackManager.getInstance().registAppFrontBackListener(new AppFrontBackManager.OnAppFrontBackListener() {
            @Override
            public void onFront() {
                isLive = true;
            }

            @Override
            public void onBack() {
                isLive = false;
            }
        });
    }

    /**
     * synchronized so that two threads racing on first access cannot build two managers and send
     * the startup fetch twice.
     */
    public static synchronized OrderManager instance() {
        if (null == orderManager)
            orderManager = new OrderManager();
        return orderManager;
    }

    public Order getOrder() {
        return currentOrder;
    }

    /**
     * Example: a current order whose isCCarDevice() is true gives 2, any other current order gives
     * 1, and no order gives -1.
     */
    public int getBleType() {
        if (null != currentOrder) {
            if (currentOrder.isCCarDevice())
                return 2;
            else return 1;
        } else return -1;
    }

    /**
     * Checks run in a fixed order and the first match wins, so a company order gives 1 even if it
     * is also time-share. Time-share or A order gives 0, short rent 2, long rent 3, test drive 4.
     * With no order, or an order that matches none of these, the result stays 99. This value is
     * not tied to currentType.
     */
    public int getCurrentOrderType() {
        int type = 99;
        if (null != currentOrder) {
            if (currentOrder.isCompanyOrder()) {
                type = 1;
            } else if (currentOrder.isTimeShareOrder() || currentOrder.isAOrder()) {
                type = 0;
            } else if (currentOrder.isShortRentOrder()) {
                type = 2;
            } else if (currentOrder.isLongRentOrder()) {
                type = 3;
            } else if (currentOrder.isTestDriveOrder()) {
                type = 4;
            }
        }
        return type;
    }

    public Order getCurrentBOrder() {
        return currentBOrder;
    }

    /**
     * currentBOrder is static, so assigning through this still writes the shared static slot.
     */
    public void setCurrentBOrder(Order currentBOrder) {
        this.currentBOrder = currentBOrder;
    }

    public void setOrder(Order order) {
        currentOrder = order;
    }

    /**
     * Status codes "2", "10" and "11" all count as in use. Those same codes, one each, back
     * isOrderInUsingRight, isOrderInOverTime and isOrderInHandlerUnderLine, so in use is the union
     * of the three. The literal is on the left of equals, so a null status just fails to match.
     */
    public boolean isOrderInUsing() {
        boolean usingStatus = false;
        if (null != currentOrder &&
                ("2".equals(currentOrder.getOrderStatus()) ||
                        "10".equals(currentOrder.getOrderStatus()) ||
                        "11".equals(currentOrder.getOrderStatus()))
                )
            usingStatus = true;
        return usingStatus;
    }

    /**
     * Same test as the no-argument form but on the given order, so it also works for orders other
     * than currentOrder.
     */
    public boolean isOrderInUsing(Order order) {
        boolean usingStatus = false;
        if (null != order &&
                ("2".equals(order.getOrderStatus()) ||
                        "10".equals(order.getOrderStatus()) ||
                        "11".equals(order.getOrderStatus()))
                )
            usingStatus = true;
        return usingStatus;
    }

    /**
     * Only code "15" qualifies. getStatusInfo maps the same code to the order_return_and_check
     * label.
     */
    public boolean isOrderInReturnAndCheckStatus() {
        boolean isInReturnAndCheckStatus = false;
        if (null != currentOrder && "15".equals(currentOrder.getOrderStatus())) {
            isInReturnAndCheckStatus = true;
        }
        return isInReturnAndCheckStatus;
    }

    public boolean isOrderInReturnAndCheckStatus(Order order) {
        boolean isInReturnAndCheckStatus = false;
        if (null != order && "15".equals(order.getOrderStatus())) {
            isInReturnAndCheckStatus = true;
        }
        return isInReturnAndCheckStatus;
    }

    /**
     * Code "12" qualifies, which getStatusInfo labels order_has_pair_a_car_str. The order is
     * passed in, and there is no overload that reads the current order.
     */
    public boolean isBOrderCarPaird(Order order) {
        boolean isCarPaird = false;
        if (null != order && "12".equals(order.getOrderStatus())) {
            isCarPaird = true;
        }
        return isCarPaird;
    }

    /**
     * Narrower than isOrderInUsing: only "2" qualifies, not "10" or "11".
     */
    public boolean isOrderInUsingRight() {
        boolean isInReturnAndCheckStatus = false;
        if (null != currentOrder && "2".equals(currentOrder.getOrderStatus())) {
            isInReturnAndCheckStatus = true;
        }
        return isInReturnAndCheckStatus;
    }

    public boolean isOrderInUsingRight(Order order) {
        boolean isInReturnAndCheckStatus = false;
        if (null != order && "2".equals(order.getOrderStatus())) {
            isInReturnAndCheckStatus = true;
        }
        return isInReturnAndCheckStatus;
    }

    /**
     * "5" and "13" both count as for pay, matching their shared label in getStatusInfo.
     * isOrderStillForPay accepts only "13", so any order that passes that check also passes this
     * one.
     */
    public boolean isOrderForPay() {
        boolean payStatus = false;
        if (null != currentOrder && ("5".equals(currentOrder.getOrderStatus()) ||
                "13".equals(currentOrder.getOrderStatus())))
            payStatus = true;
        return payStatus;
    }

    public boolean isOrderStillForPay() {
        boolean payStatus = false;
        if (null != currentOrder && "13".equals(currentOrder.getOrderStatus()))
            payStatus = true;
        return payStatus;
    }

    /**
     * Booking ("0") and booked ("1") are the only two states in which getOderDownTime keeps the
     * countdown polling.
     */
    public boolean isOrderInBooking() {
        boolean inBookingStatus = false;
        if (null != currentOrder && "0".equals(currentOrder.getOrderStatus()))
            inBookingStatus = true;
        return inBookingStatus;
    }

    public boolean isOrderInBooking(Order order) {
        boolean inBookingStatus = false;
        if (null != order && "0".equals(order.getOrderStatus()))
            inBookingStatus = true;
        return inBookingStatus;
    }

    public boolean isOrderInBookedSucess() {
        boolean inBookedSucessStatus = false;
        if (null != currentOrder && "1".equals(currentOrder.getOrderStatus()))
            inBookedSucessStatus = true;
        return inBookedSucessStatus;
    }

    public boolean isOrderInBookedSucess(Order order) {
        boolean inBookedSucessStatus = false;
        if (null != order && "1".equals(order.getOrderStatus()))
            inBookedSucessStatus = true;
        return inBookedSucessStatus;
    }

    public boolean isOrderInOverTime() {
        boolean isInOverTime = false;
        if (null != currentOrder && "10".equals(currentOrder.getOrderStatus())) {
            isInOverTime = true;
        }
        return isInOverTime;
    }

    public boolean isOrderInHandlerUnderLine() {
        boolean isInHandlerUnderLine = false;
        if (null != currentOrder && "11".equals(currentOrder.getOrderStatus())) {
            isInHandlerUnderLine = true;
        }
        return isInHandlerUnderLine;
    }

    /**
     * Defaults to true when there is no current order, unlike most checks here, which default to
     * false.
     */
    public boolean isCarCanCharge() {
        return currentOrder == null ? true : currentOrder.isCarCanCharge();
    }

    /**
     * The only clearing method that can keep currentUseCarInfo; cleanCurrentOrder(true) has the
     * same effect as cancleOrder and orderCompleted. None of these clear currentBOrder, the
     * unpaid-order cache or the returning-car flag. The countdown and use-car loops stop
     * themselves on their next run once currentOrder is null; the apply-status loop does not
     * depend on currentOrder.
     */
    public void cleanCurrentOrder(boolean shouldCleanUsecarInfo) {
        currentOrder = null;
        if (shouldCleanUsecarInfo)
            currentUseCarInfo = null;
        isOrderInWaitForPayStatus = false;
    }

    public void cancleOrder() {
        currentOrder = null;
        currentUseCarInfo = null;
        isOrderInWaitForPayStatus = false;
    }

    public boolean isAOrder() {
        return currentOrder != null && currentOrder.isAOrder();
    }

    /**
     * Operator precedence makes this (order present and isSpecialOffer()) ? isSpecialOffer() :
     * false, which is true exactly when an order exists and is a special offer.
     */
    public boolean isSpecialOffer() {
        return currentOrder != null && currentOrder.isSpecialOffer() ? currentOrder.isSpecialOffer() : false;
    }

    /**
     * order must be non-null, because it is dereferenced before the request is built. The flag "1"
     * is always sent. Callbacks go to the parameter, not to the field of the same name that
     * setOnUnionPreAuthOrderNoticeListener stores, so a null parameter means the response is
     * ignored. onError is not overridden, so a network failure reports neither callback from here.
     */
    public void unionPreAuthorOrderQueryNotice(Order order, final OnUnionPreAuthOrderNoticeListener onUnionPreAuthOrderNoticeListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        UnionPreAuthOrderNotice unionPreAuthOrderNotice = new UnionPreAuthOrderNotice();
        unionPreAuthOrderNotice.setOrderId(order.getOrderID());
        unionPreAuthOrderNotice.setPhone(userInfo.getPhone());
        unionPreAuthOrderNotice.setUserId(userInfo.getUserId());
        unionPreAuthOrderNotice.setIsPreAuthorFlag("1");
        NetworkManager.instance().doPost(unionPreAuthOrderNotice, UrlConstants.PRE_AUTHOR_QUERY_NOTICE_URL, UnionPreAuthOrderNoticeResponse.class, new ResultCallBack<UnionPreAuthOrderNoticeResponse>() {
            @Override
            public void onDataReturn(UnionPreAuthOrderNoticeResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    if (onUnionPreAuthOrderNoticeListener != null)
                        onUnionPreAuthOrderNoticeListener.onSucess();
                } else {
                    if (onUnionPreAuthOrderNoticeListener != null)
                        onUnionPreAuthOrderNoticeListener.onFaild();
                }
            }
        });
    }

    public boolean isCancelAOrderWhenCountDownFinished() {
        return currentOrder != null && currentOrder.isCancelAOrderWhenCountDownFinished();
    }

    /**
     * Sends two independent requests. The unpaid-order query refreshes the cache and the notice
     * listener, and the page request feeds orderListListener. Neither waits for the other, so
     * their callbacks can arrive in either order.
     */
    public void getOrderList(int page) {
        queryNotPayOrder();
        getList(page);
    }

    /**
     * On a successful response that carries an order, the init listener gets it first and only
     * then is isOrderForPay checked. That check reads currentOrder, not the response, so the
     * wait-for-pay flag follows whatever the listener left in currentOrder. In this form the
     * expense-detail fetch runs only when an init listener is set. Status listeners get the
     * order's status, or null when the server returns no order.
     */
    public void initNoCompleteOrder() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setPhone(userInfo.getPhone());
        orderRequest.setUserId(userInfo.getUserId());
        NetworkManager.instance().doPost(orderRequest, UrlConstants.TRIP_UNCOMPLETEORDER_URL, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {
            @Override
            public void onDataReturn(UnCompeletedOrderResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    if (null != response.getData()) {
                        if (null != onOrderInitListener) {
                            onOrderInitListener.onUncompeletedOrderInitListener(response.getData());
                            if (isOrderForPay()) {
                                isOrderInWaitForPayStatus = true;
                            }
                            getOrderExpendDetails(response.getData().getOrderID());
                        }
                        if (null != ListenerManager.instance().getOnUpdateOrderStatusListener())
                            ListenerManager.instance().getOnUpdateOrderStatusListener().onOrderStatusChanged(response.getData().getOrderStatus());
                    } else if (null != ListenerManager.instance().getOnUpdateOrderStatusListener()) {
                        ListenerManager.instance().getOnUpdateOrderStatusListener().onOrderStatusChanged(null);
                    }
                }
                // Runs after every response to this request, successful or not, so the
                // unpaid-order cache is refreshed even when there is no uncompleted order.
                OrderManager.instance().queryNotPayOrder();
            }
        });
        // Sent right away rather than from the callback above, so the two uncompleted-order
        // fetches run in parallel. The true argument is passed on to
        // onUncompeletedPriceOrderInitListener.
        initUnCompetedOrderForB(true);
    }

    /**
     * An empty or null orderId falls back to the current order's id when there is a current order;
     * otherwise the given id is sent unchanged. Example: getOrderExpendDetails("") with a current
     * order queries that order's details.
     */
    public void getOrderExpendDetails(String orderId) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderExpendDetailRequest orderExpendDetailRequest = new OrderExpendDetailRequest();
        if (Utils.isEmpty(orderId) && currentOrder != null)
            orderExpendDetailRequest.setOrderId(currentOrder.getOrderID());
        else
            orderExpendDetailRequest.setOrderId(orderId);
        orderExpendDetailRequest.setPhone(userInfo.getPhone());
        orderExpendDetailRequest.setUserId(userInfo.getUserId());
        NetworkManager.instance().doPost(orderExpendDetailRequest, UrlConstants.APP_ORDERDETAIL_EXPAND_URL,
                OrderExpendDetailResponse.class, new ResultCallBack<OrderExpendDetailResponse>() {
                    @Override
                    public void onDataReturn(OrderExpendDetailResponse response) {
                        // The fetched contract flag is always written to currentOrder, whatever id
                        // was queried, and only if currentOrder still exists when the response
                        // returns.
                        if (NetworkManager.instance().isSucess(response) ||
                                response.getData() != null) {
                            if (null != currentOrder && response.getData() != null)
                                currentOrder.setHasContract(response.getData().hasContract());
                        }
                    }
                });
    }

    /**
     * Callback sequence: onStart before the request, then onGetSucess on success with an order, or
     * onFaild on a non-success result or network error. A success with no order calls nothing
     * after onStart, so a caller waiting for a closing callback must allow for that. Unlike the
     * no-argument form, this one runs the expense-detail fetch whenever an order comes back, and
     * it sends neither the unpaid-order query nor the B request.
     */
    public void initNoCompleteOrder(final OnInitNotCompeledOrderListener onInitNotCompeledOrderListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setPhone(userInfo.getPhone());
        orderRequest.setUserId(userInfo.getUserId());
        if (onInitNotCompeledOrderListener != null)
            onInitNotCompeledOrderListener.onStart();
        NetworkManager.instance().doPost(orderRequest, UrlConstants.TRIP_UNCOMPLETEORDER_URL, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {
            @Override
            public void onDataReturn(UnCompeletedOrderResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    if (null != response.getData()) {
                        if (null != onInitNotCompeledOrderListener)
                            onInitNotCompeledOrderListener.onGetSucess(response.getData());
                        if (null != onOrderInitListener) {
                            onOrderInitListener.onUncompeletedOrderInitListener(response.getData());
                            if (isOrderForPay()) {
                                isOrderInWaitForPayStatus = true;
                            }
                            if (null != response.getData()) {
                            }
                        }
                        getOrderExpendDetails(response.getData().getOrderID());
                    }
                } else {
                    if (null != onInitNotCompeledOrderListener)
                        onInitNotCompeledOrderListener.onFaild();
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                super.onError(volleyError, error);
                if (onInitNotCompeledOrderListener != null)
                    onInitNotCompeledOrderListener.onFaild();
            }
        });
    }

    /**
     * Posts to the unfixed-price URL instead of the uncompleted-order one. The init listener
     * receives the order plus shouldShowNotice on success. It receives (null, false) when the
     * server returns no order or a non-success result, so the notice flag only has an effect when
     * there is an order. onError is not overridden, so a network failure reaches no listener from
     * here.
     */
    public void initUnCompetedOrderForB(final boolean shouldShowNotice) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setPhone(userInfo.getPhone());
        orderRequest.setUserId(userInfo.getUserId());
        NetworkManager.instance().doPost(orderRequest, UrlConstants.TRIP_UNFIXEDPRICEORDER_URL,
                UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {
                    @Override
                    public void onDataReturn(UnCompeletedOrderResponse response) {
                        if (NetworkManager.instance().isSucess(response)) {
                            if (null != response.getData()) {
                                if (null != onOrderInitListener)
                                    onOrderInitListener.onUncompeletedPriceOrderInitListener(response.getData(), shouldShowNotice);
                                // Reads the public orderStatus field directly. For status "5",
                                // which isOrderForPay also counts as for pay, the unpaid-order
                                // cache is refreshed.
                                if ("5".equals(response.getData().orderStatus)) {
                                    instance().queryNotPayOrder();
                                }
                            } else {
                                if (null != onOrderInitListener)
                                    onOrderInitListener.onUncompeletedPriceOrderInitListener(null, false);
                            }
                        } else {
                            if (null != onOrderInitListener)
                                onOrderInitListener.onUncompeletedPriceOrderInitListener(null, false);
                        }
                    }
                });
    }

    /**
     * synchronized only guards building and posting the request; the callback runs later, outside
     * the lock.
     */
    public synchronized void refushFaciliesCarFragment() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setPhone(userInfo.getPhone());
        orderRequest.setUserId(userInfo.getUserId());
        NetworkManager.instance().doPost(orderRequest, UrlConstants.TRIP_UNCOMPLETEORDER_URL, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {
            @Override
            public void onDataReturn(UnCompeletedOrderResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    // Nothing happens unless a refresh listener is registered, not even the update
                    // of currentOrder, so this method changes state only while that listener is
                    // set. When the listener and the data are both present, currentOrder is
                    // replaced before any listener is told.
                    if (null != response.getData() && null != refushFaciliesCarFragmentListener) {
                        OrderManager.instance().setOrder(response.getData());
                        if (null != response.getData()) {
                            refushFaciliesCarFragmentListener.onRefushOrder();
                            if (null != onOrderInitListener) {
                                onOrderInitListener.onUncompeletedOrderInitListener(response.getData());
                            }
                        }
                        getOrderExpendDetails(response.getData().getOrderID());
                    }
                }
            }
        });
    }

    /**
     * Skipped entirely when no one is logged in. On success with data the cache is replaced before
     * the notice listener is called, so hasNotPayOrder already reflects the new data inside that
     * callback.
     */
    public void queryNotPayOrder() {
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            OrderUnPayOrderInfoRequest orderUnPayOrderInfoRequest = new OrderUnPayOrderInfoRequest();
            orderUnPayOrderInfoRequest.setPhone(userInfo.getPhone());
            orderUnPayOrderInfoRequest.setUserId(userInfo.getUserId());
            NetworkManager.instance().doPost(orderUnPayOrderInfoRequest, UrlConstants.TRIP_UNPAY_ORDER_INFO_URL, TripUnPayOrderInfoResponse.class, new ResultCallBack<TripUnPayOrderInfoResponse>() {
                @Override
                public void onDataReturn(TripUnPayOrderInfoResponse response) {
                    if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                        orderUnPayOrderInfo = response.getData();
                        if (null != orderStatusNoticeListener) {
                            orderStatusNoticeListener.onOrderStatusNoticeInfoChanged(response.getData());
                        }
                    }
                }
            });
        }
    }

    public OnOrderStatusChangeListener getOnOrderStatusChangeListener() {
        return onOrderStatusChangeListener;
    }

    public void setOnOrderStatusChangeListener(OnOrderStatusChangeListener onOrderStatusChangeListener) {
        this.onOrderStatusChangeListener = onOrderStatusChangeListener;
    }

    /**
     * With isForCountDownEnd the request carries the count-down-end flag "1"; otherwise the flag
     * is left unset. Unlike getUseCarOrder, this method never sets the wait-for-pay flag. A
     * success with no order calls neither listener method, while both a non-success result and a
     * network error call onGetOrderFaild.
     */
    public void getOrderInfo(final GetUsecarOrderListener getUsecarOrderListener, boolean isForCountDownEnd) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setPhone(userInfo.getPhone());
        orderRequest.setUserId(userInfo.getUserId());
        if (isForCountDownEnd)
            orderRequest.setCountDownEnd("1");
        NetworkManager.instance().doPost(orderRequest, UrlConstants.TRIP_UNCOMPLETEORDER_URL, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {
            @Override
            public void onDataReturn(UnCompeletedOrderResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    if (null != response.getData()) {
                        if (null != getUsecarOrderListener)
                            getUsecarOrderListener.onGetOrderSucess(response.getData());
                        getOrderExpendDetails(response.getData().getOrderID());
                    }
                } else {
                    if (null != getUsecarOrderListener)
                        getUsecarOrderListener.onGetOrderFaild();
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                super.onError(volleyError, error);
                if (getUsecarOrderListener != null)
                    getUsecarOrderListener.onGetOrderFaild();
            }
        });
    }

    /**
     * Sends the same request as getOrderInfo without the count-down flag. When a listener is
     * present, isOrderForPay is checked after onGetOrderSucess returns, so the flag depends on
     * currentOrder as the listener left it.
     */
    public void getUseCarOrder(final GetUsecarOrderListener getUsecarOrderListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setPhone(userInfo.getPhone());
        orderRequest.setUserId(userInfo.getUserId());
        NetworkManager.instance().doPost(orderRequest, UrlConstants.TRIP_UNCOMPLETEORDER_URL, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {
            @Override
            public void onDataReturn(UnCompeletedOrderResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    if (null != response.getData()) {
                        if (null != getUsecarOrderListener) {
                            getUsecarOrderListener.onGetOrderSucess(response.getData());
                            if (isOrderForPay()) {
                                isOrderInWaitForPayStatus = true;
                            }
                            if (null != response.getData()) {
                            }
                        }
                        getOrderExpendDetails(response.getData().getOrderID());
                    }
                } else {
                    if (null != getUsecarOrderListener)
                        getUsecarOrderListener.onGetOrderFaild();
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                super.onError(volleyError, error);
                if (getUsecarOrderListener != null)
                    getUsecarOrderListener.onGetOrderFaild();
            }
        });
    }

    /**
     * page is sent as a decimal string, so 2 becomes "2". Failed or non-success responses are
     * dropped without calling any listener.
     */
    private void getList(int page) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderListRequest orderListRequest = new OrderListRequest();
        orderListRequest.setPhone(userInfo.getPhone());
        orderListRequest.setPageNum(String.valueOf(page));
        orderListRequest.setUserId(userInfo.getUserId());
        NetworkManager.instance().doPost(orderListRequest, UrlConstants.TRIP_LISTS_URL, OrderListResponse.class, new ResultCallBack<OrderListResponse>() {
            @Override
            public void onDataReturn(OrderListResponse response) {
                if (NetworkManager.instance().isSucess(response) && null != orderListListener) {
                    orderListListener.onOrderLoaded(response);
                }
            }
        });
    }

    /**
     * onStartRequest is called at once, but the request itself is posted 1000 ms later on handler;
     * the request is final so that the delayed runnable can use it. Pending runnables are never
     * removed, so each call sends exactly one request after its own delay.
     */
    public void getOrderCancleInfo(String orderId, String carId, final OnOrderCancleInfoGettedListener onOrderCancleInfoGettedListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final OrderCancleInfoRequest orderCancleInfoRequest = new OrderCancleInfoRequest();
        orderCancleInfoRequest.setUserId(userInfo.getUserId());
        orderCancleInfoRequest.setPhone(userInfo.getPhone());
        orderCancleInfoRequest.setOrderId(orderId);
        orderCancleInfoRequest.setCarId(carId);
        if (onOrderCancleInfoGettedListener != null)
            onOrderCancleInfoGettedListener.onStartRequest();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkManager.instance().doPost(orderCancleInfoRequest, UrlConstants.ORDER_CANCEL_INFO_URL,
                        OrderCancleInfoResponse.class, new ResultCallBack<OrderCancleInfoResponse>() {
                            @Override
                            public void onDataReturn(OrderCancleInfoResponse response) {
                                // onRequestFinished comes first on every response and also on a
                                // network error, so callers can end a loading state in one place.
                                // onCancleInfoGetted follows only for a successful response with a
                                // non-empty message.
                                if (onOrderCancleInfoGettedListener != null)
                                    onOrderCancleInfoGettedListener.onRequestFinished();
                                if (NetworkManager.instance().isSucess(response)) {
                                    if (!Utils.isEmpty(response.getMessage()) && onOrderCancleInfoGettedListener != null) {
                                        onOrderCancleInfoGettedListener.onCancleInfoGetted(response.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(VolleyError volleyError, String error) {
                                super.onError(volleyError, error);
                                if (onOrderCancleInfoGettedListener != null)
                                    onOrderCancleInfoGettedListener.onRequestFinished();
                            }
                        });
            }
        }, 1000);
    }

    public void setOrderListListener(OrderListListener orderListListener) {
        this.orderListListener = orderListListener;
    }

    public OnOrderInitListener getOnOrderInitListener() {
        return onOrderInitListener;
    }

    public void setOnOrderInitListener(OnOrderInitListener onOrderInitListener) {
        this.onOrderInitListener = onOrderInitListener;
    }

    public OrderListUpdateListener getOrderListUpdateListener() {
        return orderListUpdateListener;
    }

    public void setOrderListUpdateListener(OrderListUpdateListener orderListUpdateListener) {
        this.orderListUpdateListener = orderListUpdateListener;
    }

    public OrderStatusNoticeListener getOrderStatusNoticeListener() {
        return orderStatusNoticeListener;
    }

    public void setOrderStatusNoticeListener(OrderStatusNoticeListener orderStatusNoticeListener) {
        this.orderStatusNoticeListener = orderStatusNoticeListener;
    }

    public RefushFaciliesCarFragmentListener getRefushFaciliesCarFragmentListener() {
        return refushFaciliesCarFragmentListener;
    }

    public void setRefushFaciliesCarFragmentListener(RefushFaciliesCarFragmentListener refushFaciliesCarFragmentListener) {
        this.refushFaciliesCarFragmentListener = refushFaciliesCarFragmentListener;
    }

    public OnAOrderAutoChargingCancleInfoListener getOnAOrderAutoChargingCancleInfoListener() {
        return onAOrderAutoChargingCancleInfoListener;
    }

    public void setOnAOrderAutoChargingCancleInfoListener(OnAOrderAutoChargingCancleInfoListener onAOrderAutoChargingCancleInfoListener) {
        this.onAOrderAutoChargingCancleInfoListener = onAOrderAutoChargingCancleInfoListener;
    }

    /**
     * Reposts itself 60 seconds after each run. getOderDownTime removes it once the order leaves
     * the booking states or the remaining count reaches zero.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            getOderDownTime();
            handler.postDelayed(countDownRunnable, 60 * 1000);
        }
    };

    /**
     * Posts without removing first, so each call starts another chain. A single removeCallbacks in
     * getOderDownTime clears all of those chains at once.
     */
    public void startOderCountDownTime() {
        handler.post(countDownRunnable);
    }

    /**
     * Reposts itself every 10 seconds with no stop condition of its own; only
     * stopApplyOrderStatusQuery ends it.
     */
    private Runnable applyOrderQueryRunnable = new Runnable() {
        @Override
        public void run() {
            getApplyOrderStatus();
            handler.postDelayed(applyOrderQueryRunnable, 10 * 1000);
        }
    };

    /**
     * Like startOderCountDownTime, each call adds another chain on the shared handler.
     */
    public void startBtoBOrderTime() {
        handler.post(applyOrderQueryRunnable);
    }

    /**
     * removeCallbacks drops every pending run of the apply-status runnable, however many chains
     * startBtoBOrderTime started.
     */
    public void stopApplyOrderStatusQuery() {
        if (null != handler && null != applyOrderQueryRunnable) {

            handler.removeCallbacks(applyOrderQueryRunnable);
        }
        handler.removeCallbacks(applyOrderQueryRunnable);
    }

    /**
     * Every OnBOrderListener held by ListenerManager receives the status unless it is "100", the
     * first code that getApplyOrderStatus(String) labels. Any other value is passed on, including
     * codes that have no label there. A successful response must carry data, because the status is
     * read from it directly.
     */
    private void getApplyOrderStatus() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyStatusParams applyStatusParams = new ApplyStatusParams();
        applyStatusParams.setUserId(userInfo.getUserId());
        applyStatusParams.setPhone(userInfo.getPhone());
        NetworkManager.instance().doPost(applyStatusParams, UrlConstants.BTOB_APPLYSTATUS_URL,
                ApplyStatusResponse.class, new ResultCallBack<ApplyStatusResponse>() {
                    @Override
                    public void onDataReturn(ApplyStatusResponse response) {
                        if (NetworkManager.instance().isSucess(response)) {
                            String applyStatus = response.getData().getApplyStatus();
                            if (!"100".equals(applyStatus)) {
                                ArrayList<OnBOrderListener> onBOrderListenerList =
                                        ListenerManager.instance().getOnBOrderListener();
                                for (OnBOrderListener onBOrderListener : onBOrderListenerList) {
                                    onBOrderListener.onBOrderReturnSucesss(applyStatus);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Runs only for booking or booked orders. In every other case, including no order at all, the
     * countdown loop is stopped here.
     */
    private void getOderDownTime() {
        if (null != currentOrder && (isOrderInBookedSucess() ||
                isOrderInBooking())) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            CountDownRequest countDownRequest = new CountDownRequest();
            countDownRequest.setUserId(userInfo.getUserId());
            countDownRequest.setPhone(userInfo.getPhone());
            countDownRequest.setOrderID(currentOrder.getOrderID());
            countDownRequest.setCarID(currentOrder.getCarID());
            NetworkManager.instance().doPost(countDownRequest, UrlConstants.ORDER_COUNT_DOWN_URL, CountDownResponse.class, new ResultCallBack<CountDownResponse>() {
                @Override
                public void onDataReturn(CountDownResponse response) {
                    if (NetworkManager.instance().isSucess(response)) {
                        String countTime = response.getData().getCounttime();
                        // The new count is stored only when a countdown listener is registered;
                        // otherwise currentOrder keeps its previous count, and the zero check
                        // below reads that older value.
                        if (null != currentOrder && null != ListenerManager.instance().getCountDownTimeUpdateListener()) {
                            currentOrder.setCountTime(countTime);
                            ListenerManager.instance().getCountDownTimeUpdateListener().onCountDownTimeUpdate();
                        }
                        // Example: a stored count of "0" parses to 0, so the loop is removed and
                        // no further countdown requests are sent; a count of "120" keeps it
                        // running.
                        if (null != currentOrder && Long.parseLong(currentOrder.getCountTime()) <= 0) {
                            handler.removeCallbacks(countDownRunnable);
                        }
                    }
                }
            });
        } else {
            handler.removeCallbacks(countDownRunnable);
        }
    }

    public void getUseCarInfo() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        UseCarInfoRequest useCarInfoRequest = new UseCarInfoRequest();
        useCarInfoRequest.setPhone(userInfo.getPhone());
        useCarInfoRequest.setUserId(userInfo.getUserId());
        // Needs a current order; the lat and lon are sent as text from the last fix, and are left
        // unset when there is no last known location.
        useCarInfoRequest.setOrderID(currentOrder.getOrderID());
        useCarInfoRequest.setRfID(userInfo.getRfID());
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if (null != lastLocation) {
            useCarInfoRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
            useCarInfoRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        }

        NetworkManager.instance().doPost(useCarInfoRequest, UrlConstants.USE_CAR_INFO_URL, UseCarInfoRespone.class, new ResultCallBack<UseCarInfoRespone>() {
            @Override
            public void onDataReturn(UseCarInfoRespone response) {
                // The cached currentUseCarInfo is replaced only when a use-car listener is
                // registered and the data is non-null, so getCurrentUseCarInfo can fall behind the
                // server while no listener is set.
                if (NetworkManager.instance().isSucess(response)) {
                    if (null != ListenerManager.instance().getOnUseCarInfoUpdataListener() && null != response.getData()) {
                        currentUseCarInfo = response.getData();
                        ListenerManager.instance().getOnUseCarInfoUpdataListener().onUseCarInfoUpdata(response.getData());
                    }
                }
            }
        });
    }

    /**
     * Does nothing when there is no current order, not even onStartRequest. Callbacks go to the
     * parameter, not to the field of the same name that the setter stores. A non-success response
     * calls the listener's onError; ResultCallBack.onError is not overridden, so a network failure
     * calls neither listener method.
     */
    public void getAOrderAutoChargingCancleInfo(final OnAOrderAutoChargingCancleInfoListener onAOrderAutoChargingCancleInfoListener) {
        if (null != currentOrder) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            AOrderAutoChargingCancleRequest aOrderAutoChargingCancleRequest = new AOrderAutoChargingCancleRequest();
            aOrderAutoChargingCancleRequest.setUserId(userInfo.getUserId());
            aOrderAutoChargingCancleRequest.setPhone(userInfo.getPhone());
            aOrderAutoChargingCancleRequest.setOrderID(currentOrder.getOrderID());
            if (onAOrderAutoChargingCancleInfoListener != null)
                onAOrderAutoChargingCancleInfoListener.onStartRequest();
            NetworkManager.instance().doPost(aOrderAutoChargingCancleRequest, UrlConstants.ORDER_A_AUTO_CHARGING_CANCEL_URL,
                    AOrderAutoChargingCancleResponse.class, new ResultCallBack<AOrderAutoChargingCancleResponse>() {
                        @Override
                        public void onDataReturn(AOrderAutoChargingCancleResponse response) {
                            if (NetworkManager.instance().isSucess(response)) {
                                if (null != onAOrderAutoChargingCancleInfoListener)
                                    onAOrderAutoChargingCancleInfoListener.onCancleInfoGetted(response.getData());
                            } else {
                                if (null != onAOrderAutoChargingCancleInfoListener)
                                    onAOrderAutoChargingCancleInfoListener.onError();
                            }
                        }
                    });
        }
    }

    /**
     * The same request for an explicit order id, so it works without a current order; the id is
     * sent exactly as given.
     */
    public void getAOrderAutoChargingCancleInfo(final OnAOrderAutoChargingCancleInfoListener onAOrderAutoChargingCancleInfoListener, String orderId) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        AOrderAutoChargingCancleRequest aOrderAutoChargingCancleRequest = new AOrderAutoChargingCancleRequest();
        aOrderAutoChargingCancleRequest.setUserId(userInfo.getUserId());
        aOrderAutoChargingCancleRequest.setPhone(userInfo.getPhone());
        aOrderAutoChargingCancleRequest.setOrderID(orderId);
        if (onAOrderAutoChargingCancleInfoListener != null)
            onAOrderAutoChargingCancleInfoListener.onStartRequest();
        NetworkManager.instance().doPost(aOrderAutoChargingCancleRequest, UrlConstants.ORDER_A_AUTO_CHARGING_CANCEL_URL,
                AOrderAutoChargingCancleResponse.class, new ResultCallBack<AOrderAutoChargingCancleResponse>() {
                    @Override
                    public void onDataReturn(AOrderAutoChargingCancleResponse response) {
                        if (NetworkManager.instance().isSucess(response)) {
                            if (null != onAOrderAutoChargingCancleInfoListener)
                                onAOrderAutoChargingCancleInfoListener.onCancleInfoGetted(response.getData());
                        } else {
                            if (null != onAOrderAutoChargingCancleInfoListener)
                                onAOrderAutoChargingCancleInfoListener.onError();
                        }
                    }
                });
    }

    /**
     * Reports to the field stored by setOnLongRentInstalmentInfoGetListener, which is read when
     * each callback fires. Phone and user id are added only when someone is logged in, while the
     * order id is always sent. onError is not overridden, so network failures reach no listener
     * method.
     */
    public void getLongRentHasInstalMent2PayInfo(String orderId) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LongRentHasInstallMent2PayRequest longRentHasInstallMent2PayRequest = new LongRentHasInstallMent2PayRequest();
        longRentHasInstallMent2PayRequest.setOrderId(orderId);
        if (UserDataManager.instance().isLogin()) {
            longRentHasInstallMent2PayRequest.setPhone(userInfo.getPhone());
            longRentHasInstallMent2PayRequest.setUserId(userInfo.getUserId());
        }
        if (onLongRentInstalmentInfoGetListener != null)
            onLongRentInstalmentInfoGetListener.onStart();
        NetworkManager.instance().doPost(longRentHasInstallMent2PayRequest, UrlConstants.LONG_RENT_HAS_INSTALMENT_2_PAY_URL,
                LongRentHasInstallMent2PayResponse.class, new ResultCallBack<LongRentHasInstallMent2PayResponse>() {
                    @Override
                    public void onDataReturn(LongRentHasInstallMent2PayResponse response) {
                        if (NetworkManager.instance().isSucess(response)) {
                            if (null != onLongRentInstalmentInfoGetListener)
                                onLongRentInstalmentInfoGetListener.onGetInfoSucess(response.getData());
                        } else {
                            if (null != onLongRentInstalmentInfoGetListener)
                                onLongRentInstalmentInfoGetListener.onError();
                        }
                    }
                });

    }

    public void setOnLongRentInstalmentInfoGetListener(OnLongRentInstalmentInfoGetListener onLongRentInstalmentInfoGetListener) {
        this.onLongRentInstalmentInfoGetListener = onLongRentInstalmentInfoGetListener;
    }


    /**
     * Returns null for a null order; otherwise it returns a fresh Car filled field by field from
     * the order. The distance is computed only when hasCarMachine() is true, and then the latitude
     * and longitude must parse as doubles. startCharge is turned into text by string
     * concatenation.
     */
    public Car getCarByOrder(Order order) {
        Car car = null;
        if (null != order) {
            car = new Car();
            car.setPlateNum(order.getPlateNum());
            car.setDeviceNum(order.getDevID());
            car.setAddress(order.getAddress());
            car.setLongitude(order.getLongitude());
            car.setLatitude(order.getLatitude());
            car.setLeftKm(order.getLeftKm());
            car.setSystemCarTypeName(order.getCarType());
            car.setCarTypeName(order.getCarName());
            car.setCarSeatNum(order.getCarSeatNum());
            car.setPower(order.getBatteryPercentage());
            car.setCarType(order.gettCode());
            car.setCarTypeCode(order.getCarTypeCode());
            car.setMileageStartPrice(order.getMileageStartPrice());
            car.setTimeBeyondPrice(order.getTimeBeyondPrice());
            car.setIsLimit(order.getIsLimit());
            car.setIsCompany(order.getIsCompany());
            car.setCarMotorType(order.getCarMotorType());
            car.setPetrolCarInfo(order.getPetorlCarInfo());
            if (order.hasCarMachine()) {
                car.setDistance(AMapUtil.getDistanceFromCurrentLocation(new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()))));
            }
            car.setStartCharge(order.getStartCharge() + "");
            car.setDay24hLimit(order.getDay24hLimit());
            car.setSafePrice(order.getSafePrice());
            car.setCarImgUrl(order.getCarImgUrl());
            car.setBluetooth(order.getBluetooth());
        }
        return car;
    }

    /**
     * Removing before posting keeps a single chain running, however often this is called.
     */
    public void startUpdataBookedCarInfo() {
        updataBookedCarInfoHandler.removeCallbacks(updataCarInfoRunnable);
        updataBookedCarInfoHandler.post(updataCarInfoRunnable);
    }

    /**
     * Keeps polling every 10 seconds while the current order is booking, booked, in use or for
     * pay. The use-car request itself is sent only while the app is in front and
     * Constants.ISSHOWORDERINUSE is true. In any other state, or with no order, the loop stops
     * itself.
     */
    Runnable updataCarInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentOrder != null && (isOrderInBookedSucess() || isOrderInUsing() || isOrderInBooking() ||
                    isOrderForPay())) {
                if (isLive && Constants.ISSHOWORDERINUSE)
                    getUseCarInfo();
                updataBookedCarInfoHandler.postDelayed(updataCarInfoRunnable, 10 * 1000);
            } else stopUpdataBookedCarInfo();
        }
    };

    public void stopUpdataBookedCarInfo() {
        updataBookedCarInfoHandler.removeCallbacks(updataCarInfoRunnable);
    }


    /**
     * Returns 0 when the order, the last location or either LatLng is missing, so a missing fix
     * counts as zero distance.
     */
    private int getCarDistanceFromCurrentLocation(Order order) {
        int distance = 0;
        if (null != order) {
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            if (null != lastLocation && lastLocation.getLastLatLng() != null &&
                    order.getLatLng() != null) {
                distance = AMapUtil.getDistance(lastLocation.getLastLatLng(), order.getLatLng());
            }
        }
        return distance;
    }

    /**
     * Iterates the live list, so a listener must not register or unregister from inside refresh;
     * ArrayList would then throw ConcurrentModificationException.
     */
    public void onApplyUseCarOperator(int type) {
        for (OnApplyUseCarOperatorListener onApplyUseCarOperatorListener : onApplyUseCarOperatorListeners) {
            onApplyUseCarOperatorListener.refresh(type);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener that was added twice
     * needs two calls to be fully removed.
     */
    public void unRegistOnApplyUseCarOperatorListener(OnApplyUseCarOperatorListener onApplyUseCarOperatorListener) {
        if (onApplyUseCarOperatorListener != null && onApplyUseCarOperatorListeners.contains(onApplyUseCarOperatorListener))
            onApplyUseCarOperatorListeners.remove(onApplyUseCarOperatorListener);
    }

    public void setOnApplyUseCarOperatorListener(OnApplyUseCarOperatorListener onApplyUseCarOperatorListener) {
        if (onApplyUseCarOperatorListener != null)
            onApplyUseCarOperatorListeners.add(onApplyUseCarOperatorListener);
    }

    public boolean isOrderInReturningCar() {
        return currentOrder == null ? false : isOrderInReturningCar;
    }

    public void setOrderInReturningCar(boolean orderInReturningCar) {
        isOrderInReturningCar = orderInReturningCar;
    }

    public boolean isOrderInWaitForPayStatus() {
        return isOrderInWaitForPayStatus;
    }

    public void setOrderInWaitForPayStatus(boolean orderInWaitForPayStatus) {
        isOrderInWaitForPayStatus = orderInWaitForPayStatus;
    }

    public OfficeForBOrderCancelListener getOfficeForBOrderCancelListener() {
        return officeForBOrderCancelListener;
    }

    public void setOfficeForBOrderCancelListener(OfficeForBOrderCancelListener officeForBOrderCancelListener) {
        this.officeForBOrderCancelListener = officeForBOrderCancelListener;
    }

    /**
     * Returns false when there is no current order or the device lacks BLE support. The
     * double-light command is always refused, and the start-use and return-car commands are
     * refused when the order has no auth code. For any other case the result is true only when
     * bluetooth is open and both the MAC address and bpwd are non-empty.
     */
    public boolean isSupportBluetooth(int operatorType) {
        boolean isSupport = false;
        if (null != currentOrder && BluetoothManager.instance().isSupportBle()) {
            if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == operatorType ||
                    ((ControlOperatorType.COMMEND_START_USE_CAR == operatorType ||
                            ControlOperatorType.COMMEND_RETURN_CAR == operatorType) && Utils.isEmpty(currentOrder.getAuthCode()))) {

            } else {
                if (currentOrder.isBluetoothOpen() && !Utils.isEmpty(currentOrder.getMacAddress()) &&
                        !Utils.isEmpty(currentOrder.getBpwd()))
                    isSupport = true;
                else if (currentOrder.isBCarDevice() && Utils.isEmpty(currentOrder.getSecurityCode())) {
                }
            }
        }
        return isSupport;
    }

    /**
     * Applies the same rules as isSupportBluetooth, but to currentBOrder instead of currentOrder.
     */
    public boolean isSupportBluetoothForBOrder(int operatorType) {
        boolean isSupport = false;
        if (null != currentBOrder && BluetoothManager.instance().isSupportBle()) {
            if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == operatorType ||
                    ((ControlOperatorType.COMMEND_START_USE_CAR == operatorType ||
                            ControlOperatorType.COMMEND_RETURN_CAR == operatorType) && Utils.isEmpty(currentBOrder.getAuthCode()))) {

            } else {
                if (currentBOrder.isBluetoothOpen() && !Utils.isEmpty(currentBOrder.getMacAddress()) &&
                        !Utils.isEmpty(currentBOrder.getBpwd()))
                    isSupport = true;
                else if (currentBOrder.isBCarDevice() && Utils.isEmpty(currentBOrder.getSecurityCode())) {
                }
            }
        }
        return isSupport;
    }

    public OnUnionPreAuthOrderNoticeListener getOnUnionPreAuthOrderNoticeListener() {
        return onUnionPreAuthOrderNoticeListener;
    }

    public void setOnUnionPreAuthOrderNoticeListener(OnUnionPreAuthOrderNoticeListener onUnionPreAuthOrderNoticeListener) {
        this.onUnionPreAuthOrderNoticeListener = onUnionPreAuthOrderNoticeListener;
    }

    /**
     * The limit is 50 in whatever unit AMapUtil.getDistance returns. Because a missing location
     * gives 0, having no fix counts as being inside the area.
     */
    public boolean isBleInAvailableArea(Order order) {
        return getCarDistanceFromCurrentLocation(order) <= 50;
    }

    public UserCarInfo getCurrentUseCarInfo() {
        return this.currentUseCarInfo;
    }

    /**
     * Stays false until the first successful unpaid-order query has filled the cache.
     */
    public boolean hasNotPayOrder() {
        return null != orderUnPayOrderInfo ? orderUnPayOrderInfo.hasNotPayOrder() : false;
    }

    /**
     * Called by queryNotPayOrder after the cache has been replaced.
     */
    public interface OrderStatusNoticeListener {
        void onOrderStatusNoticeInfoChanged(OrderUnPayOrderInfo orderUnPayOrderInfo);
    }

    /**
     * order must be non-null; its status is passed to the string overload.
     */
    public String getStatusInfo(Context context, Order order) {
        String state = order.getOrderStatus();
        return getStatusInfo(context, state);
    }

    public boolean isShowCouponIconForTakePhotoUseCar() {
        return currentOrder != null ? currentOrder.isShowCouponIconForTakePhotoUseCar() : false;
    }

    /**
     * Starts from unknow_str, so any code that matches no branch, null included, gets that label;
     * for example "14" returns the unknown label. "5" and "13" share order_for_pay_str.
     */
    public String getStatusInfo(Context context, String state) {
        String status = context.getString(R.string.unknow_str);
        if ("0".equals(state))
            status = context.getResources().getString(R.string.in_booking);
        else if ("1".equals(state))
            status = context.getResources().getString(R.string.order_in_booking_str);
        else if ("2".equals(state))
            status = context.getString(R.string.order_in_running_str);
        else if ("3".equals(state))
            status = context.getString(R.string.has_cancle_str);
        else if ("4".equals(state))
            status = context.getString(R.string.order_cancle_by_system_str);
        else if ("13".equals(state) || "5".equals(state))
            status = context.getString(R.string.order_for_pay_str);
        else if ("12".equals(state)) {
            status = context.getString(R.string.order_has_pair_a_car_str);
        } else if ("6".equals(state))
            status = context.getString(R.string.order_finish_str);
        else if ("7".equals(state))
            status = context.getString(R.string.order_for_cancle_str);
        else if ("8".equals(state))
            status = context.getString(R.string.order_cancle_by_custom_serve_person_str);
        else if ("9".equals(state)) {
            status = context.getString(R.string.order_has_free_str);
        } else if ("10".equals(state))
            status = context.getString(R.string.order_has_over_time);
        else if ("11".equals(state))
            status = context.getString(R.string.order_has_handler_under_line);
        else if ("15".equals(state))
            status = context.getString(R.string.order_return_and_check);
        return status;
    }

    /**
     * Code "600" only; null or empty gives false. The no-argument overload asks currentOrder
     * instead of comparing a code.
     */
    public boolean isShortRentCar(String type) {
        boolean isShortRent = false;
        if (!Utils.isEmpty(type) && "600".equals(type)) {
            isShortRent = true;
        }
        return isShortRent;
    }

    public boolean isShortRentCar() {
        return currentOrder != null ? currentOrder.isShortRentOrder() : false;
    }

    /**
     * Code "800" only; null or empty gives false.
     */
    public boolean isTestDriveOrder(String type) {
        boolean isShortRent = false;
        if (!Utils.isEmpty(type) && "800".equals(type)) {
            isShortRent = true;
        }
        return isShortRent;
    }

    public boolean isTestDriveOrder() {
        return currentOrder != null ? currentOrder.isTestDriveOrder() : false;
    }

    /**
     * Code "700" only; null or empty gives false.
     */
    public boolean isLongRentOrder(String type) {
        boolean isLongRent = false;
        if (!Utils.isEmpty(type) && "700".equals(type)) {
            isLongRent = true;
        }
        return isLongRent;
    }

    public boolean isLongRentOrder() {
        return currentOrder != null ? currentOrder.isLongRentOrder() : false;
    }

    /**
     * Returns null for any code outside 100 to 800 in steps of 100, for example "150". The labels
     * are fixed literals and are not looked up through a Context.
     */
    public String getApplyOrderStatus(String type) {
        String status = null;
        if ("100".equals(type)) {
            status = "待审批";
        } else if ("200".equals(type)) {
            status = "审批通过";
        } else if ("300".equals(type)) {
            status = "审批未通过";
        } else if ("400".equals(type)) {
            status = "审批超时";
        } else if ("500".equals(type)) {
            status = "用车超时";
        } else if ("600".equals(type)) {
            status = "使用中";
        } else if ("700".equals(type)) {
            status = "已结束";
        } else if ("800".equals(type)) {
            status = "已取消";
        }
        return status;
    }

    /**
     * Five codes are accepted: "0", "100", "150", "200" and "300"; null or empty gives false. The
     * no-argument form asks currentOrder's isAOrder and isTimeShareOrder instead.
     */
    public boolean isTimeAndARentOrder(String type) {
        boolean isTimeAndARent = false;
        if (!Utils.isEmpty(type) && ("100".equals(type) || "150".equals(type) ||
                "200".equals(type) || "300".equals(type) ||
                "0".equals(type))) {
            isTimeAndARent = true;
        }
        return isTimeAndARent;
    }

    public boolean isTimeAndARentOrder() {
        return currentOrder != null ? (currentOrder.isAOrder() || currentOrder.isTimeShareOrder()) : false;
    }

    public boolean isCompanyOrder() {
        return currentOrder != null ? currentOrder.isCompanyOrder() : false;
    }

    public boolean isShouldRecoverNetWorkChange() {
        return shouldRecoverNetWorkChange;
    }

    public void setShouldRecoverNetWorkChange(boolean shouldRecoverNetWorkChange) {
        this.shouldRecoverNetWorkChange = shouldRecoverNetWorkChange;
    }

    /**
     * Independent of getCurrentOrderType, although both start from 99; only setCurrentType changes
     * it.
     */
    private int currentType = 99;
    public int getCurrentType() {
        return currentType;
    }
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    /**
     * Has the same effect as cancleOrder and cleanCurrentOrder(true).
     */
    public void orderCompleted() {
        currentOrder = null;
        currentUseCarInfo = null;
        isOrderInWaitForPayStatus = false;
    }

    /**
     * Unless this listener is registered, refushFaciliesCarFragment leaves currentOrder unchanged.
     * When it is registered, onRefushOrder runs after currentOrder has been updated.
     */
    public interface RefushFaciliesCarFragmentListener {
        void onRefushOrder();
    }

    public interface OnBookRailUpdataListener {
        void onBookRailUpdata(BookedRailInfo bookRailInfo);

        void onRecoverBookedRail(BookedRailInfo bookRailInfo);

        void onBookRailSucess(BookedRailInfo bookRailInfo);
    }

    public interface OnCountDownStatusChangeListener {
        void onBookedRailCountDownDataCharge(BookedRailInfo bookRailInfo);

        void stopBookedRailCountDown();
    }

    public interface OnUnionPreAuthOrderNoticeListener {
        void onSucess();

        void onFaild();
    }

    /**
     * Receives only successful page responses from getList.
     */
    public interface OrderListListener {
        void onOrderLoaded(OrderListResponse response);
    }

    /**
     * Call sequence: onStartRequest right away, then, after the 1000 ms delay, onRequestFinished,
     * followed by onCancleInfoGetted only when a non-empty message arrives.
     */
    public interface OnOrderCancleInfoGettedListener {
        void onCancleInfoGetted(String sting);

        void onStartRequest();

        void onRequestFinished();
    }

    /**
     * Used by getOrderInfo and getUseCarOrder; a success with no order calls neither method.
     */
    public interface GetUsecarOrderListener {
        void onGetOrderSucess(Order order);

        void onGetOrderFaild();
    }

    public interface OnAOrderAutoChargingCancleInfoListener {
        void onCancleInfoGetted(AOrderAutoChargingCancleInfo aOrderAutoChargingCancleInfo);

        void onStartRequest();

        void onError();
    }

    /**
     * onStart fires before the request is sent; afterwards either onGetInfoSucess or onError
     * follows, depending on the response.
     */
    public interface OnLongRentInstalmentInfoGetListener {
        void onStart();

        void onGetInfoSucess(LongRentHasInstallMent2PayInfo longRentHasInstallMent2PayInfo);

        void onError();
    }

    public interface OrderListUpdateListener {
        void onOrderUpdate();
    }

    /**
     * The first method is called from the uncompleted-order fetches and from
     * refushFaciliesCarFragment. The second is called only from initUnCompetedOrderForB, with null
     * when that fetch finds no order.
     */
    public interface OnOrderInitListener {
        void onUncompeletedOrderInitListener(Order order);

        void onUncompeletedPriceOrderInitListener(Order order, boolean shouldShowNotice);
    }

    /**
     * Used only by the initNoCompleteOrder overload that takes a listener.
     */
    public interface OnInitNotCompeledOrderListener {
        void onStart();

        void onGetSucess(Order order);

        void onFaild();
    }

    /**
     * refresh receives the int passed to onApplyUseCarOperator, once for each registered entry.
     */
    public interface OnApplyUseCarOperatorListener {
        void refresh(int type);
    }
    public interface OfficeForBOrderCancelListener {
        void onOfficeForBOrderCancel(String message);
    }

}
