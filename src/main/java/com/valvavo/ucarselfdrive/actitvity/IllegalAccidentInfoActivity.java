/*
 * Shows the details of one accident record passed in the intent as the serializable extra
 * "illega_info". The record's deal status drives the status text and its colour, and whether the
 * amount and contact sections are shown. The right title button opens the customer-service call
 * dialog, and the contact row opens DespositDetailActivity. Without the extra, the views keep
 * their layout contents.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.TimeUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

public class IllegalAccidentInfoActivity extends BaseActivity {
	private TextView carPlateNumber;
	private TextView tvIllegaAccidentStatus;
	private TextView tvIllegaDescription;
	private TextView tvIllegaTime;
	private TextView tvIllegaRule;
	private TextView tv_illega_talk;
	private IllegalAccidentListInfo illegalAccidentInfo;
	private TextView mTitle;
	private TextView tv_illega_address;
	private TextView tv_title_right;
	private View title_under_line;
	private LinearLayout lin_deal_succ;
	private TextView tv_accident_all_money;
	private TextView tv_accident_unpayed_money;
	private TextView tv_accident_payedmoney;
	private LinearLayout lin_contact_customer_service;
	
	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.activity_illega_accident_detail_info_layout;
	}

	@Override
	public void initView() {
		// Null when the extra is missing. The filling block below is then skipped.
		illegalAccidentInfo = (IllegalAccidentListInfo)getIntent().getSerializableExtra("illega_info");
		mTitle = (TextView) findViewById(R.id.tv_title);
		// The title is left blank and the right title slot is used as a customer-service button
		// instead.
		mTitle.setText("");
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("联系客服");
		title_under_line = findViewById(R.id.title_under_line);
		title_under_line.setVisibility(View.GONE);
		carPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
		tvIllegaAccidentStatus= (TextView) findViewById(R.id.tv_illega_accident_status);
		tv_illega_talk = (TextView) findViewById(R.id.tv_illega_talk);
		tvIllegaDescription = (TextView) findViewById(R.id.tv_illega_description);
		tvIllegaTime = (TextView) findViewById(R.id.tv_illega_time);
		tvIllegaRule = (TextView) findViewById(R.id.tv_illega_rule); 
		lin_deal_succ = (LinearLayout) findViewById(R.id.lin_deal_succ);
		tv_accident_all_money = (TextView) findViewById(R.id.tv_accident_all_money);
		tv_accident_payedmoney = (TextView) findViewById(R.id.tv_accident_payedmoney);
		tv_accident_unpayed_money = (TextView) findViewById(R.id.tv_accident_unpayed_money);
		lin_contact_customer_service = (LinearLayout) findViewById(R.id.lin_contact_customer_service);
		tv_illega_address = (TextView) findViewById(R.id.tv_illega_address);
		
		if (illegalAccidentInfo != null) {
			carPlateNumber.setText(illegalAccidentInfo.getCarFlagNum());
			// Status true reads "已处理" in green. Status false reads "待处理" in red.
			tvIllegaAccidentStatus.setText(illegalAccidentInfo.getDealStatus() ? "已处理" :"待处理");
			if (illegalAccidentInfo.getDealStatus()) {
				tvIllegaAccidentStatus.setTextColor(getResources().getColor(R.color.color_00B163));
			}else {
				tvIllegaAccidentStatus.setTextColor(getResources().getColor(R.color.red));
			}
			tv_illega_address.setText(illegalAccidentInfo.getAccidentAddress());
			tvIllegaDescription.setText(illegalAccidentInfo.getAccidentCarStatus());
			// The accident date arrives as a string and is parsed as a long before formatting. A
			// non-numeric or null value makes Long.parseLong throw NumberFormatException while the
			// screen is being built.
			tvIllegaTime.setText(TimeUtils.getTime(Long.parseLong(illegalAccidentInfo.getAccidentDate()), TimeUtils.STRING_DATE_FORMAT_DATE_2));
			tvIllegaRule.setText(illegalAccidentInfo.getAccidentTypeName());
			tv_illega_talk.setText(illegalAccidentInfo.getAccidentDes());
			// Amounts are shown exactly as the record holds them with "元" appended, with no
			// rounding or formatting.
			tv_accident_all_money.setText(illegalAccidentInfo.getAccidentDealMoney() + "元");
			tv_accident_unpayed_money.setText(illegalAccidentInfo.getUnPayed() + "元");
			tv_accident_payedmoney.setText(illegalAccidentInfo.getPayEd() + "元");
			// Handled records hide both the amount breakdown and the contact row. Pending records
			// show both.
			if (illegalAccidentInfo.getDealStatus()) {
				lin_deal_succ.setVisibility(View.GONE);
				lin_contact_customer_service.setVisibility(View.GONE);
			}else {
				lin_contact_customer_service.setVisibility(View.VISIBLE);
				lin_deal_succ.setVisibility(View.VISIBLE);
			}
		}
	}
	

	@Override
	public void initListener() {

		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lin_contact_customer_service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No extras are passed, so the target screen gets nothing about this accident.
				Intent intent = new Intent(IllegalAccidentInfoActivity.this,DespositDetailActivity.class);
				startActivity(intent);
			}
		});
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing service number is replaced with "" before the call dialog is shown.
				String prefixNumber = PreferencesUtils.getString(IllegalAccidentInfoActivity.this,"service_phone");
				if (TextUtils.isEmpty(prefixNumber)) {
					prefixNumber = "";
				}
				UserDataHelper.instance(getApplicationContext()).showCallPhoneDialog(IllegalAccidentInfoActivity.this, prefixNumber);
			}
		});
	}

}
