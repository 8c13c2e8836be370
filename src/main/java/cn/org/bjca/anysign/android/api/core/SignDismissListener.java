/*
 * Relays the dialog's dismissal to signListener.onDismiss unchanged; the listener is dereferenced
 * without a null check, so it must be set before dismissal.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

class SignDismissListener implements DialogInterface.OnDismissListener {
	final SignInputDialog owner;

	SignDismissListener(SignInputDialog paramSignInputDialog) {
		this.owner = paramSignInputDialog;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		this.owner.signListener.onDismiss();
	}
}
