/*
 * Keeps one lazily created, process-wide map from integer keys to KeyDownIntercept throttles; each
 * throttle is created on the first canPress call for its key. getLeftTime returns 0 for a key that
 * is not in the map, and reset removes a key's throttle so that the next press on it passes.
 */
package com.valvavo.ucarselfdrive.utils;

import java.util.HashMap;

/**
 * 管理防止按键连续点击类
 */
public class KeyDownInterceptManager {

    private static KeyDownInterceptManager instance;
    private HashMap<Integer, KeyDownIntercept> viewHashMap;

    /**
     * This static value is the interval given to each newly created throttle, and it can be
     * changed by canPress.
     */
    private static long INTERCEPT_TIME = 1000;

    private KeyDownInterceptManager() {
        viewHashMap = new HashMap<>();
    }

    public static KeyDownInterceptManager instance() {
        if (instance == null) {
            instance = new KeyDownInterceptManager();
        }
        return instance;
    }

    public boolean canPress(int hashKey, int... intercepTime) {
        boolean flag = false;
        if (viewHashMap.containsKey(hashKey)) {
            KeyDownIntercept keyDownIntercept = viewHashMap.get(hashKey);
            flag = keyDownIntercept.canPress();
        } else {
            // An interval counts only when exactly one value is passed, and only when the key is
            // new. It overwrites the shared default, so keys created later without an interval
            // inherit it.
            if (intercepTime != null && intercepTime.length == 1) {
                INTERCEPT_TIME = intercepTime[0];
            }
            KeyDownIntercept keyDownIntercept = new KeyDownIntercept(INTERCEPT_TIME);
            viewHashMap.put(hashKey, keyDownIntercept);
            // A new throttle starts with prePressTime at 0, so the first press on a new key
            // passes.
            flag = keyDownIntercept.canPress();
        }
        return flag;
    }

    public int getLeftTime(int hashKey) {
        if (viewHashMap.containsKey(hashKey)) {
            KeyDownIntercept keyDownIntercept = viewHashMap.get(hashKey);
            return (int) keyDownIntercept.getLeftTime();
        } else {
            return 0;
        }
    }

    /**
     * 重置指定按键的拦截状态
     */
    public void reset(int hashKey) {
        if (viewHashMap.containsKey(hashKey)) {
            viewHashMap.remove(hashKey);
        }
    }
}
