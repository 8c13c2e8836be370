/*
 * Shows one charging terminal's details and lets the user start charging on it. initView binds the
 * text views and then calls getData, which fetches the terminal detail through ChargeManager and
 * writes it into the views via updataData. The start button calls startCharge, which fetches and
 * redraws the detail again and only then asks ChargeManager to start. On success the activity
 * closes with a fade; on failure the server message appears in a popup that slides down under the
 * title bar and slides back up when tapped. Every response and error path closes the dialog opened
 * by showDialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.AbstractAnimator;
import com.android.applibrary.utils.SystemUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.response.ChargeTerminalDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.StartChargeResponse;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.ChargeManager.ChargeListener;

/**
 * 用于显示充电桩的是实时情况
 */
public class ChargerDetailActivity extends BaseActivity {
    /**
     * Anchor view passed to showAtLocation, so the error popup is placed in the window that holds
     * the title bar.
     */
    private LinearLayout llBaseTitle;      //添加一个来放置pop用
    private TextView mTitleTextView;
    private TextView mTvChargeTerminalStationName;     //显示充电站的名字
    private TextView mTvChargeTerminalCode;      //显示充电桩的编号
    private TextView mTvChargeTerminalInterfaceType;  //显示接口类型
    private TextView mTvChargeTerminalStatus;       //显示充电桩是否可用
    private TextView mTvChargeTerminalPayType;    //支付类型
    private TextView mTvStartCharging;        //开始充电
    /**
     * Keeps the most recent error popup so that a new one can close the previous one first. The
     * popup's tap handler also reads this field when it slides the popup out.
     */
    private PopupWindow notInsetGunPopwindow;    //显示充电枪未插好充电枪
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_charger_detail;
    }

    @Override
    public void initView() {
        llBaseTitle = findViewById(R.id.base_title);
        mTvStartCharging = findViewById(R.id.btn_start_charger);
        mTitleTextView = findViewById(R.id.tv_title);
        mTitleTextView.setText(R.string.terminal_detail_str);
        mTvChargeTerminalStationName = findViewById(R.id.tv_charge_station_name);
        mTvChargeTerminalCode = findViewById(R.id.tv_charge_terminal_code);
        mTvChargeTerminalInterfaceType = findViewById(R.id.tv_charge_terminal_inteface_type);
        mTvChargeTerminalStatus = findViewById(R.id.tv_charge_terminal_status);
        mTvChargeTerminalPayType = findViewById(R.id.tv_charge_terminal_paytype);
        // Runs last, after every text view is bound, because updataData writes into those views
        // when the data returns.
        getData();
    }

    @Override
    public void initListener() {

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starting always goes through a fresh detail fetch in startCharge, not through the values
        // already on screen.
        mTvStartCharging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCharge();
            }
        });

    }

    /**
     * 获取界面的数据
     */
    private void getData() {
        showDialog("");
        ChargeManager.instance().getData(new ChargeListener<ChargeTerminalDetailResponse>() {
            @Override
            public void onDataReturn(ChargeTerminalDetailResponse response) {
                dismissDialog();
                // A null response or missing data leaves the views as they were, and onError only
                // closes the dialog, so a failed load shows no message.
                if (response != null && response.getData() != null) {
                    updataData(response);
                }
            }

            @Override
            public void onError(String error) {
                dismissDialog();
            }

        });
    }

    /**
     * 把数据显示到界面
     */
    private void updataData(ChargeTerminalDetailResponse response) {
        // Assumes getData() is non-null; both callers check this before calling. Each getter
        // result goes straight into setText, so a null field shows as empty text.
        mTvChargeTerminalStationName.setText(response.getData().getStaName());

        mTvChargeTerminalCode.setText(response.getData().getPileCode());

        mTvChargeTerminalInterfaceType.setText(response.getData().getPileType());

        mTvChargeTerminalStatus.setText(response.getData().getPileState());

        mTvChargeTerminalPayType.setText(response.getData().getPayType());
    }

    /**
     * 开始充电
     */
    private void startCharge() {
        showDialog("");
        // The detail is fetched and redrawn first. The start request is sent only when this fetch
        // returns data; otherwise the flow ends with just the dialog closed.
        ChargeManager.instance().getData(new ChargeListener<ChargeTerminalDetailResponse>() {
            @Override
            public void onDataReturn(ChargeTerminalDetailResponse response) {
                if (response != null && response.getData() != null) {
                    updataData(response);
                    ChargeManager.instance().startCharge(new ChargeListener<StartChargeResponse>() {
                        @Override
                        public void onDataReturn(StartChargeResponse response) {
                            dismissDialog();
                            // isSucess picks the branch: a success leaves the screen, and anything
                            // else shows the server's message in the popup.
                            if (NetworkManager.instance().isSucess(response)) {
                                ChargerDetailActivity.this.finish();
                                // Called right after finish so that the fade pair replaces the
                                // default exit animation.
                                ChargerDetailActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                showChargeErrorMessagePop(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dismissDialog();
                        }
                    });
                } else {
                    dismissDialog();
                }
            }

            @Override
            public void onError(String error) {
                dismissDialog();
            }
        });
    }

    /**
     * 显示充电时的失败信息
     */
    private void showChargeErrorMessagePop(String message) {
        // The popup is built only while the activity is still alive, because this runs from a
        // network callback that can return after the screen has gone.
        if (!SystemUtils.isActivityDestory(this)) {
            // Closing any popup that is still showing keeps at most one error popup on screen.
            if (notInsetGunPopwindow != null && notInsetGunPopwindow.isShowing()) {
                notInsetGunPopwindow.dismiss();
            }
            final View notInsetGunView = View.inflate(this, R.layout.chage_error_message_layout, null);
            TextView tvChargeErrorMessage = (TextView) notInsetGunView.findViewById(R.id.tv_charge_error_message);
            tvChargeErrorMessage.setText(message);
            // Full width with wrapped height. showAtLocation with NO_GRAVITY and offsets 0,0 pins
            // the popup to the top-left of the anchor's window.
            notInsetGunPopwindow = new PopupWindow(notInsetGunView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            notInsetGunPopwindow.setBackgroundDrawable(new ColorDrawable(0));
            // Not focusable, so key focus stays with the activity underneath.
            notInsetGunPopwindow.setFocusable(false);
            notInsetGunPopwindow.showAtLocation(llBaseTitle, Gravity.NO_GRAVITY, 0, 0);
            // 测量弹出视图高度，用于从上方滑入的动画
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Both specs are UNSPECIFIED, so the view reports its natural height before layout.
            // For example, a measured height of 120 px starts the view at translationY -120 and
            // slides it to 0 over 500 ms.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            notInsetGunView.measure(w, h);
            final int measuredHeight = notInsetGunView.getMeasuredHeight();
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", -measuredHeight, 0);
            ObjectAnimator.ofPropertyValuesHolder(notInsetGunView, pvhY).setDuration(500).start();

            notInsetGunView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a popup that is still showing animates. Dismissal waits for
                    // onAnimationEnd so the view moves off the top before the window closes.
                    if (notInsetGunPopwindow.isShowing()) {
                        // 向上滑出后关闭弹窗
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, -measuredHeight);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(notInsetGunView, pvhY).setDuration(500);
                        objectAnimator.start();
                        // The listener is added just after start() and still receives the end,
                        // because the 500 ms animation finishes on a later frame.
                        objectAnimator.addListener(new AbstractAnimator() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                notInsetGunPopwindow.dismiss();
                            }
                        });

                    }
                }
            });
        }
    }
}
