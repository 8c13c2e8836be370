/*
 * Null-tolerant equality, so callers never invoke equals on null.
 */
package com.android.applibrary.utils;

/**
 * Object工具
 */
public class ObjectUtils {

    /**
     * 两者都为null或equals时相等
     */
    public static boolean isEquals(Object actual, Object expected) {
        // The reference check also covers both being null.
        return actual == expected || (actual != null && actual.equals(expected));
    }
}
