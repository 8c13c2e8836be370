/*
 * Single no-argument callback; no invoice details are passed to listeners.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 开票完成
 */
public interface OnInvoiceAddedListener {
    void onInvoiceAdded();
}
