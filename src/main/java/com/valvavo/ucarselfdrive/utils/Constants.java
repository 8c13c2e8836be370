/*
 * Shared table of intent extra keys, preference keys, status and type codes and Chinese display
 * texts, plus several non-final static fields that act as process-wide state. Most codes are
 * Strings, so comparisons need equals rather than ==. Different groups reuse the same values; for
 * example "1" is FORCEDOFFLINEINFO, JUSTMENTING and PAY_SUCESS_INDEX. A value therefore only has
 * meaning together with the field it is compared against.
 */
package com.valvavo.ucarselfdrive.utils;

import com.android.applibrary.bean.DayTimeEntity;

public class Constants {
   public static final String STATION = "station";
   /**
    * These are literal Chinese texts rather than codes, so any match against them depends on the
    * exact characters.
    */
   public static final String CHARGE_CHARGE_REQUEST = "充电请求中";
   public static final String CHARGE_CHARGE_END_EXCEPTION = "异常结束";
   public static final String CAR_STATION = "car_station";
   public static final String CAR_STATION_COME_FROM = "car_station_come_from";
   public static final String FORCEDOFFLINEINFO = "1";
   /**
    * The JUSTMENT codes run from "1" to "5" as Strings and overlap values used by other groups in
    * this class.
    */
   public static final String JUSTMENTING = "1";
   public static final String JUSTMENTING_FAILD = "2";
   public static final String JUSTMENTING_SUCESS = "3";
   public static final String JUSTMENTING_OVERDUE = "4";
   public static final String JUSTMENT_AUTO_PASSED = "5";//自动通过状态

   /**
    * The brackets and the minus sign are part of each value, so only the exact text "[-803]" or
    * "[-802]" matches.
    */
   public static final String INFO_ORDER_STATUS_PAYING = "[-803]";//支付中
   public static final String INFO_ORDER_STATUS_PAYED = "[-802]";//支付成功

   public static final String CUSTOM_SERVER_PHONE_NUMBER = "";

   public final static String USER_JUSTMENT_INFO = "4";
   
   public final static String PAY_SUCESS_INDEX = "1";
   public static final String CHARGE_STATUS_CHARGEING = "充电中";
   public static final String CHARGE_STATUS_CHARGEING_ERROR = "故障";
   public static final String CHARGE_STATUS_FREE = "空闲";
   public static final String CHARGE_STATUS_CHARGE_OFFLINE = "离网";
   /**
    * These two values use full-width parentheses, so the same text written with ASCII parentheses
    * would not match.
    */
   public static final String CHARGE_TLD_USE_CHARGING = "占用（充电中）";
   public static final String CHARGE_TLD_USE_UNCHARGING = "占用（未充电）";

   public final static String PAYMENTINFO = "2";
   
   public final static String CAR_INFO_KEY = "car_info";
   public final static String CHARGE_INFO_KEY = "charge_info";
   public final static String PART_INFO_KEY = "part_info";
   public static final String CAR_HAS_OPENED = "1";
   public static final String CAR_HAS_NOT_OPENED = "0";
   public static final String NOT_UPLOAD = "0";
   public final static String USER_CAR_TYPE = "user_car_type";
   public final static String PAY_PECCANCY = "pay_peccancy";
   
   public static final String CERT_AUTH_IMAGE_TYPE_KEY = "image_type";
   
   //价格配置参数
   public final static int RENT_TYPE_TIME = 0;
   /**
    * The rent-type codes are spaced 0, 100, 150, 200, 300 rather than consecutive, and they are
    * declared out of numeric order. They cannot serve as array indexes, and code should refer to
    * them by name.
    */
   public final static int RENT_TYPE_WEEKEND = 300;
   public final static int RENT_TYPE_DAY = 200;
   public final static int RENT_TYPE_HALFDAY = 150;
   public final static int RENT_TYPE_NIGHT = 100;
   
   
   public final static String SEND_ORDER = "3";
   public static final int MAX_IMAGE_SIZE = 400;
   public static final String LONG_RENT_TEMP_PARAMS = "long_rent_temp_params";
   public static final String MAX_INVOICE_PRICE = "max_invoice_price_key";
   public static final String LONG_RERENT_TEMP_PARAMS = "long_rerent_temp_params";
   
   
   
   /**
    * Unlike the final constants, FINALSTATUS through DETAILSID are plain static fields. Any class
    * can reassign them, and every reader sees the new value for the rest of the process.
    */
   public static String FINALSTATUS = "0";
   public static boolean ISSHOWORDERINUSE  = false;
   public static String TAKEPHOTETYPE  = "takePhotoType";
   public static String ISSHORTORDER = "isShortOrder";
   public static boolean ISUPLOADCASIGN  = false;
   public static String DETAILSID = "";

   public final static int STEP_1 = 1;
   public final static int STEP_2 = 2;
   public final static int STEP_3 = 3;
   public final static int STEP_4 = 4;
   /**
    * Order status codes are decimal Strings from "0" to "15". Compared as text, "10" sorts before
    * "2", so any ordering must parse them first.
    */
   public final static String ORDER_IN_BOOKING = "0";
   public final static String ORDER_BOOKED_SUCESS = "1";
   public final static String ORDER_IS_USING = "2";
   public final static String ORDER_CANCLE_BY_USER = "3";
   public final static String ORDER_CANCLE_BY_SYSTEM = "4";
   public final static String ORDER_FOR_PAY = "5";
   public final static String ORDER_FINISHED = "6";
   public final static String ORDER_WAIT_FOR_CANCLE = "7";
   public final static String ORDER_CANCLE_BY_CUSTOM_SERVER_PERSON = "8";
   public final static String ORDER_HAS_FREE_BY_SYSTEM = "9";
   public final static String ORDER_HAS_ORVER_TIME = "10";
   public final static String ORDER_HANDLE_UNDERLINE = "11";
   public final static String ORDER_HAS_PAIR_A_CAR = "12";
   public final static String ORDER_STILL_FOR_PAY = "13";
   public final static String ORDER_WAIT_FOR_CAR = "14";
   public final static String ORDER_RETURN_AND_CHECK_CAR = "15";

   
    public static final String FACILITIES_TRICKLE_CHANGER = "changer";
    public static final String FACILITIES_PORT = "port";
    
    
    
    /**
     * These ints label photo and page types. Pick and return variants sit at 20/21 and 30/31.
     */
    public final static int TIME_USE_CAR = 0;
    public final static int SHORT_RENT_CAR = 2;
    public final static int LONG_RENT_CAR = 3;
    public final static int TEST_DRIVE_CAR = 4;
    public final static int RENT_FOR_SAIL = 5;
    public final static int OTHER_PHOTO_TAKE = 6;
    public final static int USE_CAR_PAGE = 10; 
    
    
    public final static int SHORT_RENT_CAR_PICK = 20; 
    public final static int SHORT_RENT_CAR_RETURN = 21;
    
    public final static int LONG_RENT_CAR_PICK = 30; 
    public final static int LONG_RENT_CAR_RETURN = 31;
    
    /**
     * The card-side codes 2 to 5 reuse SHORT_RENT_CAR through RENT_FOR_SAIL, and DRIVER_CARD_SIDE
     * equals GOVERNMENT_USE_CAR at 1. A switch that mixes these groups fails to compile because of
     * duplicate case labels.
     */
    public final static int IDENTITY_CARD_FRONT_SIDE = 2;
    public final static int IDENTITY_CARD_BACK_SIDE = 3;
    public final static int SELF_TAKE_ID_CARD_PHOTO = 4;
    public final static int DRIVER_CARD_BACK_SIDE = 5;
    public final static int DRIVER_CARD_SIDE = 1;
    public final static int GOVERNMENT_USE_CAR = 1;
    public final static int ALL_CLOSE = 99;
    
    public static final String DEPOSIT_PAY = "DEPOSIT";
    public static final String PAY = "pay";
    public static final String RECHARGE = "recharge";
    
    
    public final static String WEB_FLAG = "WEB_FLAG";
    public final static String WEB_TYPE = "WEB_TYPE";
    public final static String WEB_PARAMS = "WEB_PARAMS";
    public final static String WEB_SHOW_BOTTOM_LINE_FLAG = "WEB_SHOW_BOTTOM_LINE_FLAG";           /*底部文字是否显示*/
    /**
     * The field name has a lowercase l, but the stored value is "TITLE".
     */
    public final static String TITlE = "TITLE";
    public final static String RISK_DETAIL_ID = "RISK_DETAIL_ID";
    
    
    public final static String PAY_FAILED_COUPON = "1";
    public final static String PAY_FAILED_COUPON_UPDATE = "2";
    public final static String PAY_FAILD_FOR_ORDER_HAS_PAY = "3";         
    
    public final static String STATE_POSITION = "STATE_POSITION";

    public final static String ORIGIN_ADDRESS_KEY = "origin_address_key";
    public final static String CARS_KEY = "cars";
    public final static String CARS_INDEX_KEY = "cars_index_key";
    public final static String CAR_ID = "car_id";
	/**
	 * The payment app ids are ints and are separate from the String GET_ codes below.
	 * ALI_APP_PAY_ID 1 and GET_PAY_PAY_ALI "1" share a digit but never compare equal across types.
	 */
	public final static int ALI_APP_PAY_ID = 1;
	public final static int WEIXIN_APP_PAY_ID = 2;
	public final static int UNION_APP_PAY_ID = 3;
	
	public final static int ALI_APP_PAY_PRE_AUTHOR = 7;

	public final static String UNION_PRE_PAY_AUTH = "union_pre_pay_auth";
	
	/**
	 * The GET_ channel codes are non-final. Reassigning one changes it for every caller, and
	 * because they are not compile-time constants they cannot be used as switch case labels.
	 */
	public static String GET_PAY_PAY_ALI = "1";
	public static String GET_PAY_WEIXIN = "0";
	public static String GET_CHARGE_ALI = "4";
	public static String GET_CHARGE_WEIXIN = "5";
	//余额支付
	public static String GET_PAY_WITH_BALANCE = "3";
	
	public static String GET_PAY_WITH_NOPAY = "9";
	
	public static String GET_PAY_UNION = "45";
	
	public static String GET_CHARGE_UNION ="46";
	
	public static String GET_UNION_PAY_PRE_AUTHOR ="51";
	
	public static String GET_ALIPAY_PAY_PRE_AUTHOR = "80";
	
	public static String GET_CHARGE_FEEDBACK ="11";
	
	public static String GET_PAY_VIRTUALBALANCE ="12";
	
	public static String GET_PAY_VIRTUALCOIN ="13";
	
	//京东支付
	public static String GET_PAY_WITH_JD = "7";
	//京东充电
	public static String GET_CHARGE_WITH_JD = "8";

	/**
	 * These are also non-final ints, so the same switch-label limit and the same global
	 * reassignment apply.
	 */
	public static int ALIPAY_ZHIMA_LOGIN = 1;
	public static int ALIPAY_ZHIMA_CERIT_FREE_DESPOSIT = 2;
	public static int ALIPAY_ZHIMA_RECERIT_FREE_DESPOSIT = 3;


	public final static int MAX_CAN_CONTROLL_CAR_DISTANCE = 1000;

	public final static int MIN_DISTANCE_SHOULD_REQUEST_OPERATOR = 4000;

	/**
	 * The two zoom levels are separate constants that currently hold the same value. Changing one
	 * leaves the other at 16.
	 */
	public final static int DEFAULT_MAP_ZOOM = 16;
	public final static int DEFAULT_MAP_BOOKED_CAR_ZOOM = 16;

	public final static String PART_CHOOSE_MODE_KEY = "PART_CHOOSE_MODE_KEY";

    public final static int PART_CHOOSE_MODE_LIST_SHOW_MODE = 1;
    public final static int PART_CHOOSE_MODE_MARK_CLICK_MODE = 2;
    /**
     * These start null until something assigns them. Any class can read or replace them, so they
     * hold one shared value for the whole process.
     */
    public static DayTimeEntity startDay;
    public static DayTimeEntity stopDay;


    /**
     * These must be the exact Android application ids of external map apps, because a misspelt id
     * would make any package lookup fail.
     */
    public static final String NAVI_GAODE_APP_PACKAGENAME  = "com.autonavi.minimap";
    public static final String NAVI_GOOGLE_APP_PACKAGENAME  = "com.google.android.apps.maps";
    public static final String NAVI_BAIDU_APP_PACKAGENAME  = "com.baidu.BaiduMap";
    public static final String NAVI_TENCENT_APP_PACKAGENAME  = "com.tencent.map";

	 /**
	  * Sender and receiver must use the same key. EXTRA_SHOW_INDICATOR's value is spelled
	  * differently from its name, so use the constant instead of retyping the text.
	  */
	 public static final String EXTRA_IMAGE_INDEX = "image_index";
	 public static final String EXTRA_IMAGE_URLS = "image_urls";
	 public static final String EXTRA_SHOW_INDICATOR = "extra_show_indecate";
	 public static final String CAR_BASE_SERVICE_HELP_KEY = "car_base_service_help";

    public static final int WEB_TYPE_COMPLAY_ACTIVITY = 1;

    /**
     * The cost-type codes "1" to "6" are non-final like the payment codes. ORDER_OUT_PAY continues
     * the sequence at "6" despite its different prefix.
     */
    public static String COST_TYPE_BALANCE_CHARGE = "1";
    public static String COST_TYPE_GIVE_BY_SYSTEM = "2";
    public static String COST_TYPE_ORDER_PAY = "3";
    public static String COST_TYPE_ORDER_RETURN = "4";
    public static String COST_TYPE_BALANCE_MODIFY = "5";
    public static String ORDER_OUT_PAY = "6";
}
