/*
 * Button callback with no state of its own that makes the panel's action re-render the owner's
 * input through refreshInput.
 */
package cn.org.bjca.anysign.android.api.core;

class ConfirmCallbackAdapter implements
		cn.org.bjca.anysign.android.api.core.UI.ButtonPanel.ButtonCallback {
	final SignInputDialog owner;

	ConfirmCallbackAdapter(SignInputDialog paramSignInputDialog) {
		this.owner = paramSignInputDialog;
	}

	@Override
	public void onAction() {
		this.owner.refreshInput();
	}
}
