/*
 * Modal notice for a failed test-drive rental. It shows a message, a confirm button labelled with
 * the title argument, and an optional cancel button. The constructor blocks dismissal by the back
 * key and by outside touches, and resolves the optional flag. It then runs initView before
 * initListener, because the listeners need the views that initView finds. Confirm calls the
 * registered OnSureListener, if there is one, and then dismisses.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.RiskBaseDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

/**
 * 试驾租车失败提示
 */
public class TestDriveRentFailedDialog extends RiskBaseDialog {
	
	private TextView tv_info, tv_cancel, tv_sure;
	private Context context;
	private String Info;
	private String title;
	/**
	 * Stays true unless the first optional constructor argument is false; any further arguments
	 * are ignored.
	 */
	private boolean isShowCancel = true;
	
	public TestDriveRentFailedDialog(Context context, String title, String Info, boolean... isShowCancel) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.context = context;
		this.title = title;
		this.Info = Info;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// Passing no flag keeps the cancel button visible, and passing true leaves the default
		// unchanged.
		if (isShowCancel != null && isShowCancel.length > 0) {
            if (!isShowCancel[0]) {
            	this.isShowCancel = isShowCancel[0];
            }
	    }
		initView();
		initListener();
	}
	
	private void initView() {
		View view = View.inflate(context, R.layout.dialog_test_drive_failed_layout, null);
		setContentView(view);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_sure = (TextView) findViewById(R.id.tv_goto_pay);
		// A null or empty message is shown as empty text.
		tv_info.setText(Utils.isEmpty(Info) ? "" : Info);
		tv_sure.setText(title);
		if (isShowCancel) {
			tv_cancel.setVisibility(View.VISIBLE);
		} else {
			tv_cancel.setVisibility(View.GONE);
		}
	}
	
	private void initListener() {
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The listener is read at click time, so setOnSureListener may be called any time
				// before the user taps.
				if (onSureListener != null) {
					onSureListener.onSure();
				}
				dismiss();
			}
		});
	}
	
	private OnSureListener onSureListener;
	
	public OnSureListener getOnSureListener() {
		return onSureListener;
	}

	public void setOnSureListener(OnSureListener onSureListener) {
		this.onSureListener = onSureListener;
	}

	public interface OnSureListener {
		public void onSure();
	}
	
	/**
	 * Works once the constructor has returned, since tv_cancel is found inside the constructor's
	 * initView call.
	 */
	public void setCancelText(String cancelText){
		tv_cancel.setText(cancelText);
	}
}
