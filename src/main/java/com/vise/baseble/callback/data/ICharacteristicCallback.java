/*
 * Adds to IBleCallback a success callback that receives the characteristic bytes.
 */
package com.vise.baseble.callback.data;

public interface ICharacteristicCallback extends IBleCallback {

    void onSuccess(byte[] data);
}
