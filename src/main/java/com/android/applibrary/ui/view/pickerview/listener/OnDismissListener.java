package com.android.applibrary.ui.view.pickerview.listener;

/**
 * Told when a picker view is closed; the argument is the picker itself.
 */
public interface OnDismissListener {
    /**
     * CityPickDialog passes this object on unchanged to its own listener.
     */
    void onDismiss(Object o);
}
