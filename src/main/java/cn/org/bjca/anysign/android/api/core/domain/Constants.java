/*
 * Holds version strings for signature and point data, language and native-method switches, hash
 * algorithm names and user prompt texts. switchToLan reports whether a language code is zhrCN.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 常量
 *
 *Constant
 */
public class Constants {

	/**
	 * 普通签名的版本
	 */
	public static final String Sign_Version			= 	"4.7";
	
	
	/**
	 * 签名点数据的版本号
	 */
	public static final String Sign_Point_Version       =   "3.2";
	
	
	/**
	 * 无网格签名的版本
	 */
	public static String SealSign_Version		= 	"1.6";
	
	
	/**
	 * Unlike Sign_Version and Sign_Point_Version, the two SealSign version strings are not final
	 * and can be reassigned at runtime.
	 */
	public static String SealSign_Point_version = 	"1.4";
	
	/*
	 * 相关常量
	 * 
	 */
    public final static int zhrCN 				= 	1;
    
    /**
     * 是否使用Native方法计算
     */
    public final static boolean useNativeMethods	=	true;
    
    
    /*
     * 手写密码，签批，再签批算法版本
     */
    public final static boolean	useVersionOneTrack	=	false;
    
    /**
     * 判断是否切换语种选择
     * @param languageType
     * @return
     */
    public static final boolean switchToLan(int languageType) {
        // Only the value 1 (zhrCN) returns true. For example, 0 or 2 reaches the default branch
        // and returns false.
        switch (languageType) {
        case zhrCN:
            return true;
        default:
            return false;
        }
    }
    
    /*************SealSign组件部分常量*********************/
    public static String SealSign_Default_Point_HashAlg_SHA1 = "SHA1";
    /**
     * The hash names are plain mutable strings, and SHA1 and SM3 are the two listed here.
     */
    public static String SealSign_Default_Point_HashAlg_SM3 ="SM3";

    /**
     * 正在分析图片时的提示
     */
    public static String PHOTO_ALERT_PROCESSING_PIC = "\u6b63\u5728\u5206\u6790\u56fe\u7247\uff0c\u8bf7\u7a0d\u5019\u2026";

    /**
     * 检测不到人脸或照片模糊时的提示
     */
    public static String PHOTO_NO_FACE_INFORM_REJECT = "\u7cfb\u7edf\u68c0\u6d4b\u4e0d\u5230\u4eba\u8138\u56fe\u50cf\u6216\u7167\u7247\u6a21\u7cca\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167";
}
