/*
 * Holds build-wide switches and defaults as static fields: fixed flags for logging and memory
 * monitoring, plus changeable values for signature image scaling, photo quality and face
 * detection.
 */
package cn.org.bjca.anysign.core.domain;

public class BJCAAnySignAnySignBuild
{
    /***
     * 是否启用打印Log打印
     * **/
	public static final boolean debug = false;
	/**
	 * 是否打开内存监控
	 * **/
	public static final boolean openMemoryMonitor = false;
	/**
	 * 签名图片的缩放比例
	 * **/
	public static float SIG_SCALE_RATIO = 1.5f;
	//最大人脸检测数，当为静态图片检测时
	public static final int MAX_DETECTED_FACES_STATIC_PHOTO = 1;
	/**
	 * 默认照片质量（0~100）
	 **/
	public static int DEFAULT_IMG_QUALITY = 70;
	/**
	 * 是否使用系统自带的人脸检测
	 * **/
	public static boolean useSysBuiltInFaceDetecion = false;
}
