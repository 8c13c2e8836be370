/*
 * Second BaseCommentDialog subclass with the same shape as the primary one: all arguments go to
 * the base constructor, the creating SignView is kept in owner, and onReady is left empty.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.BaseCommentDialog;
import cn.org.bjca.anysign.android.api.core.UI.Interface.CommentDialogInterface.DialogCallback;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class InputDialogSecondary extends BaseCommentDialog
{
  final SignView owner;

  InputDialogSecondary(SignView signView, CommentInputType paramType, Context paramContext, ViewGroup.LayoutParams paramLayoutParams, ConfigManager paramConfigManager, SignDialogAttribute paramSignDialogAttribute, DialogCallback paramCallback)
  {
    super(paramType, paramContext, paramLayoutParams, paramConfigManager, paramSignDialogAttribute, paramCallback);
      // Assigned after the base constructor has finished; until then owner is null for any
      // overridden method it calls.
      owner =signView;
  }

@Override
public void onReady() {
	
}
}
