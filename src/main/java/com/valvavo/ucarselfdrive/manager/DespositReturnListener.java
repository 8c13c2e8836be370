/*
 * One no-argument success callback; this interface has no failure counterpart.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 押金退款成功
 */
public interface DespositReturnListener {
    void onDespositReturnSucesss();
}
