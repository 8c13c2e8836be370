/*
 * A wait dialog that shows a progress bar and a message, using the progress_dialog style on a
 * transparent window with the soft keyboard hidden. showDialog sets the text and shows the dialog,
 * dissMissDialog dismisses it only while it is showing, and the Back key hides it.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.applibrary.R;
import com.android.applibrary.utils.Utils;

public class PrograssMessageWaitDialog extends Dialog
{
	private TextView tvMessage;

	public PrograssMessageWaitDialog(Context context)
	{
		super(context,R.style.progress_dialog);
		
		initialize();

		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public void initialize()
	{
		//给控件设置全局属性 ，或者背景
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);;
		setContentView(R.layout.prograss_message_dialog_layout);
		// setLayoutDirection exists from API 17, and on those versions the spinner is forced
		// left-to-right.
		if (Build.VERSION.SDK_INT >= 17) 
		{
			ProgressBar pbWait = (ProgressBar) findViewById(R.id.pb_wait);
			pbWait.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		tvMessage = (TextView) findViewById(R.id.tv_message);
		// Neither Back nor an outside touch cancels the dialog through the normal cancel path.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	public void showDialog(String message)
	{
		// When Utils.isEmpty reports the message as empty, the text already in the view is kept.
		if (tvMessage!=null&&!Utils.isEmpty(message)) {
		tvMessage.setText(message);
		}
		show();
	}
	
	public void dissMissDialog()
	{
		if (isShowing()) 
		{
			dismiss();
		}
	}
	
	
	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back hides the window and consumes the key, so it still closes visually even though the
		 // dialog is not cancelable, and no dismiss happens.
		 if (keyCode == KeyEvent.KEYCODE_BACK) 
		 {
			hide();
			return true;
			 
		}else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
