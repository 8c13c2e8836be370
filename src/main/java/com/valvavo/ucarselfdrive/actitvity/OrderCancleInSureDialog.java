/*
 * A confirmation dialog for cancelling an order. Its two buttons dismiss it and report the choice
 * through OrderCancleSureLister: true to cancel, false to keep using the car. It also registers a
 * countdown listener on ListenerManager that updates a label while the dialog is shown and closes
 * it when the countdown ends. Touching outside does not close it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.TimeCountForCancleInSureDialogListener;

public class OrderCancleInSureDialog extends CenterBaseDialog {
	private OrderCancleSureLister orderCancleSureLister;

	public OrderCancleInSureDialog(Context context, OrderCancleSureLister orderCancleSureLister) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		setCanceledOnTouchOutside(false);
		this.orderCancleSureLister = orderCancleSureLister;
		initView();
	}

	/**
	 * 确定取消或者继续使用
	 */
	public interface OrderCancleSureLister {
		public void cancleOrder(boolean isCancle);
	}

	private void initView() {
		// context here is the field inherited from CenterBaseDialog, since this class declares
		// none.
		View view = View.inflate(context, R.layout.order_cancle_in_sure_dialog_layout, null);
		setContentView(view);
		final TextView tvCountDownTime = (TextView) view.findViewById(R.id.tv_count_down_time);
		TextView tvCancleOrder = (TextView) view.findViewById(R.id.tv_cancle_order);
		TextView tvUseCarCoutain = (TextView) view.findViewById(R.id.tv_use_can_coutain);
		tvCancleOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// Dismisses before calling back, so the dialog closes even when no listener was
				// given.
				dismiss();
				if (orderCancleSureLister != null) {
					orderCancleSureLister.cancleOrder(true);
				}
			}
		});
		tvUseCarCoutain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				dismiss();
				if (orderCancleSureLister != null) {
					orderCancleSureLister.cancleOrder(false);
				}
			}
		});
		// The label field is final so the anonymous listener can update it on each tick.
		ListenerManager.instance().setTimeCountForCancleInSureDialogListener(new TimeCountForCancleInSureDialogListener() {
			@Override
			public void onCountDownTimeUpdate(String timerStr) {
				// Ticks that arrive after the dialog is closed are ignored.
				if(isShowing()) {
					tvCountDownTime.setText("" + timerStr);
				}
			}

			@Override
			public void onCountDownTimeFinish() {
				if(isShowing()) {
					// When the countdown ends the dialog closes without calling
					// OrderCancleSureLister, so no choice is reported.
					dismiss();
				}
			}
		});
	}
}
