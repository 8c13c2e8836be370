/*
 * Callback contract for the booking, car-use, return and payment steps, such as choosing a
 * station, charging site or parking site, starting or returning a car, cancelling an order and
 * completing pre-authorization. It also declares the string and int codes these callbacks and
 * their callers pass around.
 */
package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;

import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;

/**
 * 监听 预约 开始用车 结束用车
 */
public interface UseCarListener {

    //切换预授权
    public static final String ALI_PRE_AUTHOR = "1";
    /**
     * Pre-authorization channel codes are strings, "1" and "2", not ints.
     */
    public static final String UNION_PAY_PRE_AUTHOR = "2";

    //是否是来自用户
    public static final int PRE_AUTHOR_IN_USER = 1;
    /**
     * Codes for whether a pre-authorization comes from the user: 1 means it does and 0 means it
     * does not.
     */
    public static final int PRE_AUTHOR_IN_UN_USER = 0;

    /**
     * Codes for where a car station was chosen: 0 for the map and 1 for the list.
     */
    public static final int CAR_STATION_FROM_MAP = 0;
    public static final int CAR_STATION_FROM_LIST = 1;


    public void onPreAuthor(String prePayType, int preUserType);

    public void onStartUseCar(Car car);

    /**
     * Unlike onStartUseCar, this variant receives the activity, city id and a completion callback
     * from CarOperatorHelp.
     */
    public void onStartUseCarForBOrder(Activity activity, String cityId, Car car, CarOperatorHelp.OnStartUseCarListener onStartUseCarListener);

    public void onReturnCarSucess();

    public void onCleanCurrentOrder();

    /**
     * cityOperatorId is varargs, so callers may leave it out and implementers must handle an empty
     * array.
     */
    public void onChooseCar(CarStation car_station, String... cityOperatorId);

    public void onCancleChooseCar();

    public void onReturnCar();

    public void onUnionPreAuthorBookCarSucess();

    public void onChooseCharge(ChargeSite site);

    public void onChoosePart(PartSite site);

    public void onCancleOrder(Order order);

    public void onOrderPaySucess();

    public void onBookCarSucess(SibmitBookingResponse response);

    /**
     * currentItem is an int passed through so the implementer can restore that page state.
     */
    public void resetMainPageStatus(int currentItem);
}
