/*
 * BaseCommentDialog subclass that passes every constructor argument to the base class and keeps a
 * reference to the SignView that created it; its onReady hook does nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.BaseCommentDialog;
import cn.org.bjca.anysign.android.api.core.UI.Interface.CommentDialogInterface.DialogCallback;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class InputDialogPrimary extends BaseCommentDialog {
	final SignView owner;

	InputDialogPrimary(SignView signView, CommentInputType paramType,
			Context context, ViewGroup.LayoutParams params, ConfigManager manager,
			SignDialogAttribute attribute,
			DialogCallback paramCallback) {
		super(paramType, context, params, manager, attribute, paramCallback);
		// owner is assigned only after super returns, so any base-constructor code that calls back
		// into this subclass sees it as null.
		owner = signView;
	}

	@Override
	public void onReady() {
		
	}
}
