/*
 * Throttles presses by time: canPress succeeds only when more than interceptTime milliseconds have
 * passed since the last accepted press, and getLeftTime reports how much of that wait remains.
 * Rejected presses do not restart the wait.
 */
package com.valvavo.ucarselfdrive.utils;

public class KeyDownIntercept {


    private long interceptTime = 1000;
    private long prePressTime = 0;

    public KeyDownIntercept(long interceptTime) {
        this.interceptTime = interceptTime;
    }

    public boolean canPress() {
        boolean pressed = false;
        if(System.currentTimeMillis() - prePressTime > interceptTime) {
            prePressTime = System.currentTimeMillis();
            pressed = true;
        }
        return pressed;
    }

    public long getLeftTime() {
        if(System.currentTimeMillis() - prePressTime < interceptTime) {
            return interceptTime - (System.currentTimeMillis() - prePressTime);
        }
        return 0;
    }
}
