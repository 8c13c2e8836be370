/*
 * Declares two no-argument hooks, onStart and onStop, for a caller to invoke.
 */
package cn.org.bjca.anysign.core.UI.Interface;

public interface ActionCallback {
    void onStop();

    void onStart();
}
