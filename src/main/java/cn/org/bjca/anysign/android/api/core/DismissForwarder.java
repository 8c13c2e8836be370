/*
 * Passes a dialog's dismiss callback on to the onDismiss method of the owning SignView's listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

class DismissForwarder implements DialogInterface.OnDismissListener {
	final SignView owner;

	DismissForwarder(final SignView sv) {
		owner=sv;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.listener.onDismiss();
	}
}
