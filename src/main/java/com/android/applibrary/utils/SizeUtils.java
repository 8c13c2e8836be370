package com.android.applibrary.utils;

/**
 * 文件尺寸转换相关
 */
public class SizeUtils {

    /**
     * B 与 KB 换算
     */

    public static final long KB_2_BYTE = 1024;

    /**
     * B 与 M 换算
     */
    public static final long MB_2_BYTE = 1024 * KB_2_BYTE;

    /**
     * B 与 GB 换算
     */
    public static final long GB_2_BYTE = 1024 * MB_2_BYTE;

    /**
     * The private constructor throws, so this class holds only constants and cannot be
     * instantiated, even through reflection.
     */
    private SizeUtils() {
        throw new AssertionError();
    }

}
