package com.valvavo.ucarselfdrive.utils;

/**
 * 类描述：Umeng事件统计注册的key
 */
public class UmengEventConstants {
    //-------------------------------订单模块---------------------//
    //------------------------发起订单---------------------//
    /** 发起订单 */
    public static final String EVENT_BOOK_CAR = "0000200";
    /** 选择时租 */
    public static final String EVENT_BOOK_TIME_RENT_CAR = "0000201";
    /** 选择日租 */
    public static final String EVENT_BOOK_DAY_RENT_CAR =  "0000202";
    /** 选择夜租 */
    public static final String EVENT_BOOK_NIGHT_RENT_CAR = "0000203";
    /** 选择周末租 */
    public static final String EVENT_BOOK_WEEDENDAY_RENT_CAR = "0000204";

    //------------------------选车---------------------//
    /**选车*/
    public static final String EVENT_CHOOSE_CAR = "0000100";
    /**从车辆列表选车*/
    public static final String EVENT_CHOOSE_CAR_FROM_CAR_LIST = "0000101";

    //------------------------开始用车---------------------//
    /** 点开始用车 */
    public static final String EVENT_START_USE_CAR = "0000300";
    /**确定开始用车成功 */
    public static final String EVENT_START_USE_CAR_SUCESS = "0000301";

    //------------------------拍照用车---------------------//
    /** 拍照取车点完成用车*/
    public static final String EVENT_TAKE_PHOTO_USE_CAR = "0000400";

    //------------------------完成用车--------------------//
    /**确定完成订单 */
    public static final String EVENT_RETURN_CAR = "0000500";

    //------------------------订单支付----------------------//
    /**去支付*/
    public static final String EVENT_ORDER_PAY = "0000600";
    /** 余额支付 */
    public static final String EVENT_ORDER_PAY_BY_BLANCE = "0000601";
    /**微信支付*/
    public static final String EVENT_ORDER_PAY_BY_WEIXIN = "0000602";
    /**支付宝支付 */
    public static final String EVENT_ORDER_PAY_BY_ALIPAY = "0000603";
    /**京东支付 */
    public static final String EVENT_ORDER_PAY_BY_JD = "0000604";

    //-----------------------用户取消订单-------------------//
    //*执行中取消订单*//
    public static final String EVENT_CANCLE_ORDER_BY_USER = "0000700";
    //*未执行订单*//
    public static final String EVENT_CANCLE_ORER_NOT_DO_BY_USER = "0000701";



    //-------------------------长租活动-------------------//
    //*长租活动发起*//
    public static final String EVENT_FREE_RENT_LONG_START = "0000800";
    //*长租活动发起成功*//
    public static final String EVENT_FREE_RENT_LONG_START_SUCESS = "0000801";
    //*长租活动支付成功*//
    public static final String EVENT_FREE_RENT_LONG_PAY_SUCESS = "0000802";
    //*长租活动取消订单*//
    public static final String EVENT_FREE_RENT_LONG_CANCLE = "0000803";
    //*长租活动重新选择时间*//
    public static final String EVENT_FREE_RENT_LONG_SELECTDATE_AGAIN = "0000804";


    //---------------------蓝牙用车--------------------//
    //*是否在wifi代理设备*//
    public static final String EVENT_USER_ISWIFIPROXY = "0001000";
    //*不在wifi代理*//
    public static final String EVENT_USER_NOISWIFIPROXY = "0001001";
    //---------------------开锁相关--------------------//
    //*用网络发送开锁*//
    public static final String EVENT_OPEN_DOOR_NETWORK = "0000901";
    //*用蓝牙发送开锁*//
    public static final String EVENT_OPEN_DOOR_BLUETOOTH = "0000902";
    //*用蓝牙方式开锁成功*//
    public static final String EVENT_OPEN_DOOR_BLUETOOTH_SUCESS = "0000907";

    //*用网络发送双闪*//
    public static final String EVENT_DOUBLE_LIGHT_NETWORK = "0000903";
    //*用蓝牙发送双闪*//
    public static final String EVENT_DOUBLE_LIGHT_BLUETOOTH = "0000904";

    //*用蓝牙方式锁车成功*//
    public static final String EVENT_CLOOSE_DOOR_BLUETOOTH_SUCESS = "0000908";
    //*用网络发送合锁*//
    public static final String EVENT_CLOOSE_DOOR_NETWORK = "0000905";
    //*用蓝牙发送合锁*//
    public static final String EVENT_CLOOSE_DOOR_BLUETOOTH = "0000906";


    //---------------------启动用车--------------------//
    //*用蓝牙 启动用车*//
    public static final String EVENT_STARTUSECAR_BLUETOOTH = "0000910";
    //*用蓝牙 启动用车成功*//
    public static final String EVENT_STARTUSECAR_BLUETOOTH_SUCESS = "0000911";


    //--------------------还车----------------------//
    //用蓝牙还车
    public static final String EVENT_RETURN_CAR_BLUETOOTH = "0000920";
    //用蓝牙还车成功
    public static final String EVENT_RETURN_CAR_BLUETOOTH_SUCESS = "0000921";

    //--------------------试驾----------------------//
    //查看试驾点
    public static final String EVENT_TEST_DRIVE_GOTEST = "0001100";
    //接收试驾订单
    public static final String EVENT_TEST_DRIVE_ORDER= "0001101";

}
