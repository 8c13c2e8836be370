/*
 * Builds the absolute server addresses the app calls by putting a base address in front of
 * server-relative paths. The base is resolved once, when the class is first initialised. It comes
 * from a stored "base_url" preference when that is non-empty; otherwise the mode flags inherited
 * from BaseConstants choose the test or production address. Java runs static initialisers in
 * textual order, so the base fields are computed first, then each BASE_URL-prefixed endpoint, then
 * the HTML page addresses, and last the static block that adds selected endpoints to
 * NetworkManager's special-handling lists. Some endpoints also have a bare relative-path twin, and
 * getHostName gives the matching host name without a scheme.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.PreferencesUtils;

/**
 * Gets the mode flags (IS_TEST_MODE, IS_TEST_DEV_MODE, IS_PRE_PRODUCT_MODE) and mContext from
 * BaseConstants. A superclass finishes its static initialisation before its subclass starts, so
 * those inherited statics are already initialised when the fields below read them.
 */
public class UrlConstants extends BaseConstants {

    /**
     * Appended only in the production branch of BASE_URL. Neither TEST_URL nor a stored "base_url"
     * override gets this suffix.
     */
    private static final String SERVICE_PATH = "";
    /**
     * Picks the non-production base. IS_TEST_DEV_MODE takes priority over IS_PRE_PRODUCT_MODE, and
     * the third address is used only when both are false. For example, test-dev false and
     * pre-product true gives the pre-production host. Each choice ends in a slash, so relative
     * paths can be appended directly.
     */
    private static final String TEST_URL = IS_TEST_DEV_MODE ? "http://devapp.rental.example/" : (IS_PRE_PRODUCT_MODE ? "http://preapp.rental.example/" : "http://testdevnew.rental.example/");
    /**
     * Production base, which also ends in a slash. BASE_URL (without an override) and HTML_HOST
     * use it whenever IS_TEST_MODE is false.
     */
    private static final String URL = "http://app.rental.example/";
    /**
     * The scheme prefix on its own. The host-name constants below have no scheme, so building a
     * full address from getHostName needs a scheme such as this one added in front.
     */
    private static final String PROTOCOL = "http://";
    /**
     * Chosen by IS_TEST_MODE alone. Unlike TEST_URL, it does not depend on the test-dev or
     * pre-product flags.
     */
    public static final String CLIENT_IP = IS_TEST_MODE ? "203.0.113.10" : "203.0.113.20";
    /**
     * Root for the HTML5 pages, taken from TEST_URL or URL when the class loads. Unlike BASE_URL
     * it never reads the stored "base_url" preference, so the page addresses built from it stay on
     * the built-in host even when the API base is overridden.
     */
    private static String HTML_HOST = IS_TEST_MODE ? TEST_URL + "resources/HTML5/" : URL + "resources/HTML5/";
    public static final String type = "android";
    /**
     * Bare host names with no scheme or path, matching the hosts inside TEST_URL and URL.
     * getHostName chooses among the test, pre-product and production ones.
     */
    private static final String HOST_NAME_TEST = "testdevnew.rental.example";
    private static final String HOST_NAME_PRE_PRODUCT = "preapp.rental.example";
    private static final String HOST_NAME_TEST_DEV = "devapp.rental.example";
    private static final String HOST_NAME = "app.rental.example";

    /**
     * 是否使用本地URL
     */
    private static final String BASE_URL = !TextUtils.isEmpty(PreferencesUtils.getString(mContext, "base_url")) ? PreferencesUtils.getString(mContext, "base_url")
            : (IS_TEST_MODE ? TEST_URL : URL + SERVICE_PATH);

    /**
     * Returns the base fixed at class initialisation, in this order: the stored "base_url"
     * preference if it is non-empty, else TEST_URL in test mode, else URL followed by
     * SERVICE_PATH. The preference is read through the inherited mContext, so the result depends
     * on what mContext held at that moment. Changing the preference later does not change this
     * value or any BASE_URL-prefixed constant while the process lives, because all of them are
     * static finals.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Evaluated on every call, unlike BASE_URL. It returns HOST_NAME when IS_TEST_MODE is false;
     * in test mode it returns HOST_NAME_PRE_PRODUCT if the pre-product flag is set and
     * HOST_NAME_TEST otherwise. For example, test mode with pre-product false returns
     * HOST_NAME_TEST. It does not consult the stored base override or IS_TEST_DEV_MODE, so it can
     * name a different host from the one getBaseUrl points at.
     */
    public static String getHostName() {
        return IS_TEST_MODE ? (IS_PRE_PRODUCT_MODE ? HOST_NAME_PRE_PRODUCT : HOST_NAME_TEST) : HOST_NAME;
    }

    /**
     * 支付URL地址
     */
    public static final String PAY_ORDER_GET_URL = BASE_URL + "pay/on_mobile_pay/";
    /**
     * Has no trailing slash, unlike PAY_ORDER_GET_URL and the next constant. Keep that in mind
     * before appending a segment to it.
     */
    public static final String PAY_UNION_PRE_AUTHOR_URL = BASE_URL + "pay/on_mobile_union_preauthor";
    public static final String PAY_UNION_ON_MOBILE_PAY_URL = BASE_URL + "pay/on_mobile_union_pay/";
    /**
     * A relative path only. No BASE_URL-prefixed twin exists in this class, so whoever uses it
     * must supply the base.
     */
    public static final String PAY_LIST = "pay/pay_method_list/";
    /**
     * A plain literal, so it is a compile-time constant and the compiler copies it into callers.
     * Every BASE_URL-prefixed constant, by contrast, is computed at class initialisation, because
     * BASE_URL depends on stored preferences.
     */
    public static final String PAY_JD_PAY_PARAMS_GET_PATH = "jdPay/uniOrderSend";
    /**
     * Repeats the literal from PAY_JD_PAY_PARAMS_GET_PATH instead of referencing it. A change to
     * this endpoint therefore has to be made in both places, and the same holds for every
     * relative/full pair in this class.
     */
    public static final String PAY_JD_PAY_PARAMS_GET_URL = BASE_URL + "jdPay/uniOrderSend";
    /** 获取预授权状态 */
    public static final String PRE_AUTHOR_QUERY_NOTICE_PATH = "app_order/preAuhtorQuery";
    /**
     * Full form of PRE_AUTHOR_QUERY_NOTICE_PATH. Keep the two literals identical, spelling
     * included, since they must name the same server path.
     */
    public static final String PRE_AUTHOR_QUERY_NOTICE_URL = BASE_URL + "app_order/preAuhtorQuery";
    /**
     * 登录相关
     */
    /** 验证签名、获取动态token */
    public static final String GET_VERIFY_TOKEN_PATH = "app_sign/sign";
    /**
     * Added to the scroll list in addScrollExcuterUrl in this full form. The relative
     * GET_VERIFY_TOKEN_PATH is not what gets added.
     */
    public static final String GET_VERIFY_TOKEN_URL = BASE_URL + "app_sign/sign";
    /** 验证密码登录接口用到,验证手机号是否已注册 */
    public static final String CHECK_PHONE_NUMBER_IS_REGIESTED_URL = BASE_URL + "app_member/checkPhone";
    /** 用户注册 是否有新增用户邀请码 */
    public static final String ISNVITATIONCODE_URL = BASE_URL + "app_member/isNvitationCode";
    /** 获取钱包充值记录相关 */
    public static final String GET_RECHARGE_ORDER_PATH = "app_member/getRechargeOrder";
    /**
     * Full form of GET_RECHARGE_ORDER_PATH. The literal is duplicated rather than built from the
     * path constant.
     */
    public static final String GET_RECHARGE_ORDER_URL = BASE_URL + "app_member/getRechargeOrder";
    /** 车型详情相关 */
    public static final String GET_CAR_TYPE_DETAIL = "long_rent/getCarTypeDetail";
    /**
     * Paired with GET_CAR_TYPE_DETAIL, which lacks a _PATH suffix but holds the same relative path
     * as this address.
     */
    public static final String GET_CAR_TYPE_DETAIL_URL = BASE_URL + "long_rent/getCarTypeDetail";
    /** 送车接口相关 */
    public static final String SEND_CAR_INFO_PATH = "fixed_price_b/getSendCarInfo";
    /**
     * Full form of SEND_CAR_INFO_PATH. Edit both when the endpoint moves.
     */
    public static final String SEND_CAR_INFO_URL = BASE_URL + "fixed_price_b/getSendCarInfo";
    /** 获取用户支付方式相关 */
    public static final String GET_PAY_WAY_TYPE_URL = BASE_URL + "app_member/getPaymentMode";
    /** 获取订单轨迹点 */
    public static final String GET_ORDER_GPS_POINT_PATH = "app_order/getLocus";
    /**
     * Full form of GET_ORDER_GPS_POINT_PATH. This full string, not the path, is the one added to
     * the scroll list further down.
     */
    public static final String GET_ORDER_GPS_POINT_URL = BASE_URL + "app_order/getLocus";
    /** 获取便捷租选集合车站/最优惠车站/随便还车 */
    public static final String PARTSIT_MEET_LIST_URL = BASE_URL + "app_carrail/getSysRailDrawListMeet";
    /** 获取网点内车辆列表*/
    public static final String CAR_STATION_CARS_LIST_URL = BASE_URL + "app_gaoDeCar_v2/getIndexCarListDetails";
    /** 车辆详细信息*/
    public static final String CAR_DETAIL_INFO_URL = BASE_URL + "app_gaoDeCar_v2/getCarInfo";
    /** 注册邀请好友*/
    public static final String REGIST_INVITATION_URL = BASE_URL + "shareRecord/invitation?";
    /**获取保险说明页的保险简述*/
    public static final String GETINSURANCEDESCRIPTION_URL = BASE_URL + "app_policy/getInsuranceDescription?operatorId=";
    /** 预授权说明*/
    public static final String PRE_AUTHOR_DESCRIPTION_URL = BASE_URL + "app_member/getpreAuthorDesc?operatorId=";
    /** 获取详细保险说明相关*/
    public static final String GETPOLICYDETAILS_URL = BASE_URL + "app_policy/getPolicyDetails";
    /** 充电站点详细信息 */
    public static final String CHARGER_SITE_DETAIL_INFO_URL = BASE_URL + "app_gaoDeCharging/getSimplifyStationInfo";
    /** 获取指定站点车辆列表,首页 和预约流程共用 */
    public static final String CAR_LIST_URL = BASE_URL + "app_gaoDeCar_v2/getIndexCarData";
    /** 获取站点列表 */
    public static final String CHARGESITE_LIST_URL = BASE_URL + "app_gaoDeCharging/getChargs";
    /** 获取指定站点取车网点数据 */
    public static final String PARTSIT_LIST_URL = BASE_URL + "use_car/getSysRailDrawList2C";
    /**
     * Parallel to PARTSIT_LIST_URL under use_car/, differing only in the suffix after
     * getSysRailDrawList. Its string is equal to PARTSIT_LIST_CB_SEARCH_URL.
     */
    public static final String PARTSIT_LIST_BC_URL = BASE_URL + "use_car/getSysRailDrawList2BC";
    /**
     * A third variant of the same list endpoint, again differing only in the suffix.
     */
    public static final String PARTSIT_LIST_B_TAP_URL = BASE_URL + "use_car/getSysRailDrawList2B_TAB";
    /** 预约功能车辆搜索列表接口 */
    public static final String CAR_LIST_SEARCH_URL = BASE_URL + "use_car/getCarList2C";
    /**
     * Search-list counterpart of CAR_LIST_SEARCH_URL, differing only in the suffix after
     * getCarList. Unlike the station lists above, these car-list strings match no other constant.
     */
    public static final String CAR_LIST_CB_SEARCH_URL = BASE_URL + "use_car/getCarList2BC";
    /**
     * Another suffix variant of the same car-list endpoint.
     */
    public static final String CAR_LIST_B_TAP_SEARCH_URL = BASE_URL + "use_car/getCarList2B_TAB";
    /** 预约功能充电站点搜索列表,首页及预约功能 */
    public static final String CHARGESITE_LIST_SEARCH_URL = BASE_URL + "app_gaoDeCharging/getAllChargingList";
    /** 预约功能取车网点搜索列表 */
    public static final String PARTSIT_LIST_SEARCH_URL = BASE_URL + "use_car/getSysRailDrawList2C";
    /**
     * Equal to PARTSIT_LIST_BC_URL, just as PARTSIT_LIST_SEARCH_URL equals PARTSIT_LIST_URL. Code
     * that compares addresses with equals cannot tell the members of either pair apart.
     */
    public static final String PARTSIT_LIST_CB_SEARCH_URL = BASE_URL + "use_car/getSysRailDrawList2BC";
    /** 判断车辆是否可预约 */
    public static final String CAN_PREBOOKCAR_4_FIXEDPRICE_TYPE_A_URL = BASE_URL + "use_car/canPreBookCar4FixedPriceTypeA";
    /** 发送消息,用于刷新车辆状态 */
    public static final String CAR_REFRESH_URL = BASE_URL + "app_gaoDeCar/carRefresh";
    /** 取车地址,代驾地址 区域 */
    public static final String PICK_CAR_ADDRESS_ADDRESS_AREA_URL = BASE_URL + "fixed_price_b/getServiceAreaByOperator";
    /** 上传个人信息相关  */
    public static final String UPLOAD_CERT_URL = BASE_URL + "app_member/updateMemberInfo";
    /** 上传用户头像 */
    public static final String UPLOAD_USERIFO_URL = BASE_URL + "app_member/updateMemberAvatar";
    /** 上传驾驶证 */
    public static final String UPLOAD_DRIVER_CARD_URL = BASE_URL + "app_member/uploadDrivingLicense";
    /** 上传身份证正面 */
    public static final String UPLOAD_IDENTITY_CARD_FRONT_SIDE_URL = BASE_URL + "app_member/uploadIdCardPositive";
    /** 上传身份证反面 */
    public static final String UPLOAD_IDENTITY_CARD_BACK_SIDE_URL = BASE_URL + "app_member/uploadIdCardReverse";
    /** 上传自取身份证照片 */
    public static final String UPLOAD_SELF_TAKE_ID_CARD_PHOTO_URL = BASE_URL + "app_member/uploadWitnessOneImg";
    /** 上传驾驶证副页 */
    public static final String UPLOAD_DRIVE_BACK_CARD_URL = BASE_URL + "app_member/uploadDrivingLicenseDeputy";
    /** 上传身份证号码 */
    public static final String UPLOAD_CERT_CARD_NUMBER_URL = BASE_URL + "app_member/uploadIdentityNumber";
    /** 获取验证码 */
    public static final String GET_VERIFICATION_CODE_URL = BASE_URL + "app_member/gener";
    /** 获取启动页图片 */
    public static final String GET_BOOT_SCREEN_URL = BASE_URL + "app_screen/getBootScreen";
    /** 获取动态token码 */
    public static final String GET_TOKEN_CODE_URL = BASE_URL + "app_member/token";
    /** 获取当前操作人需要阅读的协议清单 */
    public static final String GETLOGINPROTOCOLLIST_URL = BASE_URL + "userProtocolManagement/getLoginProtocolList";
    /** 用户注册 */
    public static final String USER_REGISTER_URL = BASE_URL + "app_member/login";
    /** 上传用户打开app信息 */
    public static final String USER_OPEN_APP_INFO_UPLOAD_URL = BASE_URL + "app_carinfo/updateuserlogin";
    /** umeng push 上传token */
    public static final String UPLOAD_UM_TOKEN_URL = BASE_URL + "app_member/loginDeviceToken";
    /** 获取用户信息 */
    public static final String USER_INFO_URL = BASE_URL + "app_member/getMemberInfo";
    /** 提交订单相关 分时自驾  */
    public static final String ORDER_SUBMITSELFDRIVING_URL = BASE_URL + "use_car/bookCar2C";
    /**
     * First of the suffix variants of ORDER_SUBMITSELFDRIVING_URL. All of them live under
     * use_car/bookCar and differ only in the tail.
     */
    public static final String ORDER_SUBMITSELFDRIVING_BC_URL = BASE_URL + "use_car/bookCar2BC";
    /**
     * Suffix variant of the same booking endpoint.
     */
    public static final String ORDER_SUBMITSELFDRIVING_B_URL = BASE_URL + "use_car/bookCar2B";
    /**
     * Last booking variant. It shares the use_car/ prefix, so a change to BASE_URL moves all four
     * together.
     */
    public static final String ORDER_SUBMITSELFDRIVING_B_TAB_URL = BASE_URL + "use_car/bookCar2B_TAB";  
    /** 上传位置,获取是否静态区域 */
    public static final String STATICON_SAIL_DRAW_URL = BASE_URL + "app_carinfo/selectSailDraw";
    /** 提交申请 */
    public static final String SUBMIT_APPLY_URL = BASE_URL + "use_apply/submitApply";
    /** 取消申请 */
    public static final String CANCEL_APPLY_URL = BASE_URL + "use_apply/cancelApply";
    /** 重新编辑 申请 */
    public static final String GET_APPLY_MSG_URL = BASE_URL + "use_apply/getApplyMsg";
    /**
     * 以下url是预约申请用车相关
     */
    /** 用车申请相关 获取预约申请首页信息*/
    public static final String APPLY_USE_CAR_INDEX_URL = BASE_URL + "use_apply/applyUseCarIndexMsg";
    /** 车辆日历查询 */
    public static final String USECAR_APPLY_GETCARCALENDAR_URL = BASE_URL + "use_apply/getCarCalendar";
    /** 用车申请相关 获取预约申请前置提交数据*/
    public static final String APPLY_USE_CAR_PREBOOK_MSG_URL = BASE_URL + "use_apply/applyUseCarProBookMsg";
    /** 用车申请相关 获取预约申请取车地点*/
    public static final String APPLY_USE_CAR_RAIL_LIST_URL = BASE_URL + "app_carrail/getCompanyRailName";
    /** 用车申请查询列表*/
    public static final String APPLY_ORDER_LIST_URL = BASE_URL + "use_apply/applyOrderList";
    /** 获取预估费用 */
    public static final String APPLY_USE_CAR_PREDICT_PRICE_URL = BASE_URL + "use_apply/applyUseCarPredictPrice";
    /** 用车申请日历 */
    public static final String APPLY_USE_CAR_PRO_CANLENDAR_URL = BASE_URL + "use_apply/applyUseCarProCalendar";
    /** 管理员审核提交 */
    public static final String APPLY_ORDER_ADMIN_APPLY_URL = BASE_URL + "use_apply/applyOrderApply";
    /**获取申请详情页面信息*/
    public static final String APPLY_ORDER_DETAIL_URL = BASE_URL + "use_apply/applyOrderDetail";
    /**企业支付*/
    public static final String APPLY_ORDER_COMPANY_BALANCE_PAY_URL = BASE_URL + "use_car/companyBalancePayOrder";
    /**上传蓝牙日志*/
    public static final String UPLOAD_BLUE_LOGS_URL = BASE_URL + "app_bluetooth/uploadBLueLogs";
    /**上传网络错误日志*/
    public static final String UPLOAD_NETWORK_ERROR_LOGS_URL = BASE_URL + "notice/addUserErrorLog";
    /** 意见反馈 */
    public static final String APP_FEEDBACKS_URL = BASE_URL + "app_feedBack/pagingQueryFeedBacks";
    /** 提交订单申请 取车*/
    public static final String START_USER_CAR_URL = BASE_URL + "app_carinfo/startUserCar";
    /** 取消订单 */
    public static final String ORDER_CANCEL_URL = BASE_URL + "app_carinfo/cancelOrder";
    /** 取消订单原因 */
    public static final String ORDER_CANCEL_REASON_URL = BASE_URL + "app_carinfo/saveOpeCancelOrderLabel";

    /** 用户完成(A类充电桩) 自动充电订单后向后台请求期望充电开始时间 即二维码扫描后在自驾流程还车时 - 验证是否可以还车*/
    public static final String ORDER_A_AUTO_CHARGING_CANCEL_URL = BASE_URL + "app_carinfo/getCancelOrderMessage";
    /** 用户完成（A类充电桩）充电订单、(随便还、指定还)超时后提示用户取消不能还车*/
    public static final String ORDER_CANCEL_INFO_URL = BASE_URL + "app_carinfo/systemCancel";
    /** 获取套餐价格信息 */
    public static final String GET_FIXEDPRICE4TYPEA_URL = BASE_URL + "use_car/getFixedPrice4TypeA";
    /** 查询是否可还车,还车路线请求 */
    public static final String GETRETRUNCARRAILLIST_URL = BASE_URL + "long_rent/getReturnCarRailList";
    /** 还车路线改点 加长时长接口 集合说明*/
    public static final String CANBACKCAR4NOSYSTYPE_URL = BASE_URL + "use_car/canBackCar4NoSysType";
    /** 查询运营结束站街 */
    public static final String SELECTEDORDERENDRAIL_URL = BASE_URL + "long_rent/selectedOrderEndRail";
    /** 时租车续租价格估算 */
    public static final String FIXED_PRICE_B_NEW_RELETVALIDATE_URL = BASE_URL + "fixed_price_b_new/reletValidate";
    /** 支付确认续租 */
    public static final String LONG_RENT_RELETVALIDATE_URL = BASE_URL + "long_rent/reletValidate";
    /** 正式续租*/
    public static final String LONG_RENT_RELETSTART_URL = BASE_URL + "long_rent/reletStart";
    /**钱包查询*/
    public static final String APP_BALANCE_GETBALANCESET_URL = BASE_URL + "app_balance/getBalanceSet";
    /**查询续租分期时长相关信息*/
    public static final String LONG_RENT_GETRELETORDERMSG_URL = BASE_URL + "long_rent/getReletOrderMsg";
    /**长租 确认续租校验*/
    public static final String LONG_RENT_CONFIRMRELETVALIDATE_URL = BASE_URL + "long_rent/confirmReletValidate";

    /** 是否存在未完成订单 */
    public static final String TRIP_UNCOMPLETEORDER_URL = BASE_URL + "app_carinfo/selectNotOrder";
    /** 是否存在未支付订单的信息*/
    public static final String TRIP_UNPAY_ORDER_INFO_URL = BASE_URL + "app_order/haveUnpayOrder";
    /** 是否存在未支付时租订单 */
    public static final String TRIP_UNFIXEDPRICEORDER_URL = BASE_URL + "app_carinfo/selectNotFixedPriceOrder";
    /** 分时自驾订单详情 的租贷详情状态 */
    public static final String BTOB_APPLYSTATUS_URL = BASE_URL + "use_apply/getApplyStatus";
    /** 使用兑换码 */
    public static final String APP_USEEXCCODE_URL = BASE_URL + "app_exchange/useExchangeCode";
    /** 兑换码列表 */
    public static final String APP_EXCHANGE_CODELIST_URL = BASE_URL + "app_exchange/getExchangeCodeList";
    /** 公众号或者当前app下载链接 */
    public static final String APP_EXCHANGE_CODEIMGPATH_URL = BASE_URL + "app_exchange/getExchangeCodeImgPath";
    /** 商家活动列表 分时自驾*/
    public static final String ACTIVITYLIST_URL = BASE_URL + "prebookActivity/getActivityList";
    /** 计算首屏时间及凌晨时间时使用 时租车*/
    public static final String FIXEDPRICEB_URL = BASE_URL + "fixed_price_b/index";
    /** 获取长租预约订单信息*/
    public static final String LONG_RENT_GETPREBOOKORDERMSG_URL = BASE_URL + "long_rent/getPreBookOrderMsg";
    /** 套餐配置 查询套餐价格*/
    public static final String LONG_RENT_GETPREBOOKORDERPRICEMSG_URL = BASE_URL + "long_rent/getPreBookOrderPriceMsg";
    /**申请续租 估价*/
    public static final String LLONG_RENT_GETRELETORDERPRICEMSG_URL = BASE_URL + "long_rent/getReletOrderPriceMsg";
    /** 长租预约下单*/
    public static final String LONG_RENT_PREBOOKORDER_URL = BASE_URL + "long_rent/preBookOrder";
    /** 续租*/
    public static final String LONG_RENT_PRERELETORDER_URL = BASE_URL + "long_rent/preReletOrder";
    /** 计算首屏时间及凌晨时间时使用 */
    public static final String FIXEDPRICEBNEW_URL = BASE_URL + "fixed_price_b_v3/index";
    /** 计算首屏时间及凌晨时间时使用 长租*/
    public static final String LONG_RENT_INDEX_URL = BASE_URL + "long_rent/index";
    /** 获取首页车辆站街信息 时租车,时租车营业网点*/
    public static final String RAIL_DRAW_DETAILS_URL = BASE_URL + "app_carrail/getRailDrawDetails";
    /** 计算首屏时间及凌晨时间时使用 试驾 */
    public static final String TEST_DRIVE_INDEX_URL = BASE_URL + "test_drive/index";
    /**获取车型详情信息*/
    public static final String TEST_DRIVE_GETCARTYPEDETAIL_URL = BASE_URL + "test_drive/getCarTypeDetail";
    /** 配置页套餐价格查询 试驾*/
    public static final String TEST_DRIVE_GETTESTDRIVEORDERPRICEMSG_URL = BASE_URL + "test_drive/getTestDriveOrderPriceMsg";
    /**校验12小时*/
    public static final String TEST_DRIVE_VALIDATE1_URL = BASE_URL + "test_drive/validate1";
    /** 取车地点 */
    public static final String TEST_DRIVE_GETRAILLIST_URL = BASE_URL + "test_drive/getRailList";
    /** 车辆详情 配置页取车地点 试驾*/
    public static final String TEST_DRIVE_GETCARTYPEDETAIL4CONFIG_URL = BASE_URL + "test_drive/getCarTypeDetail4Config";
    /** 获取选择城市信息 试驾*/
    public static final String TEST_DRIVE_GETSELECTEDCITY_RESPONSE_URL = BASE_URL + "test_drive/getSelectedCityResponse";
    /** 提交订单 试驾*/
    public static final String TEST_DRIVE_PREBOOKORDER_URL = BASE_URL + "test_drive/preBookOrder";
    /** 获取试驾优惠券*/
    public static final String TEST_DRIVE_GETCOUPONMSG_URL = BASE_URL + "test_drive/getTestDriveCoupon";
    /** 套餐选择*/
    public static final String LONG_RENT_CHOOSE_CAR_URL = BASE_URL + "long_rent/getCarTypeList";
    /** 是否存在分分期订单*/
    public static final String LONG_RENT_HAS_INSTALMENT_2_PAY_URL = BASE_URL + "long_rent/hasInstalment2Pay";
    /** 长租租期配置*/
    public static final String LONG_RENT_MONTHS_PRICE_INFO_URL = BASE_URL + "long_rent/getMonths";
    /** 长租是否存在车辆大于0*/
    public static final String LONG_RENT_HAS_STORE_URL = BASE_URL + "long_rent/hasStore";
    /** 获取可选城市信息接口 时租车*/
    public static final String GETSELECTEDCITYRESPONSE_URL = BASE_URL + "fixed_price_b_v3/getSelectedCityResponse";
    /** 获取可选城市信息接口 长租*/
    public static final String LONG_GETSELECTEDCITYRESPONSE_URL = BASE_URL + "long_rent/getSelectedCityResponse";
   /** 获取协议清单 时租车*/
    public static final String GETUSERPROTOCOLMANAGEMENTLIST_URL = BASE_URL + "userProtocolManagement/getUserProtocolManagementList";
    /**获取套餐选择页面数据 时租车*/
    public static final String FIXED_PREICE_B_CAR_TYPE_LEST_URL = BASE_URL + "fixed_price_b/getCarTypeList";
    /** 获取长租订单详情*/
    public static final String LONG_RENT_ORDERDETAIL_URL = BASE_URL + "long_rent/orderDetail";
    /** 时租车 时租车订单详情 */
    public static final String ORDER_DETAIL_FOR_TYPEB_URL = BASE_URL + "fixed_price_b_new/orderDetail4TypeB";
    /**获取分分期详情信息*/
    public static final String INSTALMENT2PAYDETAIL_URL = BASE_URL + "long_rent/instalment2PayDetail";
    /**活动预约额外标识*/
    public static final String ACTIVITYSTATUS_URL = BASE_URL + "fixed_price_b_new/activityStatus";
    /**获取立即预约配置后订单页面响应值 时租车*/
    public static final String GETPREBOOKORDERMSG_URL = BASE_URL + "fixed_price_b/getPreBookOrderMsg";
    /**时租车申请预约*/
    public static final String PREBOOKORDER_URL = BASE_URL + "fixed_price_b/preBookOrder";
    /**获取订单配置里的价格 时租车*/
    public static final String GETPREBOOKORDERPRICEMSG_URL = BASE_URL + "fixed_price_b/getPreBookOrderPriceMsg";
    /** 申请再次租赁*/
    public static final String FIXED_PRICE_B_NEW_PRERELETORDER_URL = BASE_URL + "fixed_price_b_new/preReletOrder";
    /** 再次租赁参数估算接口*/
    public static final String GETRELETORDERPRICEMSG_URL = BASE_URL + "fixed_price_b_new/getReletOrderPriceMsg";
    /** 获取订单配置信息接口*/
    public static final String GETRELETORDERMSG_URL = BASE_URL + "fixed_price_b_new/getReletOrderMsg";
    /**活动预约订单详情接口*/
    public static final String ACTIVITYMSG_URL = BASE_URL + "prebookActivity/getActivityMsg";
    /**获取必须上传确认照片的订单配置信息接口*/
    public static final String ACTIVITYORDER_URL = BASE_URL + "fixed_price_b/getFixedPriceOrderTypeB";
    /**获取车辆日历接口*/
    public static final String CALENDAR = "fixed_price_b_new/calendarSimplify";
    /**
     * Full form of CALENDAR. The literal is repeated, so keep both in step.
     */
    public static final String CALENDAR_URL = BASE_URL + "fixed_price_b_new/calendarSimplify";
    /**再次租赁可选车辆查询日历*/
    public static final String FIXED_PRICE_B_NEW_RELETCALENDAR = "fixed_price_b_new/reletCalendar";
    /**
     * Full form of FIXED_PRICE_B_NEW_RELETCALENDAR. The literal is repeated rather than
     * referenced.
     */
    public static final String FIXED_PRICE_B_NEW_RELETCALENDAR_URL = BASE_URL + "fixed_price_b_new/reletCalendar";
    /**确认再次租赁的配置信息接口*/
    public static final String FIXED_PRICE_B_NEW_CONFIRMRELETVALIDATE = "fixed_price_b_new/confirmReletValidate";
    /**
     * Full form of FIXED_PRICE_B_NEW_CONFIRMRELETVALIDATE. A path change must be made in both
     * constants.
     */
    public static final String FIXED_PRICE_B_NEW_CONFIRMRELETVALIDATE_URL = BASE_URL + "fixed_price_b_new/confirmReletValidate";
    /** 换车记录*/
    public static final String APP_ORDER_CHANGECAR_RECORD_PATH = "app_order/changeCarRecord";
    /**
     * Full form of APP_ORDER_CHANGECAR_RECORD_PATH.
     */
    public static final String APP_ORDER_CHANGECAR_RECORD_URL = BASE_URL + "app_order/changeCarRecord";
    /**获取车辆保养信息*/
    public static final String APP_OPECAR_GETCAR_WARRANTYINFO_PATH = "app_opecar/getCarWarrantyInfo";
    /**
     * Full form of APP_OPECAR_GETCAR_WARRANTYINFO_PATH.
     */
    public static final String APP_OPECAR_GETCAR_WARRANTYINFO_URL = BASE_URL + "app_opecar/getCarWarrantyInfo";
    /**计算首屏时间及凌晨时间时使用 分时自驾*/
    public static final String PREBOOKACTIVITY_URL = BASE_URL + "use_car/prebookActivity";
    /** 预约活动价格*/
    public static final String GETACTIVITYCOSTURL = BASE_URL + "prebookActivity/getReceivableAmount";
    /** 兑换码使用规则*/
    public static final String APP_EXCHANGERULE_URL = BASE_URL + "app_exchange/getExchangeRule?operatorId=";
    /** 消息列表 */
    public static final String USER_MESSAGE_LISTS = BASE_URL + "app_message/messageList";
    /** 消息一键清空 */
    public static final String MESSAGE_EMPTY_MESSAGE_URL = BASE_URL + "app_message/sysMessageClear";
    /** 消息未读数量 */
    public static final String MESSAGE_UNREADCOUNT_URL = BASE_URL + "app_message/messageUnReadCount";
    /** 订单的预约时间超时,更改状态 */
    public static final String ORDER_COUNT_DOWN_URL = BASE_URL + "app_carinfo/countDown";
    /** 获取扩展订单详情,更多  */
    public static final String APP_ORDERDETAIL_EXPAND_URL = BASE_URL + "app_order/orderDetailExpand";
    /** 费用总览 */
    public static final String EXPENSE_TOTAL_URL = BASE_URL + "app_carinfo/getExpenseTotal";
    /** 钱包余额明细 */
    public static final String USER_WALLET_BALANCE_URL = BASE_URL + "app_member/selectMemberAccount";
    /** 充值记录 */
    public static final String MONEY_LISTS_URL = BASE_URL + "app_member/selectMemberRecharges";
    /** 虚拟钱包明细 */
    public static final String VIRTURLDETAIL_URL = BASE_URL + "app_member/selectMemberRebatesBalance";
    /** 预授权明细 */
    public static final String GETDEDUCETLIST_URL = BASE_URL + "app_preauth/getDeducetList";
    /** 查询用户免密支付状态 */
    public static final String GETMEMBERPREAUTHLIST_URL = BASE_URL + "app_preauth/getMemberPreauthlist";
    /** 免密支付 */
    public static final String ALI_PRE_AUTHOR_INFO_URL = BASE_URL + "app_preauth/getAlipayPreauth";
    /** 解除支付宝预授权额度的冻结 */
    public static final String ALI_PRE_AUTHOR_CANCLE_URL = BASE_URL + "pay/refund/requestUnFreeze";
    /** 行程列表 */
    public static final String TRIP_LISTS_URL = BASE_URL + "app_order/orderList";
    /** 行程详情 */
    public static final String TRIP_DETAIL_URL = BASE_URL + "app_order/userIDOrderIDOrderList";
    /** 获取软件注册协议 */
    public static final String GETPROTOCOLSBYFIRSTTIME_URL = BASE_URL + "app_operator/getProtocolsByFirstTime";
    /** 构建一个网点,基于网点的 */
    public static final String BUILDE_STATION_URL = BASE_URL + "app_station/insertOpeBuiltStation";
    /** 上传app配置信息 */
    public static final String UPLOAD_SETTINGS_URL = BASE_URL + "app_member/insertSysMemberSetInfo";
    /** 下载app配置信息 */
    public static final String DOWNLOAD_SETTINGS_URL = BASE_URL + "app_member/selectSysMemberSetInfo";
    /** 寻车 */
    public static final String CAR_DO_FINDCAR_URL = BASE_URL + "app_car/carDoubleFlash";
    /** 开启车门 */
    public static final String CAR_DO_OPENDOOR_URL = BASE_URL + "app_car/carOpenDoor";
    /** 关闭车门 */
    public static final String CAR_DO_CLOSEDOOR_URL = BASE_URL + "app_car/carLockDoor";
    /** 合作端确认还车 */
    public static final String CAR_DO_RETURNCAR_URL = BASE_URL + "use_car/getOpeGiveBack2C";
    /** 分时车确认还车 */
    public static final String CAR_DO_BC_RETURNCAR_URL = BASE_URL + "use_car/getOpeGiveBack2BC";
    /** 分时车确认还车 */
    public static final String CAR_DO_B_RETURNCAR_URL = BASE_URL + "use_car/getOpeGiveBack2B";

    /** 调整还车界面，校验车辆是否在运营区域 */
    public static final String JUSTMENT_RETURN_CAR_URL = BASE_URL + "app_opecar/isCarArea";
    /** 开启车辆,预约时使用 */
    public static final String BLE_START_USE_CAR_AUTH_URL = BASE_URL + "bt/startUseCar/authValidate";
    /** 还车,预约时使用 */
    public static final String BLE_RETURN_CAR_AUTH_URL = BASE_URL + "bt/backCar/authValidate";
    /** 开启车辆,支付成功后 */
    public static final String BLE_START_USE_CAR_NOTICE_URL = BASE_URL + "bt/startUseCar/notice";
    /** 还车,支付成功后 */
    public static final String BLE_RETURN_CAR_NOTICE_URL = BASE_URL + "bt/backCar/notice";
    /** 获取车车相关信息 */
    public static final String USE_CAR_INFO_URL = BASE_URL + "app_opecar/getInuseCarStatus";
    /** 获取钱包可用余额 */
    public static final String USER_GET_ABLE_BALANCE_URL = BASE_URL + "app_balance/getMemberBalance";
    /** 企业支付 */
    public static final String COMPANYBALANCEPAY_URL = BASE_URL + "use_car/companyBalancePay";
    /** 余额支付一律提交此URL,由后台区分支付类型 */
    public static final String PAY_BY_BALANCE_URL = BASE_URL + "app_balance/balancePayOrder";
    /** 获取充电终端详细信息 */
    public static final String CHARGE_TERMINAL_DETAIL_URL = BASE_URL + "app_charging/pileDetail";
    /** 获取充电终端不能拔枪原因URL */
    public static final String CHARGE_UNABLE_PULL_GAN_URL = BASE_URL + "app_charging/getUnableToPullGunUrl";
    /** 退押金 */
    public static final String RETURN_DESPOSIT_URL = BASE_URL + "app_deposit/findmemberrefundlist";
    /** 退押金原因列表 */
    public static final String GET_REFUND_DEPOSITE_REASON_URL = BASE_URL + "app_deposit/getRefundDepositReason";
    /** 取消退押金 */
    public static final String CANCLE_DEPOSITREFUND_URL = BASE_URL + "app_deposit/canceldepositrefund";
    /** 是否是在退款中 */
    public static final String GETREFUNDAUDITSTATUS_URL = BASE_URL + "app_deposit/getRefundAuditStatus";
    /** 退押金申请 */
    public static final String DESPOSIT_RETNRUN_REQUEST_URL = BASE_URL + "app_deposit/savedepositrefund";
    /** 获取支付宝回调到app的scheme */
    public static final String ZMXY_ALIPAY_CALLBACK_SCHAME_URL = BASE_URL + "zmxy/getCallbackUrl";
    /** 芝麻信用初始化信息 */
    public static final String ZMXY_GETACCESSTOKEN_URL = BASE_URL + "zmxy/getAccessToken";
    /** 获取芝麻信用授权获取金额 */
    public static final String ZMXY_ZMXY_GET_ZMXY_CREDIT_INFO_URL = BASE_URL + "zmxy/zmxyCheckCredit";
    /** 在支付宝登录的authinfo回调给后台 */
    public static final String ZMXY_ZMXY_LOGIN_URL = BASE_URL + "zmxy/zmxyAuthorizationLogin";
    /** 芝麻信用免押回调 */
    public static final String ZMXY_ZMXY_RE_FREE_CERT_URL = BASE_URL + "zmxy/zmxyCertiExempt";
    /** 芝麻信用/联合认证 芝麻回调 */
    public static final String ZMXY_ZMXY_RE_CERT_URL = BASE_URL + "zmxy/zmxyCertification";
    /** 获取支付宝授权Url */
    public static final String ALIPAY_AUTH_URL = BASE_URL + "app_auth/alipay";
    /** 获取支付宝用户信息 userId */
    public static final String ALIPAY_AUTH_GET_ALIPAY_USERINFO_URL = BASE_URL + "app_auth/getAlipayUserInfo";
    /** 获取押金说明 */
    public static final String DESPOSIT_CHARGE_EXPLAIN_URL = BASE_URL + "app_member/getDepositExplain";
    /** 获取无码/芝麻信用租车提示框相关信息 */
    public static final String ZMXY_GET_WARN_PATH_URL = BASE_URL + "zmxy/getZmxyWarn";
    /** 充电 开始充电 */
    public static final String START_CHARGE_URL = BASE_URL + "app_charging/postStartCharge";
    /** 充电  结束充电 */
    public static final String END_CHARGE_URL = BASE_URL + "app_charging/postStopCharge";
    /** 分享配置 */
    public static final String SHARE_CONFIG_URL = BASE_URL + "shareConfig/getConfig";
    /** 分享详情 */
    public static final String SHARERECORD_DETAIL_URL = BASE_URL + "shareRecord/detail";
    /** 分享成功回调 */
    public static final String SHARERECORD_CALLBACK_URL = BASE_URL + "shareRecord/shared";
    /** 费用明细*/
    public static final String CAR_COST_DETAIL_PATH = BASE_URL +"app_opecar/getChargigDetailPage.html?vs=v2&plate=";
    /** 费用总览*/
    public static final String CAR_SERVICE_DETAIL_URL = BASE_URL + "app_opecar/getChargigDetailPage.html?&plate=";

    /** 在线申诉*/
    public static final String TRADE_QUERY_URL = BASE_URL + "tradeQuery/query";
    /** 行程评价*/
    public static final String ORDER_USER_COMMENT_URL = BASE_URL + "app_userComment/insertUserComment";
    /** 上传取车还车照片*/
    public static final String UPLOAD_ORDER_ONE_PICTURE_URL = BASE_URL + "app_order/uploadOrderPictureOne";
    /** 删除照片*/
    public static final String DELORDERPICTUREONE_URL = BASE_URL + "app_order/delOrderPictureOne";
    /** 清除照片*/
    public static final String ORDER_CLEANORDERPICTURE_URL = BASE_URL + "app_order/clearOrderPicture";
    /** 获取取车还车照片的地址*/
    public static final String APPORDER_ORDERPICTURE_URL_PATH = BASE_URL + "app_order/getOrderPicture";
    /** 上传疑似事故照片*/
    public static final String UPLOAD_FAILURE_REPORT_PICTURE_URL = BASE_URL + "failure/uploadFailureReportingPicture";
    /** 上报事故，中台返回事故单号*/
    public static final String SUBMIT_FAILURE_REPORTING_URL = BASE_URL + "failure/submitFailureReporting";
    /** 获取区域初始化信息*/
    public static final String OPERATOR_LOCATION_INIT_URL = BASE_URL + "app_operator/location2";
    /** appinit implement*/
    public static final String APP_OPERATOR_ONLAUNCH_URL = BASE_URL + "app_operator/onLaunch";
    /**version update*/
    public static final String FORCE_UPDATA_CHECK_URL = BASE_URL + "app/check_update";
    /**reporting problems*/
    public static final String FEED_BACK_URL = BASE_URL + "app_feedBack/saveFeedBack";
    /** 行程发票 */
    /** 最大可开发票 */
    public static final String INVOICE_MAXINVOICEAMOUNT_URL = BASE_URL + "app_member/getInvoiceAmount";
    /** 查询历史开票信息 */
    public static final String INVOICTRIP_HISTORY_URL = BASE_URL + "app_member/getInvoiceList";
    /** 添加发票信息 */
    public static final String INVOICE_ADD_URL = BASE_URL + "app_member/addInvoiceInfo";
    /** 发票种类 */
    public static final String GETINVOICEKIND_URL = BASE_URL + "app_member/getInvoiceKind";
     /** 发票注意事项 */
    public static final String GET_INVOICE_ATTENTION_URL = BASE_URL + "app_member/getInvoiceAttention";
    /**获取发票详情*/
    public static final String INVOICE_DETAIL_URL = BASE_URL + "app_member/getInvoiceInfo";

    /** 获取活动列表 */
    public static final String NOTICE_ACTIVITY_LIST_URL = BASE_URL + "notice/getActivityList";
    /** 获取左侧状态栏提示语 */
    public static final String LEFT_SIDE_STATUS_URL = BASE_URL + "app_memberStatusMessage/getMemberStatusMessage";
    /** 计算发票金额 */
    public static final String INVOICE_PRICE_URL = BASE_URL + "app_member/getInvoicePirce";
    /** 获取公告消息列表 */
    public static final String NOTICE_LIST_URL = BASE_URL + "notice/getList";
    /** 获取投保信息(为车费/租金险、附加险投保成功) */
    public static final String GET_RISK_INFO = "app_policy/getRiskInfo";
    /**
     * Full form of GET_RISK_INFO, which has no _PATH suffix but is the relative path of this
     * address.
     */
    public static final String GET_RISK_INFO_URL = BASE_URL + "app_policy/getRiskInfo";

    /** 紧急联系人 */
    /** 获取紧急联系人 */
    public static final String EMERGENCY_CONTACT_GET_URL = BASE_URL + "app_member/getUserUrgentPeopleMsg";
    /** 更新紧急联系人 */
    public static final String EMERGENCY_CONTACT_UPDATE_URL = BASE_URL + "app_member/updateUserUrgentPeopleMsg";

    /** 违章 列表 */
    public static final String ILLEGAL_TRAFIC_LIST_URL = BASE_URL + "app_member/getIllegalTraficList";

    /** 获取支付宝预授权列表*/
    public static final String GETALPRELISTFORAPP_URL = BASE_URL + "app_preauth/getAlipreListForApp";
    /** 获取预授权记录列表 */
    public static final String GETPREAUTHRECORDLIST_URL = BASE_URL + "app_preauth/getPreauthRecordList";
    /** 单条违章详情 */
    public static final String GET_ILLEGAL_TRAFICONE_URL = BASE_URL + "app_member/getIllegalTraficOne";
    /*
    * 是否回显 违章记录开关 及次数*/
    public static final String GET_ILLEGALANDACCIDENT_URL = BASE_URL + "app_member/getIllegalAndAccident";

    /** 获取车辆事故记录*/
    public static final String QUERY_USER_ACCIDENT_LIST_URL = BASE_URL + "carAccident/queryUserAccidentList";

    /** 投保 */
    /** 查询保险列表 */
    public static final String GET_POLICYOFUSER = "app_policy/getPolicysOfUser";
    /**
     * Full form of GET_POLICYOFUSER. Both hold the same getPolicysOfUser path.
     */
    public static final String GET_POLICYOFUSER_URL = BASE_URL + "app_policy/getPolicysOfUser";
    /** 获取保险列表 */
    public static final String GET_POLICYS = "app_policy/getPolicys";
    /**
     * Full form of GET_POLICYS.
     */
    public static final String GET_POLICYS_URL = BASE_URL + "app_policy/getPolicys";
    /** 确认照片相关 评估接口*/
    public static final String NEED_CONFIRM_PHOTO = "fixed_price_b/getFixedPriceOrderPhoto";
    /**
     * Full form of NEED_CONFIRM_PHOTO.
     */
    public static final String NEED_CONFIRM_PHOTO_URL = BASE_URL + "fixed_price_b/getFixedPriceOrderPhoto";
    /**
     * Relative path of the all-photos endpoint. Its name lacks a _PATH suffix, like
     * NEED_CONFIRM_PHOTO.
     */
    public static final String ORDER_ALL_PHOTO = "fixed_price_b/getFixedPriceOrderPhotoAll";
    /**
     * Full form of ORDER_ALL_PHOTO.
     */
    public static final String ORDER_ALL_PHOTO_URL = BASE_URL + "fixed_price_b/getFixedPriceOrderPhotoAll";

    /** 取车确认照片 */
    public static final String CONFIRM_USE_CAR_IMAGE = "fixed_price_b/confirmLongOrderPhoto";
    /**
     * Full form of CONFIRM_USE_CAR_IMAGE. Keep the literals identical.
     */
    public static final String CONFIRM_USE_CAR_IMAGE_URL = BASE_URL + "fixed_price_b/confirmLongOrderPhoto";


    /** 上传违章相关 */
    public static final String UPLOAD_ILLEGA_TRFFICEPIC_URL = BASE_URL + "app_member/uploadIllegalTrfficPic";

    /**加入我们页面的规则*/
    public static final String JOINUS_RULES_URL = BASE_URL+"app_operator_info/getUAMByoperatorId?operatorId=";

    /** 充电帮助*/
    public static final String CHARGE_HELP = "app_help/chargingHelpPage?operatorId=";
    /**
     * Ends with an open operatorId parameter, like CHARGE_HELP, so the operator id goes straight
     * after the equals sign. Any appended value must already be URL-encoded, because nothing here
     * encodes it.
     */
    public static final String CHARGE_HELP_URL = BASE_URL + "app_help/chargingHelpPage?operatorId=";

    /**优惠券列表*/
    public static final String COUPON_LISTS__NEWURL = BASE_URL + "app_member/getDisableCouponListNew";
    /**获取可用优惠券数目*/
    public static final String COUPON_EFFECTIVE_URL =    BASE_URL+ "app_member/getUsableCouponmount";


    /** 用户积分页面*/
    public static final String USER_MEDAL_SCORES_URL = BASE_URL+ "scores-index?";

    /**CA签署相关*/
    public static final String CA_SIGNATURE_GETCONTRACT_URL = BASE_URL+ "signature/getContract";
    /**
     * Ends in a question mark, so a query string can follow without a separator. The next constant
     * does the same, while the remaining signature addresses carry no query suffix.
     */
    public static final String CA_SIGNATURE_GETCONTRACT_PREVIEW_DOCUMENT_URL = BASE_URL+ "signature/viewContractByOrderId?";
    public static final String CA_SIGNATURE_GETCONTRACT_PREVIEW_SIGNED_DOCUMENT_URL = BASE_URL+ "signature/viewContractByDetailsId?";
    /**
     * Plain signature endpoint with no trailing query marker, unlike the two preview addresses
     * above.
     */
    public static final String CA_SIGNATURE_UUPLOAD_DATA_URL = BASE_URL+ "signature/signatureExecute";
    public static final String CA_SIGNATURE_INSTURE_SIGNATURE_URL = BASE_URL+ "signature/contractConfirm";
    public static final String CA_SIGNATURE_ALL_CONTRACT_URL = BASE_URL+ "signature/getContractDetails";
    public static final String CA_SIGNATURE_CHECK_USER_ADDRESS_URL = BASE_URL+ "signature/checkUserAddress";
    /**
     * Sits under app_member/ rather than signature/, though it is declared alongside the signature
     * calls.
     */
    public static final String UPDATE_USER_ADDRESS_URL = BASE_URL+ "app_member/updateUserAddress";

    /** 网络超时处理URLs*/
    private static void addScrollExcuterUrl() {
        // Each entry added here is the full address resolved at class load, including any stored
        // base override active then, not a relative path. The same applies to the two other lists
        // filled below.
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.CAR_REFRESH_URL);//发送消息,用于刷新车辆状态
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.USE_CAR_INFO_URL);//获取车车相关信息
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.ORDER_COUNT_DOWN_URL);//订单预约超时更改状态
        // The same field as UrlConstants.BTOB_APPLYSTATUS_URL. The class qualifier is optional
        // inside this class.
        NetworkManager.instance().addScrollExculteUrl(BTOB_APPLYSTATUS_URL);//申请查询
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.OPERATOR_LOCATION_INIT_URL);//获取区域初始化信息
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.FORCE_UPDATA_CHECK_URL);//版本检测
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.TRIP_UNCOMPLETEORDER_URL);//是否存在未完成订单
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.TRIP_UNPAY_ORDER_INFO_URL);//是否存在未支付订单信息
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.TRIP_UNFIXEDPRICEORDER_URL);//是否存在未支付时租订单
        // Full address of the signature/token call, so the relative GET_VERIFY_TOKEN_PATH is not
        // itself on this list.
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.GET_VERIFY_TOKEN_URL);//验证签名、获取动态token
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.GET_ORDER_GPS_POINT_URL);//获取订单轨迹点
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.ZMXY_GET_WARN_PATH_URL);//获取无码/芝麻信用租车提示框相关信息
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.UPLOAD_BLUE_LOGS_URL);//上传蓝牙日志
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.DESPOSIT_CHARGE_EXPLAIN_URL);//获取押金说明
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.USER_GET_ABLE_BALANCE_URL);//钱包余额、可用余额 URL
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.USER_OPEN_APP_INFO_UPLOAD_URL);//user open app info upload
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.LEFT_SIDE_STATUS_URL);//左侧状态栏提示语
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.UPLOAD_UM_TOKEN_URL);//友盟推送
        NetworkManager.instance().addScrollExculteUrl(UrlConstants.GET_BOOT_SCREEN_URL);//获取启动页图片
        /**超时不提示的路径*/
        NetworkManager.instance().addTimeOutNotNoticeUrl(UrlConstants.BLE_RETURN_CAR_AUTH_URL);
        // Only the two Bluetooth authorisation-check addresses go on this list. The matching
        // Bluetooth notice addresses for the same start and return flows are not added.
        NetworkManager.instance().addTimeOutNotNoticeUrl(UrlConstants.BLE_START_USE_CAR_AUTH_URL);
        /**不上传网络错误日志的路径*/
        NetworkManager.instance().addExceptNetworkErrorLogsUrl(UrlConstants.UPLOAD_NETWORK_ERROR_LOGS_URL);
        // The error-log upload endpoint is listed just above, so a failed upload of an error log
        // is not itself logged through that same endpoint. This address and the next two are also
        // on the scroll list above, so each of the three is on both lists.
        NetworkManager.instance().addExceptNetworkErrorLogsUrl(UrlConstants.CAR_REFRESH_URL);
        NetworkManager.instance().addExceptNetworkErrorLogsUrl(UrlConstants.USE_CAR_INFO_URL);
        NetworkManager.instance().addExceptNetworkErrorLogsUrl(UrlConstants.ORDER_COUNT_DOWN_URL);//订单预约超时更改状态
    }

    /**
     * 勋章规则
     */
    public static final String MEDAL_RULE_URL = HTML_HOST + "jiFenHelp.html";
    /**
     * 关于免密支付
     */
    public static final String MIAN_MIZHI_FUHELP_URL = HTML_HOST + "mianMiZhiFuHelp.html";
    /**
     * Built from HTML_HOST like the other page addresses here. It therefore follows IS_TEST_MODE
     * but ignores the stored base override.
     */
    public static final String BRAND_VIDEO_URL = HTML_HOST + "brandVideo.html";

    static {
        // Runs once, during class initialisation, and after every static field declared above it,
        // because static initialisers run in textual order. A URL field declared below this block
        // and added in addScrollExcuterUrl would still be null here. Reading a compile-time
        // constant such as a relative-path literal does not initialise the class, so it does not
        // trigger this registration.
        addScrollExcuterUrl();//网络超时判断
    }

    /**
     * Only passes the context on to BaseConstants. Class initialisation, including the preference
     * read behind BASE_URL and the registration block, finishes before this constructor first
     * runs, so those steps use whatever mContext held beforehand.
     */
    public UrlConstants(Context context) {
        super(context);
    }


}
