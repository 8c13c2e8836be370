/*
 * Adapter that forwards a button panel's action callback to the owning SignView's handleAction.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.ButtonPanel.ButtonCallback;

class ActionCallback implements ButtonCallback {
    final SignView owner;

    ActionCallback(SignView signView) {
        this.owner = signView;
    }

    @Override
    public void onAction() {
        this.owner.handleAction();
    }
}
