/*
 * Null-or-empty check for any CharSequence, plus a random identifier built from a UUID.
 */
package com.android.applibrary.utils;

import java.util.UUID;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 32位无横线的UUID
     */
    public static String getUUID32() {
        // The 36-character UUID text loses its four hyphens, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
