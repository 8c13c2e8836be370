/*
 * Comment-input dialog that passes its input type, context, layout params, config, attribute and
 * callback straight to BaseCommentDialog. It keeps the owning SignInputDialog in a field.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.BaseCommentDialog;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class CommentInputPanel extends BaseCommentDialog {

	final SignInputDialog owner;

	CommentInputPanel(SignInputDialog owne, final CommentInputType inputType, Context context, ViewGroup.LayoutParams params, ConfigManager config, SignDialogAttribute attribute, cn.org.bjca.anysign.android.api.core.UI.Interface.CommentDialogInterface.DialogCallback callback)
    {
		super(inputType, context, params, config, attribute, callback);
		// Set after super returns, so base-class construction cannot see the owner.
		this.owner = owne;
    }
	
	/**
	 * Empty, so the base dialog's ready notification adds no behaviour here.
	 */
	@Override
	public void onReady() {
		
	}
	
}
