// Stand-in for the UnionPay TSM SDK's safety keyboard (com.unionpay.tsmservice.widget; no registry serves the
// SDK): only the members that the first commit's UPSaftyKeyboard$1 (its Handler callback) uses. It must have
// no anonymous class, whose name would clash with that file's class.
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorListener {
        void onEditorChanged(int editorId);
    }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorListener editorChangeListener;
    int currentEditorId;

    /** Run by the Handler callback after the keyboard is hidden: no editor is current any more. */
    static void access$12600(UPSaftyKeyboard keyboard) {
        keyboard.currentEditorId = -1;
    }
}
