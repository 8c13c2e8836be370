/*
 * A base dialog whose window is centred, full width and content height, and closes on an outside
 * touch, using the caller's theme and window animation. Its setContentView later narrows the
 * content to the display width minus 40 dp.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.applibrary.utils.DisplayUtil;

public class RiskBaseDialog extends Dialog
{
	public Context context;
	public RiskBaseDialog(Context context,int theme,int animId)
	{
		super(context,theme);
		this.context = context;
		initWindowStyle(animId);
	}
	
	private void initWindowStyle(int animId)
	{
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.CENTER;
		localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// FILL_PARENT is the older name for MATCH_PARENT.
		localLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		setCanceledOnTouchOutside(true);
		localLayoutParams.windowAnimations = animId;
		getWindow().setAttributes(localLayoutParams);	
	}
	
	   @Override
	   public void setContentView(final View view) 
	   {
	       super.setContentView(view);
	       // Posted so it runs later on the view's queue. The two-argument setContentView called
	       // there is not this override, so it does not recurse. If 40 dp converts to 120 px on a
	       // 1080 px wide display, the content width becomes 960 px.
	       view.post(new Runnable() 
	       {
	           @Override
	           public void run() 
	           {

	               WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	               setContentView(view, new ViewGroup.LayoutParams(windowManager.getDefaultDisplay().getWidth()-DisplayUtil.dip2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT));
	           }
	       });
	   }
}
