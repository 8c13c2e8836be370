/*
 * Null-tolerant emptiness check: a null list and a list with size zero both count as empty.
 */
package com.android.applibrary.utils;

import java.util.List;

/**
 * List工具
 */
public class ListUtils {

    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }
}
