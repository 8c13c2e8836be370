/*
 * Holds integer codes for car operations, spaced 1000 apart from 1000 to 10000 so that each is
 * distinct. The fields are static but not final. Code elsewhere that compares against them depends
 * on their current values.
 */
package com.vise.baseble.enmu;

public class ControlOperatorType {
    /**
     * 开始用车
     */
    public static int COMMEND_START_USE_CAR=1000;

    /**
     * 还车
     */
    public static int COMMEND_RETURN_CAR=2000;

    /**
     * 开门
     */
    public static int COMMEND_OPEN_DOOR=3000;

    /**
     * 关门
     */
    public static int COMMEND_CLOSE_DOOR=4000;

    /**
     * 双闪
     */
    public static int COMMEND_DOUBLE_LIGHT = 5000;

    /**
     * 获得GPS
     */
    public static int COMMEND_GET_GPS = 6000;

    /**
     * 获取车辆状态
     */
    public static int COMMEND_GET_STATUS = 7000;

    /**
     * 获取车辆信息
     */
    public static int COMMEND_GET_CAR_INFO = 8000;

    /**
     * 上电
     */
    public static int COMMEND_POWER_ON = 9000;

    /**
     * 下电
     */
    public static int COMMEND_POWER_OFF = 10000;

}
