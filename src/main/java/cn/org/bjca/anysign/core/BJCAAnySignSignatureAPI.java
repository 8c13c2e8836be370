/*
 * Public entry point for signing: each call is passed to a SignatureSession created from the given
 * context, and the constants define the integer result codes callers receive. Signature objects,
 * the result listener and the dialog launch all go to that one session object. OCR settings go
 * instead to the process-wide recognition singleton, so they are shared by every API object.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;

import cn.org.bjca.anysign.Interface.BJCAAnySignISignatureAPI;
import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;

/**
 * 安信签签章调用接口
 *
 */
public class BJCAAnySignSignatureAPI implements BJCAAnySignISignatureAPI{
    /**
     * Created per API object, so two API objects each get their own session.
     */
    private SignatureSession impl;

    /** 返回结果码： - 功能成功执行 */
    public static final int SUCCESS                                       =  0;

    /** 返回结果码： - SDK未初始化 */
    public static final int ERROR_API_NOT_INITED                          =  31000101;

    /** 返回结果码： - 不合法的通道编号 */
    public static final int ERROR_ILLEGAL_CHANNEL                         =  31000201;
    /** 返回结果码： - 空的通道编号 */
    public static final int ERROR_NULL_CHANNEL                            =  31000202;

    /** 返回结果码： - 空原文 */
    public static final int ERROR_NULL_ORIGINAL_CONTENT                   =  31000301;
    /** 返回结果码： - 当前通道已经设置过原文 */
    public static final int ERROR_ORIGINAL_ALREADY_SET                    =  31000302;

    /** 返回结果码： - 当前通道已经有签章内容 */
    public static final int ERROR_SIGNATURE_HAVE_CONTENT                  =  31000501;
    /** 返回结果码： - 添加证据链式，空内容 */
    public static final int ERROR_ADD_EVIDENCE_NULL_CONTENT               =  31000502;
    /** 返回结果码： - 添加证据链式，不允许的类型 */
    public static final int ERROR_ADD_EVIDENCE_WRONG_TYPE                 =  31000503;
    /** 返回结果码： - 添加已哈希过的证据链式，空哈希摘要内容 */
    public static final int ERROR_ADD_EVIDENCE_HASH_NULL_CONTENT          =  31000504;

    /** 返回结果码： - 签章配置缺少签名人 */
    public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNER            =  31000401;
    /** 返回结果码： - 签章配置缺少签名规则 */
    public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE          =  31000402;
    /** 返回结果码： - 开发者配置文件中没有配置关键字规则 */
    public static final int ERROR_SIGNATURE_CONFIG_NULL_KWRULE            =  31000408;
    /** 返回结果码： - 窗口已经存在并正在显示，本次调用被忽略 */
    public static final int ERROR_DIALOG_IS_REPEAT_CALL                   =  31000403;
    /** 返回结果码： - 窗口分配资源时内存不足 */
    public static final int ERROR_OUT_OF_MEMORY                           =  31000404;
    /** 返回结果码： - 屏幕坐标索引错误 */
    public static final int ERROR_SIGNATURE_CONFIG_WRONG_INDEX            =  31000405;
    /** 返回结果码： - 签章索引错误 */
    public static final int ERROR_WRONG_SIGNINDEX                         =  31000406;
    /** 返回结果码： - 请打开摄像头权限 */
    public static final int ERROR_CAMERA_PERMISSIONDENIED                 =  31000407;
    /** 返回结果码： - 配置文件必须提供坐标定位 */
    public static final int ERROR_SIGNATURE_CONFIG_NULL_XYZ               =  31000409;
    /** 返回结果码： - 配置文件必须提供配置签章 */
    public static final int ERROR_SIGNATURE_CONFIG_NULL_CONFIG            =  31000410;

    /** 返回结果码： - 数据请求时，签章输入错误 */
    public static final int ERROR_GENREQUEST_NULL_SIGN                    =  31000602;
    /** 返回结果码： - 数据请求时，配置文件错误 */
    public static final int ERROR_GENREQUEST_WRONG_CONFIG                 =  31000601;

    /** 返回结果码： - 非法印章 */
    public static final int ERROR_ILLEGAL_CACHET                          =  31000701;

    /** 返回结果码： - 图片索引=[图片路径]不存在 */
    public static final int ERROR_ADDPHOTO_WRONG_INDEX                    =  31000801;

    /** 返回结果码： - 请求的录音（录音ID）不存在 */
    public static final int ERROR_BUFFERRECORD_NULL_PARAMETER             =  31000901;


    /**
     * 构造函数
     * @param context 上下文
     */
    public BJCAAnySignSignatureAPI(Context context) {
        impl = new SignatureSession(context);
    }

    @Override
	public int addSignatureObj(BJCAAnySignSignatureObj o) {
        // Returns the session's result code unchanged.
        return impl.registerSignatureObj(o);
    }
    
    @Override
    public int startOCR(BJCAAnySignOCRCapture capture){
        // Only installs the capture, whose text is Base64-encoded in place; no recognition runs
        // here and the return is always 0.
        BJCAAnySignOCRObj.getSingleton().setOCRCapture(capture);
        return 0;
    }

	@Override
	public int showSignatureDialog() {
        // Returns the session's code; by its description, ERROR_DIALOG_IS_REPEAT_CALL covers a
        // call made while the window is already showing.
        return impl.launchSignatureActivity();
	}

	@Override
	public void setOnSignatureResultListener(
			BJCAAnySignOnSignatureResultListener listener) {
        // Passed on to the session rather than kept here.
        impl.setResultListener(listener);
	}

}
