/*
 * Sends analytics events through UmengEventStatisticsManager. Each call records a general event
 * first and then, for a recognised code, a more specific one.
 */
package com.valvavo.ucarselfdrive.utils;

import com.android.applibrary.manager.UmengEventStatisticsManager;

public class UmengStatisticsHelp {
    private static UmengStatisticsHelp umengStatisticsHelp;

    private UmengStatisticsHelp () {

    }

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static UmengStatisticsHelp instance() {
        if (umengStatisticsHelp == null) {
            umengStatisticsHelp = new UmengStatisticsHelp();
        }
        return umengStatisticsHelp;
    }

    /**
     * Codes 1 to 4 add EVENT_ORDER_PAY_BY_BLANCE, _WEIXIN, _ALIPAY and _JD respectively. Any other
     * code logs only EVENT_ORDER_PAY.
     */
    public void onPayEvent(int payWay) {
        UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_ORDER_PAY);
        switch (payWay) {
            case 1:
                UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_ORDER_PAY_BY_BLANCE);
                break;
            case 2:
                UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_ORDER_PAY_BY_WEIXIN);
                break;
            case 3:
                UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_ORDER_PAY_BY_ALIPAY);
                break;
            case 4:
                UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_ORDER_PAY_BY_JD);
                break;
        }
    }

    /**
     * Rent types 0, 200, 100 and 300 add the time, day, night and weekend rent events
     * respectively. Any other value logs only EVENT_BOOK_CAR.
     */
    public void onRentType(int rentType) {
        UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_BOOK_CAR);
        switch (rentType) {
            case 0:
                UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_BOOK_TIME_RENT_CAR);
                break;
            case 200:
                UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_BOOK_DAY_RENT_CAR);
                break;
            case 100:
                UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_BOOK_NIGHT_RENT_CAR);
                break;
            case 300:
                UmengEventStatisticsManager.instance().onEvent(UmengEventConstants.EVENT_BOOK_WEEDENDAY_RENT_CAR);
                break;
        }
    }
}
