/*
 * Dismiss listener that only relays the event to the owner's signListener.onDismiss; signListener
 * must already be set because no null check is made.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
	final SignInputDialog owner;

	PopupDismissListener(SignInputDialog paramSignInputDialog) {
		this.owner = paramSignInputDialog;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		this.owner.signListener.onDismiss();
	}
}
