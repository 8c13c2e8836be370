/*
 * Lets the user type a charging terminal code, looks it up through the ChargeManager singleton,
 * and opens ChargerDetailActivity and closes itself only when the terminal is neither in use nor
 * unavailable. The title bar's right text acts as the next-step button. Its click handler stores
 * the code on the shared charging info, shows a progress dialog and starts the request. The
 * request's callback then decides which toast to show or whether to move on. The left title button
 * just closes the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.response.ChargeTerminalDetailResponse;
import com.valvavo.ucarselfdrive.manager.ChargeManager;

/**
 * 输入充电终端号
 */

public class InputChargerNumberActivity extends BaseActivity {


    private EditText etInputChargerNumber;

    private TextView mTvTitleSave, mTitleTextView;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_input_charger_number;
    }

    @Override
    public void initView() {
        etInputChargerNumber = (EditText) findViewById(R.id.et_input_charger_number);
        mTvTitleSave = (TextView) findViewById(R.id.tv_title_right);
        mTvTitleSave.setVisibility(View.VISIBLE);
        mTvTitleSave.setText(R.string.app_nextstep);
        mTvTitleSave.setTextColor(getResources().getColor(R.color.theme_color));
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText(R.string.charge_terminal_number_str);


        // The keyboard opens as soon as the views are bound, and it is closed again once a lookup
        // starts.
        Utils.openKeyboard(this, etInputChargerNumber);

    }

    @Override
    public void initListener() {
        mTvTitleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives a toast and sends no request; whitespace-only text counts
                // as non-empty and is used as typed.
                if (TextUtils.isEmpty(etInputChargerNumber.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "请输入终端号");
                } else {
                    String terminalCode = etInputChargerNumber.getText().toString();
                    // The code is written onto the ChargeManager singleton's charging info before
                    // the request starts, so it is shared state that outlives this screen.
                    ChargeManager.instance().getChargingInfo().setChargeTerminalCode(terminalCode);
                    // The progress dialog is dismissed in onDataReturn and in onError.
                    showDialog("");
                    ChargeManager.instance().getData(new ChargeManager.ChargeListener<ChargeTerminalDetailResponse>() {
                        @Override
                        public void onDataReturn(ChargeTerminalDetailResponse baseResponse) {
                            dismissDialog();
                            // If the response is not a success or carries no data, the dialog is
                            // dismissed and nothing else happens: there is no toast, and the
                            // screen stays open.
                            if (NetworkManager.instance().isSucess(baseResponse) && baseResponse.getData() != null) {
                                // In-use is checked before availability, so a terminal that is
                                // both in use and unavailable shows only the in-use toast.
                                if (ChargeManager.instance().isInCharging()) {
                                    ToastUtils.showCenter(getApplicationContext(), getString(R.string.charger_is_in_use_alert_str), 2000);
                                } else if (!ChargeManager.instance().isChargerAvailable()) {
                                    ToastUtils.showCenter(getApplicationContext(), getString(R.string.charger_is_error_alert_str), 2000);
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), ChargerDetailActivity.class);
                                    startActivity(intent);
                                    // This screen is closed, so going back from the detail screen
                                    // skips the input step.
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dismissDialog();
                            ToastUtils.show(getApplicationContext(), error);
                        }
                    });
                    // This runs right after the request is started, not in the callback, so the
                    // keyboard hides while the lookup is in flight.
                    Utils.closeKeyboard(InputChargerNumberActivity.this, etInputChargerNumber);
                }
            }
        });
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
