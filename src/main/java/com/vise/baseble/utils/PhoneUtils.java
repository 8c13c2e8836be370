/*
 * Returns the current Unix time in whole seconds, truncated to an int.
 */
package com.vise.baseble.utils;

public class PhoneUtils {



    public static int getCurrentTimeSecond(){
        long time=System.currentTimeMillis();
        int current=(int)(time/1000);
        return current;
    }
}
