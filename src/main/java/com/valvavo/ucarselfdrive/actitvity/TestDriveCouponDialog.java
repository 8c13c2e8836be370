/*
 * Dialog that presents a test-drive coupon. The constructor stores the bean, blocks dismissal by
 * touches outside the dialog and builds the view straight away, so the bean must be non-null when
 * the dialog is constructed. initView inflates the layout and copies the amount, end time, store
 * name and address into their text views. It shows the phone row only when a phone number is
 * present, scales the amount's font to its length, wires the close icon, and only then sets the
 * view as the dialog content.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.TestDriveCouponBean;

/**
 * 试驾优惠券
 */
public class TestDriveCouponDialog extends CenterBaseForBOrderDialog {

	private ImageView ivCloseDialog;
	private TextView tvCouponMoney;
	private TextView tvCouponEndtime;
	private TextView tvStroeName;
	private TextView tvStroeAddress;
	private TextView tvStroePhone;
	private RelativeLayout rl_phone;

	private TestDriveCouponBean testDriveCouponBean;

	public TestDriveCouponDialog(Context context,TestDriveCouponBean testDriveCouponBean) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.testDriveCouponBean = testDriveCouponBean;
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {

		// context is not declared in this class and comes from the base dialog.
		View view = View.inflate(context, R.layout.dialog_test_drive_coupon_layout, null);
		ivCloseDialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		tvCouponMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
		tvCouponEndtime = (TextView) view.findViewById(R.id.tv_coupon_endtime);
		tvStroeName = (TextView) view.findViewById(R.id.tv_stroe_name);
		tvStroeAddress = (TextView) view.findViewById(R.id.tv_stroe_address);
		tvStroePhone = (TextView) view.findViewById(R.id.tv_stroe_phone);
		rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);

		tvCouponMoney.setText(testDriveCouponBean.getCouponMoney());
		tvCouponEndtime.setText(testDriveCouponBean.getEndTime());
		tvStroeName.setText(testDriveCouponBean.getTestDriveStores());
		tvStroeAddress.setText(testDriveCouponBean.getStoresAddress());
		// An empty or missing phone hides the whole row, so no blank phone label appears.
		if (Utils.isEmpty(testDriveCouponBean.getStroesPhone())) {
			rl_phone.setVisibility(View.GONE);
		}else {
			rl_phone.setVisibility(View.VISIBLE);
			tvStroePhone.setText(testDriveCouponBean.getStroesPhone());
		}
		
		//根据金额长度设置字体大小
		if (!Utils.isEmpty(testDriveCouponBean.getCouponMoney()) && testDriveCouponBean.getCouponMoney().length() < 3) {
			// The font shrinks as the amount string gets longer. One or two characters get 44dp,
			// three get 40, four get 32, five get 24 and six get 20. Empty or longer values fall
			// through to 16. For example, "1500" has length 4 and gets 32dp. Length counts every
			// character, so a decimal point or currency sign also counts.
			tvCouponMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
		} else if(!Utils.isEmpty(testDriveCouponBean.getCouponMoney()) && testDriveCouponBean.getCouponMoney().length() == 3){
			tvCouponMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		} else if(!Utils.isEmpty(testDriveCouponBean.getCouponMoney()) && testDriveCouponBean.getCouponMoney().length() == 4){
			tvCouponMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
		} else if(!Utils.isEmpty(testDriveCouponBean.getCouponMoney()) && testDriveCouponBean.getCouponMoney().length() == 5){
			tvCouponMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		} else if(!Utils.isEmpty(testDriveCouponBean.getCouponMoney()) && testDriveCouponBean.getCouponMoney().length() == 6){
			tvCouponMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		} else {
			tvCouponMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		initViewListener();
		// The content is set last, after every child view has been filled in and the close
		// listener attached.
		setContentView(view);
	}

	private void initViewListener() {
		ivCloseDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing only dismisses the dialog and reports nothing back to the caller.
				dismiss();
			}
		});
	}

}
