/*
 * Holds global settings read across the SDK: debug and memory-monitor switches, the JPEG quality
 * (70), grid and whiteboard sizes (225), the face-count limit (1), the sampling scale floor (1.5)
 * and default key algorithms. The fields that are not final can be reassigned at runtime, and
 * every later reader then sees the new value.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public class AnySignBuild {
	
	/**
     * Indicates whether to allow debug
     */
    public final static boolean debug	=	false;

    
    /**
     * 特定场合下是否使用SysBuiltIn的人脸检测方式检测照片中的人脸位置
     */
    public static boolean useSysBuiltInFaceDetecion	=	false;
    
    /**
     * 图片的默认压缩率
     */
    public static int DEFAULT_IMG_QUALITY		=	70;
    
    
    /**
     * 签名默认网格宽度
     */
    public static int DEFAULT_GRID_SIGN_GRID_WIDTH		=	225;
    
    /**
     * 签名默认网格高度
     */
    public static int DEFAULT_GRID_SIGN_GRID_HEIGHT		=	225;
    
    /**
     * 签名默认白板签名区域高度
     */
    public static int DEFAULT_WB_SIGN_HEIGHT			=	225;
    
    
    
    /**
     * 特定场合下单次检测图片中人脸数目的最大值
     */
    public final static int MAX_DETECTED_FACES_STATIC_PHOTO	=	1;
	
	/**
	 * 视频 照片 等采样处理所需要计算缩放比率下限值
	 */
	public static float SIG_SCALE_RATIO		=	1.5f;	
	
	/**
	 * This is separate from SealSign_Default_Cert_EncAlg below; both start as "RSA" but can be
	 * changed independently.
	 */
	public  static String Default_Cert_EncAlg = "RSA";
	/** 
	 * 是否open memory 监视
	 */
    public static final boolean openMemoryMonitor = false;

	public static String SealSign_Default_Cert_EncAlg = "RSA";
	    
}
