/*
 * Hands out 2-byte IDs from one process-wide counter taken modulo 65536, so the values repeat
 * after 65536 calls.
 */
package com.vise.baseble.utils;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicIntegerUtil {

    private static final AtomicInteger mAtomicInteger = new AtomicInteger(0);


    public static synchronized byte[] getIncrementBytesID(){
        int gettedInt = mAtomicInteger.getAndIncrement()%65536;

        return ConvertUtil.shortToBytes((short) gettedInt,true);
    };


}
