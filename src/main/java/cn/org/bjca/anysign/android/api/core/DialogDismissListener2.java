/*
 * Forwards the dialog's dismiss event to the owner's signListener.onDismiss. signListener must be
 * non-null by dismiss time because it is called unchecked.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnDismissListener {
	final SignInputDialog owner;

	DialogDismissListener2(SignInputDialog paramSignInputDialog) {
		this.owner = paramSignInputDialog;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		this.owner.signListener.onDismiss();
	}
}
