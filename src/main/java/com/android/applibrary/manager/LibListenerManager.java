/*
 * Process-wide registry that lets separate modules reach each other's callbacks. A lazily created
 * singleton holds one replaceable slot per listener type, a list of touch listeners and a set of
 * fragments. Setters store values and getters hand them back; this class never invokes any
 * callback itself. Every slot is null until something sets it, so code that fetches a listener has
 * to handle null.
 */
package com.android.applibrary.manager;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.umengpush.OnMessageBroadCastReceiveListener;

import java.util.ArrayList;
import java.util.HashSet;

public class LibListenerManager {

    /**
     * This field is public and can be read directly, but it stays null until instance() is first
     * called.
     */
    public static LibListenerManager listenerManager;
    private QrSCanCompletedListener qrSCanCompletedListener;
    /**
     * The capacity of 10 is only the initial size; the list grows as needed and allows duplicates.
     */
    private ArrayList<ViewOnTouchListener> onTouchListeners = new ArrayList<>(10);
    private OnPoiSelectListener onPoiSelectListener;
    /**
     * getFragments returns this set live, so callers change it directly.
     */
    private HashSet<BaseFragment> fragments = new HashSet<>();
    private OnLoginAnomalyListener onLoginAnomalyListener;
    private OnMessageBroadCastReceiveListener onMessageBroadCastReceiveListener;
    private QrScanFinishListener qrScanFinishListener;
    private ChargeStatusListener chargeStatusListener;
    private JDPayActivityResultCallbackListener jdPayActivityResultCallbackListener;
    private UnionPayActivityResultCallbackListener unionPayActivityResultCallbackListener;
    private OnCaptureActivityLunch onCaptureActivityLunch;
    private OnGetCarChargeInfoListener onGetCarChargeInfoListener;
    private ExitAppListener exitAppListener;
    private CloseOtherActivityInActivity closeOtherActivityInActivity;
    private OnCalendarSelectedListener onCalendarSelectedListener;

    private LibListenerManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized LibListenerManager instance() {
        if (listenerManager == null) {
            listenerManager = new LibListenerManager();
        }
        return listenerManager;
    }

    /**
     * There is no null check here, unlike registQrScanCompletedListener, so null entries can be
     * added.
     */
    public void registerMyOnTouchListener(ViewOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    /**
     * Removes only the first equal entry; removing a listener that is absent does nothing.
     */
    public void unregisterMyOnTouchListener(ViewOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    /**
     * A null argument is ignored, so this method cannot clear the slot once it has been set.
     */
    public void registQrScanCompletedListener(QrSCanCompletedListener qrSCanCompletedListener) {
        if (qrSCanCompletedListener != null) {
            this.qrSCanCompletedListener = qrSCanCompletedListener;
        }
    }

    public QrSCanCompletedListener getQrSCanCompletedListener() {
        return qrSCanCompletedListener;
    }

    /**
     * Returns the live list, so any change a caller makes to it changes the registry.
     */
    public ArrayList<ViewOnTouchListener> getOnTouchListeners() {
        return onTouchListeners;
    }

    /**
     * The plain setters from here on replace the previous listener and accept null to clear it.
     */
    public void setOnPoiSelectListener(OnPoiSelectListener onPoiSelectListener) {
        this.onPoiSelectListener = onPoiSelectListener;
    }

    public OnPoiSelectListener getOnpoiSelectListener() {
        return onPoiSelectListener;
    }

    public HashSet<BaseFragment> getFragments() {
        return fragments;
    }

    public void setFragments(BaseFragment baseFragment) {
    }

    public OnLoginAnomalyListener getOnLoginAnomalyListener() {
        return onLoginAnomalyListener;
    }

    public void setOnLoginAnomalyListener(OnLoginAnomalyListener onLoginAnomalyListener) {
        this.onLoginAnomalyListener = onLoginAnomalyListener;
    }

    public OnMessageBroadCastReceiveListener getOnMessageBroadCastReceiveListener() {
        return onMessageBroadCastReceiveListener;
    }

    /**
     * Despite the register-style name, this does the same single-slot replacement as the setters.
     */
    public void regestOnMessageBroadCastReceiveListener(OnMessageBroadCastReceiveListener onMessageBroadCastReceiveListener) {
        this.onMessageBroadCastReceiveListener = onMessageBroadCastReceiveListener;
    }

    public QrScanFinishListener getQrScanFinishListener() {
        return qrScanFinishListener;
    }

    public void setQrScanFinishListener(QrScanFinishListener qrScanFinishListener) {
        this.qrScanFinishListener = qrScanFinishListener;
    }

    public ChargeStatusListener getChargeStatusListener() {
        return chargeStatusListener;
    }

    public void setChargeStatusListener(ChargeStatusListener chargeStatusListener) {
        this.chargeStatusListener = chargeStatusListener;
    }

    public JDPayActivityResultCallbackListener getJdPayActivityResultCallbackListener() {
        return jdPayActivityResultCallbackListener;
    }

    public void setJdPayActivityResultCallbackListener(JDPayActivityResultCallbackListener jdPayActivityResultCallbackListener) {
        this.jdPayActivityResultCallbackListener = jdPayActivityResultCallbackListener;
    }

    public UnionPayActivityResultCallbackListener getUnionPayActivityResultCallbackListener() {
        return unionPayActivityResultCallbackListener;
    }

    public void setUnionPayActivityResultCallbackListener(UnionPayActivityResultCallbackListener unionPayActivityResultCallbackListener) {
        this.unionPayActivityResultCallbackListener = unionPayActivityResultCallbackListener;
    }

    public OnCaptureActivityLunch getOnCaptureActivityLunch() {
        return onCaptureActivityLunch;
    }

    public void setOnCaptureActivityLunch(OnCaptureActivityLunch onCaptureActivityLunch) {
        this.onCaptureActivityLunch = onCaptureActivityLunch;
    }

    public interface OnCaptureActivityLunch {
        void onCaptereActivityCreate();
    }

    /**
     * Two callbacks, with onRequestFinish carrying a success flag.
     */
    public interface OnGetCarChargeInfoListener{
        void onStartRequest();
        void onRequestFinish(boolean success);
    }

    public OnGetCarChargeInfoListener getOnGetCarChargeInfoListener() {
        return onGetCarChargeInfoListener;
    }

    public void setOnGetCarChargeInfoListener(OnGetCarChargeInfoListener onGetCarChargeInfoListener) {
        this.onGetCarChargeInfoListener = onGetCarChargeInfoListener;
    }

    public ExitAppListener getExitAppListener() {
        return exitAppListener;
    }

    public void setExitAppListener(ExitAppListener exitAppListener) {
        this.exitAppListener = exitAppListener;
    }

    public CloseOtherActivityInActivity getCloseOtherActivityInActivity() {
        return closeOtherActivityInActivity;
    }

    public void setCloseOtherActivityInActivity(CloseOtherActivityInActivity closeOtherActivityInActivity) {
        this.closeOtherActivityInActivity = closeOtherActivityInActivity;
    }

    public OnCalendarSelectedListener getOnCalendarSelectedListener() {
        return onCalendarSelectedListener;
    }

    /**
     * Replacing this slot drops the earlier calendar listener without notifying it.
     */
    public void setOnCalendarSelectedListener(OnCalendarSelectedListener onCalendarSelectedListener) {
        this.onCalendarSelectedListener = onCalendarSelectedListener;
    }
}
