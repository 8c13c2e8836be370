/*
 * Shows a centered dialog about cancelling an order, in one of two layouts chosen by the info
 * object. One is a free-cancel message with Close and Confirm buttons; the other is a description
 * followed by one key/value row per cancel item. The view is built once in the constructor, so the
 * info passed there fixes the content. Button presses are reported to an optional
 * OnNoFreeCancleDialogOperatorListener. The left button may also cancel the current order through
 * OrderManager and ListenerManager, unless setShouldDoDefaultCancle(false) was called before the
 * press.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfoItem;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;

public class AOrderAutoChargingCancleDialog extends CenterBaseDialog {

	private OnNoFreeCancleDialogOperatorListener onNoFreeCancleDialogOperatorListener;
	/**
	 * When true, the left button also runs the order cancellation after notifying the listener.
	 * Set it to false when the caller handles the left press alone.
	 */
	private boolean shouldDoDefaultCancle = true;

	public boolean isShouldDoDefaultCancle() {
		return shouldDoDefaultCancle;
	}

	public void setShouldDoDefaultCancle(boolean shouldDoDefaultCancle) {
		this.shouldDoDefaultCancle = shouldDoDefaultCancle;
	}

	/**
	 * Read only inside initView. A null info skips all text setup, leaving the layout's own labels
	 * and an empty item container.
	 */
	private AOrderAutoChargingCancleInfo mAOrderAutoChargingCancleInfo;

	public OnNoFreeCancleDialogOperatorListener getOnNoFreeCancleDialogOperatorListener() {
		return onNoFreeCancleDialogOperatorListener;
	}

	public void setOnNoFreeCancleDialogOperatorListener(
			OnNoFreeCancleDialogOperatorListener onNoFreeCancleDialogOperatorListener) {
		this.onNoFreeCancleDialogOperatorListener = onNoFreeCancleDialogOperatorListener;
	}

	public AOrderAutoChargingCancleDialog(Context context, AOrderAutoChargingCancleInfo aOrderAutoChargingCancleInfo) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		mAOrderAutoChargingCancleInfo = aOrderAutoChargingCancleInfo;
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.charging_a_order_auto_charging_dialog_layout, null);
		setContentView(view);

		LinearLayout llAOrderAutoUseCarDescriptionCotain = (LinearLayout) view
				.findViewById(R.id.ll_a_order_auto_use_car_description_contain);
		TextView tvAOrderAutoUseCarDescripton = (TextView) view.findViewById(R.id.tv_a_order_auto_use_car_decription);
		TextView tvCancleOrder = (TextView) view.findViewById(R.id.tv_cancle_order);
		TextView tvUseCarCoutain = (TextView) view.findViewById(R.id.tv_use_can_coutain);

		if (mAOrderAutoChargingCancleInfo != null) {
			// The free-cancel case hides the item container and relabels both buttons, while the
			// other case keeps the container and fills it below.
			if (mAOrderAutoChargingCancleInfo.isCanFreeCancle()) {
				view.findViewById(R.id.ll_a_order_auto_use_car_description_contain).setVisibility(View.GONE);
				tvCancleOrder.setText("关闭");
				tvUseCarCoutain.setText("确认");
				tvAOrderAutoUseCarDescripton.setText(mAOrderAutoChargingCancleInfo.getFreeCancleMsg());
			} else {
				tvAOrderAutoUseCarDescripton.setText(mAOrderAutoChargingCancleInfo.getAOrderAutoChargingCancleDescription());
				for (AOrderAutoChargingCancleInfoItem aOrderAutoChargingCancleInfoItem : mAOrderAutoChargingCancleInfo
						.getAOrderAutoChargingCancleInfoItems()) {
					// Each item gets its own inflated row, added to the container before its two
					// texts are set; for example, three items give three rows in list order.
					LinearLayout cancleInfoItme = (LinearLayout) View.inflate(context,
							R.layout.a_order_auto_charging_cancle_info_item, null);
					llAOrderAutoUseCarDescriptionCotain.addView(cancleInfoItme);
					TextView tvCancleName = (TextView) cancleInfoItme.findViewById(R.id.tv_cancle_name);
					TextView tvCancleValue = (TextView) cancleInfoItme.findViewById(R.id.tv_cancle_value);
					tvCancleName.setText(aOrderAutoChargingCancleInfoItem.getCancleInfoItemKey());
					tvCancleValue.setText(aOrderAutoChargingCancleInfoItem.getCancleInfoItemValue());
				}
			}

		}

		tvCancleOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first, then the listener runs, then the default cancel. The
				// right button below notifies the listener before dismissing.
				dismiss();
				if (onNoFreeCancleDialogOperatorListener != null) {
					onNoFreeCancleDialogOperatorListener.onLeftBtnClick();
				}
				if (shouldDoDefaultCancle) {
					// The default cancel needs a current order for which isOrderForPay returns
					// false, plus a registered use-car listener; otherwise the press only closes
					// the dialog.
					if (OrderManager.instance().getOrder() != null && !OrderManager.instance().isOrderForPay()) {
						if (ListenerManager.instance().getUseCarListener() != null) {
							ListenerManager.instance().getUseCarListener().onCancleOrder(OrderManager.instance().getOrder());
						}
					}
				}
			}
		});

		tvUseCarCoutain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onNoFreeCancleDialogOperatorListener != null) {
					onNoFreeCancleDialogOperatorListener.onRightBtnClick();
				}
				dismiss();
			}
		});
	}
	/**
	 * Callbacks for the two buttons, each fired once per press and before the left button's
	 * default cancel.
	 */
	public interface OnNoFreeCancleDialogOperatorListener{
		void onLeftBtnClick();
		void onRightBtnClick();
	}
}
