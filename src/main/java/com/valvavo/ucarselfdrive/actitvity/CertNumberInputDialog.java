/*
 * Dialog for typing a certificate number, whose layout is picked by the type given at
 * construction. Types 1 and 2 show a name field and an 18-character number field with different
 * labels, and type 1 can also show a driving-experience note. Type 5 shows only a 12-character
 * number field and asks for no name. Text watchers enable the Next button by length, getNumber and
 * getName validate on click with toasts, and valid input goes to the InputCertCompleted callback.
 * Leaving with text in editText asks the callback via showDialog(false), while leaving with it
 * empty reports a cancel.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.AbstractTextWatcher;
import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.utils.EnglishCharFilter;
import com.android.applibrary.utils.SpannableStringParams;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

public class CertNumberInputDialog extends CenterBaseDialog {

	/**
	 * editText holds the number for types 1 and 2, etDriveNumber holds it for type 5, and
	 * etCertName holds the name.
	 */
	private EditText editText, etCertName, etDriveNumber;
	/**
	 * Only 1, 2 and 5 change the layout; any other value keeps the layout's defaults.
	 */
	private int type;
	private InputCertCompleted inputCertCompleted;
	private TextView tvCompleted, tvBack, tvInputCertNumber, tvCertDriverExpericeceLimitEescription, tvCertCertType, tvName, tvNumberLable;
	private RelativeLayout linDrive, linIdcard, linName;

	public CertNumberInputDialog(Context context, int type) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.type = type;
		// Views and listeners are set up in the constructor, so they exist before a caller sets
		// the callback.
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.cert_number_input_dialog, null);
		setContentView(view);
		editText = (EditText) view.findViewById(R.id.et_cert_number);
		tvCertDriverExpericeceLimitEescription = (TextView) findViewById(R.id.tv_cert_driver_expericece_limit_description);
		tvBack = (TextView) view.findViewById(R.id.tv_dialog_back);
		tvCertCertType = (TextView) findViewById(R.id.tv_title_cert_type);
		tvCompleted = (TextView) view.findViewById(R.id.tv_dialog_next);
		// Stays disabled until a text watcher sees enough characters.
		tvCompleted.setEnabled(false);
		tvInputCertNumber = (TextView) findViewById(R.id.tv_cert_input_description);
		tvName = (TextView) findViewById(R.id.tv_name);
		etCertName = (EditText) findViewById(R.id.et_cert_name);
		etDriveNumber = (EditText) findViewById(R.id.et_drive_number);
		tvNumberLable = (TextView) findViewById(R.id.tv_number_lable);
		linDrive = (RelativeLayout) findViewById(R.id.lin_drive);
		linIdcard = (RelativeLayout) findViewById(R.id.lin_idcard);
		linName = (RelativeLayout) findViewById(R.id.lin_name);
		if (type == 2) {
			linIdcard.setVisibility(View.VISIBLE);
			linName.setVisibility(View.VISIBLE);
			linDrive.setVisibility(View.GONE);
			tvCertCertType.setText(getContext().getResources().getString(R.string.please_input_idcard_number));
			tvInputCertNumber.setText(getContext().getResources().getString(R.string.input_cert_id_number_description_str));
			tvNumberLable.setText(getContext().getResources().getString(R.string.idcard_str));
		}
		if (type == 1) {
			linIdcard.setVisibility(View.VISIBLE);
			linName.setVisibility(View.VISIBLE);
			linDrive.setVisibility(View.GONE);
			tvCertCertType.setText(getContext().getResources().getString(R.string.please_input_driver_number));
			tvInputCertNumber.setText(getContext().getResources().getString(R.string.input_cert_drive_id_number_description_str));
			tvNumberLable.setText(getContext().getResources().getString(R.string.drive_str));
			// The note is shown only when operator info exists and its driving-experience limit is
			// on; otherwise it is hidden.
			if (UserDataHelper.instance(getContext()).getOperatorInfo() != null
					&& UserDataHelper.instance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
				tvCertDriverExpericeceLimitEescription.setVisibility(View.VISIBLE);
				SpannableStringParams distanceSpannableStringParams = new SpannableStringParams(11, 15, Color.parseColor("#2B2B2B"));
				tvCertDriverExpericeceLimitEescription.setText(Utils.getDiffColorString(
						getContext().getResources().getString(R.string.driver_card_experience_litmed_str), distanceSpannableStringParams));
			} else {
				tvCertDriverExpericeceLimitEescription.setVisibility(View.GONE);
			}
		}
		if (type == 5) {
			linIdcard.setVisibility(View.GONE);
			linName.setVisibility(View.GONE);
			linDrive.setVisibility(View.VISIBLE);
			tvCertCertType.setText(getContext().getResources().getString(R.string.please_input_driver_back_number));
			tvInputCertNumber.setText(getContext().getResources().getString(R.string.input_cert_drive_back_number_description_str));
			if (UserDataHelper.instance(getContext()).getOperatorInfo() != null
					&& UserDataHelper.instance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
				tvCertDriverExpericeceLimitEescription.setVisibility(View.VISIBLE);
				SpannableStringParams distanceSpannableStringParams = new SpannableStringParams(11, 15, Color.parseColor("#2B2B2B"));
				tvCertDriverExpericeceLimitEescription.setText(Utils.getDiffColorString(
						getContext().getResources().getString(R.string.driver_card_experience_litmed_str), distanceSpannableStringParams));
			} else {
				tvCertDriverExpericeceLimitEescription.setVisibility(View.GONE);
			}
		}

		etCertName.setFilters(new InputFilter[] { new EnglishCharFilter(8) });
		initListener();
	}

	private void initListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks editText only. If it is empty the cancel is reported and the dialog
				// closes; otherwise the dialog stays open and the callback decides through
				// showDialog(false).
				if (TextUtils.isEmpty(editText.getText().toString())) {
					if (inputCertCompleted != null) {
						inputCertCompleted.onInputCancle(type);
					}
					dismiss();
				} else {
					if (inputCertCompleted != null) {
						inputCertCompleted.showDialog(false);
					}
				}
			}
		});

		tvCompleted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getNumber returns "" after showing a toast when the input is invalid, and then
				// nothing is reported. getName can also return "" with its own toast, and then
				// nothing is reported either, except for type 5, which asks for no name.
				if (inputCertCompleted != null && !TextUtils.isEmpty(getNumber())) {
					String name = getName();
					if (type != 5 && TextUtils.isEmpty(name)) {
						return;
					}
					// getNumber runs a second time here, repeating its checks; it returns the same
					// text because it just passed.
					inputCertCompleted.onInputCertCompleted(type, name, getNumber());
					dismiss();
				}
			}
		});

		editText.addTextChangedListener(new AbstractTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				String nubmer = editText.getText().toString();
				// For example, 17 characters disable Next and 18 enable it. Both watchers write to
				// the same button, so the field edited last decides its state.
				if (nubmer.length() < 18) {
					tvCompleted.setEnabled(false);
				} else {
					tvCompleted.setEnabled(true);
				}
			}
		});

		etDriveNumber.addTextChangedListener(new AbstractTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				String nubmer = etDriveNumber.getText().toString();
				// The type-5 field needs at least 12 characters before Next is enabled.
				if (nubmer.length() < 12) {
					tvCompleted.setEnabled(false);
				} else {
					tvCompleted.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Every type except 5 goes through Utils.isIdCard, type 1 included, and shows the type's error
	 * toast before returning "". Type 5 reads etDriveNumber with no format check, and only an
	 * empty value is rejected.
	 */
	private String getNumber() {
		String string;
		if (type != 5) {
			string = editText.getText().toString();
			if (!Utils.isIdCard(string)) {
				if (type == 2) {
					ToastUtils.show(context, getContext().getResources().getString(R.string.error_input_idcard_number));
				}
				if (type == 1) {
					ToastUtils.show(context, getContext().getResources().getString(R.string.error_input_driver_number));
				}
				return "";
			}
		} else {
			string = etDriveNumber.getText().toString();
		}
		if (TextUtils.isEmpty(string)) {
			if (type == 2) {
				ToastUtils.show(context, getContext().getResources().getString(R.string.please_input_idcard_number));
			}
			if (type == 1) {
				ToastUtils.show(context, getContext().getResources().getString(R.string.please_input_driver_number));
			}
			if (type == 5) {
				ToastUtils.show(context, getContext().getResources().getString(R.string.please_input_driver_back));
			}
			return "";
		}
		return string;
	}

	/**
	 * Type 5 returns "" with no toast, while other types must have a non-empty name.
	 */
	private String getName() {
		String string;
		if (type == 5) {
			string = "";
		} else {
			string = etCertName.getText().toString();
			if (TextUtils.isEmpty(string)) {
				ToastUtils.show(context, getContext().getResources().getString(R.string.please_input_name));
				return "";
			}
		}
		return string;
	}

	public InputCertCompleted getInputCertCompleted() {
		return inputCertCompleted;
	}

	public void setInputCertCompleted(InputCertCompleted inputCertCompleted) {
		this.inputCertCompleted = inputCertCompleted;
	}

	/**
	 * The caller receives showDialog(false) when the user tries to leave with text typed, the
	 * type, name ("" for type 5) and number on completion, and the type on cancel.
	 */
	public interface InputCertCompleted {
		void showDialog(boolean dimssFlag);

		void onInputCertCompleted(int type, String name, String number);

		void onInputCancle(int type);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With text in editText the key is consumed and the dialog stays open. When the field is
		// empty, the cancel is reported and the key falls through to the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				if (inputCertCompleted != null) {
					inputCertCompleted.showDialog(false);
				}
				return true;
			} else {
				if (inputCertCompleted != null) {
					inputCertCompleted.onInputCancle(type);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
