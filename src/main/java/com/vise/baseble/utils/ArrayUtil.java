/*
 * Finds a byte sequence inside a byte array.
 */
package com.vise.baseble.utils;

public class ArrayUtil {

    /**
     * 子数组 target 在 source 中第一次出现的位置; 找不到或 target 为空时返回 -1
     */
    public static int indexOf(byte[] source, byte[] target) {
        if (source == null || target == null || target.length == 0) {
            return -1;
        }
        outer:
        for (int i = 0; i <= source.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (source[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
