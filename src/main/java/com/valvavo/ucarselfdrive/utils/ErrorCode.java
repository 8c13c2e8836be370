/*
 * Stores server error codes as bracketed negative-number strings and offers a filter that shows a
 * toast only when a message contains one of a chosen subset of them. Matching is plain substring
 * search on the message text, so the bracket form of each constant decides what matches. Constants
 * that the filter does not name, such as ERROR_CAR_NOT_IN_SERVICE, are not checked by it, and a
 * message carrying only such a code is dropped without a toast.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;

import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;

/**
 * 错误码常量
 */
public class ErrorCode {
    /**
     * The brackets stop a code from matching longer codes under contains: "[-8]" is not found
     * inside "[-802]", whereas a bare "-8" would be.
     */
    public static final String ERROR_CAR_NOT_IN_SERVICE = "[-8]";
    public static final String ERROR_CAR_BROTHER_COMING = "[-1010]";
    public static final String ERROR_CAR_NEED_SUPPLEMENT_CERT = "[-204]"; //缺少证件
    public static final String ERROR_CERT_NOT_ENOUGH_200 = "[-200]";  //缺少证件
    public static final String ERROR_CERT_NOT_ENOUGH_201 = "[-201]";  //缺少证件
    public static final String ERROR_CERT_IN_AUTHING = "[-14]";  //证件没有认证
    public static final String ERROR_DESPOSIT_IN_RETURNING = "[-30]";  //结算中
    public static final String ERROR_DESPOSIT_NOT_ENOUGH = "[-17]";  //押金不足
    /**
     * "[-17_1]" does not contain "[-17]", so the long-rent variant needs its own constant and its
     * own check in the filter.
     */
    public static final String ERROR_DESPOSIT_NOT_ENOUGH_LONG = "[-17_1]";  //押金不足长租
    public static final String ERROR_DRIVE_CARD_EXPIRED = "[-13]";  //驾照过期
    public static final String ERROR_ORDER_NOT_PAY = "[-15]";  //信用订单未支付（尾款未支付）
    public static final String ERROR_DRIVECARD_FILE_DIFF = "[-206]";  //上传的驾驶证正本副本不一致
    public static final String ERROR_DRIVECARD_NAME_DIFF = "[-207]";  //上传的驾驶证正本姓名不一致
    public static final String ERROR_NO_DRIVE_BACK_CARD = "[-208]";  // 驾驶证没有副本
    public static final String ERROR_NO_DRIVE_INFO_CAN_NOT_USE_CAR = "[-210]";  //用户没有身份信息 或 身份信息不足
    public static final String ERROR_SERVICE_BUSY = "[-209]";  //系统繁忙请稍后重试
    public static final String ERROR_NO_PONITS = "[-205]";  //积分不足
    public static final String ERROR_FACE_TO_FACE_VERFY = "[-600]";  //面对面验证未通过
    public static final String ERROR_CAR_LIGHT_NOT_POWER_OFF = "[-60]";  //还车（还车时车灯未熄灭）
    public static final String ERROR_CAR_NOT_POWER_OFF = "[-61]";  //车辆未熄火
    public static final String ERROR_CAR_UNNEED_RISK = "[-911]";  //特惠车不需要短信确认
    public static final String ERROR_CAR_NEED_RISK = "[-912]";  //模拟车需要短信确认
    /**
     * This holds the same string as ERROR_111, so either name matches the same messages.
     */
    public static final String TEST_DRIVE_CITY_CLOSE = "[-111]"; // 城市已关闭
    /**
     * This is the same string as ERROR_118.
     */
    public static final String TEST_DRIVE_CAR_BOOKED_UP =  "[-118]"; // 车辆已被预约
    /**
     * This is the same string as ERROR_120.
     */
    public static final String TEST_DRIVE_CAR_NODE_BOOKED_UP =  "[-120]"; // 车辆已被预约，请重新预约节点
    public static final String TEST_DRIVE_NODE_UNUSED =  "[-119]"; // 还车节点禁止使用
    public static final String ERROR_OERDER_HAS_PAY =  "[-802]";  //还车(支付过尾减模式的)
    public static final String ERROR_CAR_NOT_IN_SERVICE_27 =  "[-27]";  //车辆不在服务区
    public static final String ERROR_315 =  "[-315]";
    /**
     * Like the deposit codes, "[-315_1]" is not matched by ERROR_315, so the filter checks both.
     */
    public static final String ERROR_315555 =  "[-315_1]";
    public static final String LONG_RENT_NEED_UPDATE = "[-808]";//长租 再次使用
    public static final String ERROR_316  = "[-316]";
    public static final String ERROR_317 = "[-317]";
    public static final String ERROR_821  = "[-821]";
    public static final String ERROR_822  = "[-822]";
    public static final String ERROR_843  = "[-843]";
    public static final String ERROR_844  = "[-844]";
    public static final String ERROR_863  = "[-863]";
    public static final String ERROR_313  = "[-313]";
    public static final String ERROR_1011  = "[-1011";
    public static final String ERROR_1012  = "[-1012]";
    public static final String ERROR_1013  = "[-1013]";
    public static final String ERROR_1014  = "[-1014]";
    public static final String ERROR_1015  = "[-1015]";
    public static final String ERROR_1016  = "[-1016]";
    public static final String ERROR_1017  = "[-1017]";
    public static final String ERROR_1018  = "[-1018]";
    public static final String ERROR_1019  = "[-1019]";
    public static final String ERROR_1020  = "[-1020]";
    public static final String ERROR_1021  = "[-1021]";
    public static final String ERROR_1022  = "[-1022]";
    public static final String ERROR_111 = "[-111]";
    public static final String ERROR_115 = "[-115]";     // 您没有该二维码访问权限
    public static final String ERROR_116 = "[-116]";     // 二维码无效
    public static final String ERROR_118 = "[-118]"; //车辆已被预约
    public static final String ERROR_121 = "[-121]"; //供应商无此车型
    public static final String ERROR_113 = "[-113]";    //站点已下线
    public static final String ERROR_120 = "[-120]";     //节点已被预约
    public static final String ERROR_1030 = "[-1030]";  //驾照即将过期

    /**
     * 消息中包含以下错误码时才提示
     */
    public static void showExcecptErrorCodeMessage(Context context, String message) {
        // A message for which Utils.isEmpty is true never produces a toast.
        if(!Utils.isEmpty(message)) {
            // Any single match is enough, and the toast is shown once. The order of the checks and
            // repeated entries do not change the result.
            if(message.contains(ErrorCode.ERROR_DESPOSIT_NOT_ENOUGH) || message.contains(ErrorCode.ERROR_CERT_NOT_ENOUGH_200) 
                    || message.contains(ErrorCode.ERROR_CERT_NOT_ENOUGH_201) || message.contains(ErrorCode.ERROR_CERT_IN_AUTHING) 
                    ||message.contains(ErrorCode.ERROR_DESPOSIT_IN_RETURNING) || message.contains(ErrorCode.ERROR_DRIVE_CARD_EXPIRED) 
                    || message.contains(ErrorCode.ERROR_ORDER_NOT_PAY)|| message.contains(ErrorCode.ERROR_CAR_LIGHT_NOT_POWER_OFF)
                    || message.contains(ErrorCode.ERROR_CAR_NOT_POWER_OFF) || message.contains(ErrorCode.ERROR_FACE_TO_FACE_VERFY)
                    ||message.contains(ErrorCode.ERROR_315) ||message.contains(ErrorCode.ERROR_316)
                    || message.contains(ErrorCode.ERROR_317)
                    || message.contains(ErrorCode.ERROR_315555) || message.contains(ErrorCode.LONG_RENT_NEED_UPDATE)
                    || message.contains(ErrorCode.ERROR_821) || message.contains(ErrorCode.ERROR_822)
                    || message.contains(ErrorCode.TEST_DRIVE_CITY_CLOSE) || message.contains(ERROR_1011)
                    || message.contains(ERROR_1012) || message.contains(ERROR_1013) || message.contains(ERROR_1014)
                    || message.contains(ERROR_1015) || message.contains(ERROR_1016)|| message.contains(ERROR_1017)
                    || message.contains(ERROR_1017) || message.contains(ERROR_1019) || message.contains(ERROR_1020)
                    || message.contains(ERROR_1021) || message.contains(ERROR_1022)
                    || message.contains(ERROR_118) || message.contains(ERROR_111)
                    || message.contains(ERROR_113)
                    || message.contains(ERROR_115) || message.contains(ERROR_116)
                    || message.contains(ERROR_118)
                    || message.contains(ERROR_121)
                    || message.contains(ERROR_120)
                    || message.contains(ERROR_1030)
            ) {
                // The full message is shown, including the bracketed code inside it.
                ToastUtils.show(context, message);
            }
        }
    }

}
