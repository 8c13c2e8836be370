/*
 * Edits the user's emergency contact: name, relationship and phone number. initView fills the
 * fields from the contact cached in SettingsDataHelp. The save button in the title bar checks each
 * field and then posts an update request built from the logged-in user's id and phone plus the
 * three typed values. While the request runs, a loading dialog is shown. On success the screen
 * shows a toast and reloads the cached contact, and it stays open.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.EmergencyContactInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.EmergencyContactModifiyRequest;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 紧急联系人设置
 */
public class EmergerSettingsActivity extends BaseActivity {
    private TextView rightTv;
    //姓名
    private EditText etEmergencyPersonName;
    //关系
    private EditText etEmergencyPersonRelationShip;
    //电话号码
    private EditText etEmergencyPersonPhoneNumber;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.acitivty_emerge_settings_layout;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.emergency_settings_title);
        // The right-hand title view is reused as the save button.
        rightTv = (TextView) findViewById(R.id.tv_title_right);
        rightTv.setText(R.string.save_str);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setTextColor(getResources().getColor(R.color.vice_theme_color));
        etEmergencyPersonName = (EditText) findViewById(R.id.et_emergence_person_name);
        etEmergencyPersonRelationShip = (EditText) findViewById(R.id.et_emergence_person_relationship);
        etEmergencyPersonPhoneNumber = (EditText) findViewById(R.id.et_emergence_person_phone_number);
        // The fields are prefilled from the cached contact, so saving without edits resends the
        // same values.
        EmergencyContactInfo emegencyInfo = SettingsDataHelp.getInstance().getEmegencyInfo();
        etEmergencyPersonName.setText(emegencyInfo.getUrgentPeople());
        etEmergencyPersonRelationShip.setText(emegencyInfo.getUrgentRelation());
        etEmergencyPersonPhoneNumber.setText(emegencyInfo.getUrgentPhone());
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order name, relationship, phone, and only the first empty
                // field is reported. TextUtils.isEmpty sees untrimmed text, so a field holding
                // only spaces passes.
                if (TextUtils.isEmpty(etEmergencyPersonName.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.please_input_emegency_person_name));
                } else if (TextUtils.isEmpty(etEmergencyPersonRelationShip.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.please_input_emegency_persion_releationship));
                } else if (TextUtils.isEmpty(etEmergencyPersonPhoneNumber.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.please_input_emegenc_sersion_phone_number));
                } else {
                    // The user id and account phone come from the stored user info, not from the
                    // form.
                    final UserInfo userInfo = UserDataManager.instance().getUserInfo();
                    EmergencyContactModifiyRequest emergencyContactModifiyRequest = new EmergencyContactModifiyRequest();
                    emergencyContactModifiyRequest.setUserId(userInfo.getUserId());
                    emergencyContactModifiyRequest.setPhone(userInfo.getPhone());
                    emergencyContactModifiyRequest.setUrgentPeople(etEmergencyPersonName.getText().toString());
                    emergencyContactModifiyRequest.setUrgentRelation(etEmergencyPersonRelationShip.getText().toString());
                    emergencyContactModifiyRequest.setUrgentPhone(etEmergencyPersonPhoneNumber.getText().toString());
                    showDialog("");
                    NetworkManager.instance().doPost(emergencyContactModifiyRequest, UrlConstants.EMERGENCY_CONTACT_UPDATE_URL, BaseResponse.class, new ResultCallBack() {
                        @Override
                        public void onDataReturn(BaseResponse response) {
                            // The loading dialog is dismissed before the result is checked, so it
                            // closes on success and failure alike.
                            dismissDialog();
                            // On failure nothing else happens: there is no toast and the cache is
                            // left as it was.
                            if (NetworkManager.instance().isSucess(response)) {
                                ToastUtils.show(getApplicationContext(), getString(R.string.save_emegency_contact_sucess));
                                //刷新紧急联系人信息
                                SettingsDataHelp.getInstance().initEmegencyInfo();
                            }
                        }
                    });
                }
            }
        });
    }
}
