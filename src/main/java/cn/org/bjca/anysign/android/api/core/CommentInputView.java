/*
 * Comment-input dialog built on BaseCommentDialog. All layout, config and callback arguments go
 * unchanged to the base constructor, and the owning SignInputDialog is kept in a field. Its ready
 * hook does nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.BaseCommentDialog;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class CommentInputView extends BaseCommentDialog {
	final SignInputDialog owner;

	CommentInputView(SignInputDialog signInputDialog, CommentInputType paramCommentInputType,
			Context paramContext,
			ViewGroup.LayoutParams paramLayoutParams,
			ConfigManager paramConfig,
			SignDialogAttribute paramSignDialogAttribute,
			cn.org.bjca.anysign.android.api.core.UI.Interface.CommentDialogInterface.DialogCallback paramDialogCallback) {
		super(paramCommentInputType, paramContext, paramLayoutParams,
				paramConfig, paramSignDialogAttribute, paramDialogCallback);
		// The owner is assigned only after the base constructor has run.
		this.owner = signInputDialog;

	}

	/**
	 * Intentionally empty; all ready-time behaviour comes from BaseCommentDialog.
	 */
	@Override
	public void onReady() {
	}
}
