/*
 * Dialog that asks the user to confirm applying for violation handling. It shows the fine, penalty
 * points, service charge and total from an IllegalDriveInfo. Cancel dismisses it, and the confirm
 * button calls the caller's listener without dismissing. The view is built and filled in the
 * constructor, so the info object must be passed in non-null.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;

/**
 * 违章代办申请对话框
 * 
 */
public class IllegeForApplyDialog extends CenterBaseForBOrderDialog {

	private TextView tvCancel;// 取消
	private TextView tvSure;// 确定
	private TextView tvIllegeMoney;// 罚金
	private TextView tvIllegeFee;// 扣分
	private TextView tvIllegeServiceMoney;// 服务费
	private TextView tvIllegeAllMoney;// 总费用

	/**
	 * This field is read inside the constructor by initView, which is why it is assigned before
	 * initView is called.
	 */
	private IllegalDriveInfo illegalDriveInfo;
	private SelectButtonListener selectButtonListener;// 点击按钮回调

	public IllegeForApplyDialog(Context context, IllegalDriveInfo illegalDriveInfo) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.illegalDriveInfo = illegalDriveInfo;
		setCanceledOnTouchOutside(false);
		// Touching outside does not close the dialog, so the user has to choose cancel or confirm.
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.dialog_illege_apply_layout, null);
		tvIllegeMoney = (TextView) view.findViewById(R.id.tv_illege_money);
		tvIllegeFee = (TextView) view.findViewById(R.id.tv_illege_fee);
		tvIllegeServiceMoney = (TextView) view.findViewById(R.id.tv_illege_service_money);
		tvIllegeAllMoney = (TextView) view.findViewById(R.id.tv_illege_all_money);
		tvSure = (TextView) view.findViewById(R.id.tv_sure);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

		initViewListener();
		setContentView(view);
		// The money values get "元" appended. The points value from getDegree is shown without a
		// suffix.
		tvIllegeMoney.setText(illegalDriveInfo.getMoney()+"元");
		tvIllegeFee.setText(illegalDriveInfo.getDegree());
		tvIllegeServiceMoney.setText(illegalDriveInfo.getServiceCharge()+"元");
		tvIllegeAllMoney.setText(illegalDriveInfo.getAllPay()+"元");
	}

	private void initViewListener() {
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing. The dialog stays open in both cases
				// until the caller dismisses it.
				if (selectButtonListener != null) {
					selectButtonListener.onsure();
				}
			}
		});

	}

	public SelectButtonListener getSelectButtonListener() {
		return selectButtonListener;
	}

	public void setSelectButtonListener(SelectButtonListener selectButtonListener) {
		this.selectButtonListener = selectButtonListener;
	}

	/**
	 * Callback for the confirm button, set through setSelectButtonListener before or after the
	 * dialog is shown.
	 */
	public interface SelectButtonListener {
		public void onsure();
	}
}
