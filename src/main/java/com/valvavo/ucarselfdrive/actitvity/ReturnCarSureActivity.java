/*
 * Confirmation screen for returning the car: the user must tick a checkbox before the confirm
 * button hands the return to the use-car listener held by ListenerManager. Cancel and the Back key
 * clear ChargeManager's charging-return flag and close the screen. The screen also registers
 * callbacks with ChargeManager and ListenerManager, and closes itself when charging ends or the
 * order reaches one of several listed statuses. The listeners use the views looked up in initView,
 * so initView must run before initListener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnOrderStatusChangeListener;

public class ReturnCarSureActivity extends BaseActivity {

    private TextView tvCancleReturnCar;
    private CheckBox cbReturnCarWindow;
    private TextView tvSureReturnCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter with a fade, matching the fade used by every close path on this screen except the
        // manager callbacks.
        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
    }

    @Override
    public int setTitleLayout() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_return_car_sure;
    }

    @Override
    public void initView() {
        cbReturnCarWindow = (CheckBox) findViewById(R.id.cb_return_car_window);
        tvCancleReturnCar = (TextView) findViewById(R.id.tv_return_car_cancle);
        tvSureReturnCar = (TextView) findViewById(R.id.iv_sure_return_car);
    }

    @Override
    public void setSystemBarBackgroudThemeColor(boolean showWhiteStatusBarUsedByDayTheme, int colorRes) {
        // The arguments are ignored, so this screen always passes false and 0 to the base
        // status-bar setup.
        super.setSystemBarBackgroudThemeColor(false, 0);
    }

    @Override
    public void initListener() {
        tvSureReturnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the box is unticked, a toast asks the user to confirm the return
                // information and nothing else happens.
                if (!cbReturnCarWindow.isChecked()){
                    ToastUtils.show(ReturnCarSureActivity.this, "请确认还车信息后继续操作");
                }else {
                    // If no use-car listener is registered, the tap does nothing and the screen
                    // stays open.
                    if (ListenerManager.instance().getUseCarListener() != null) {
                        ListenerManager.instance().getUseCarListener().onReturnCar();
                        ReturnCarSureActivity.this.finish();
                        ReturnCarSureActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }


            }
        });
        tvCancleReturnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the charging-return flag before closing, so backing out does
                // not leave that flag set to true.
                ChargeManager.instance().setIsChargingReturnCar(false);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });

        cbReturnCarWindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The confirm text turns white when the box is ticked and half_white_color when it
                // is not.
                if (cbReturnCarWindow.isChecked()){
                    tvSureReturnCar.setTextColor(getResources().getColor(R.color.white));
                }else {
                    tvSureReturnCar.setTextColor(getResources().getColor(R.color.half_white_color));
                }
            }
        });

        setEndChargeListener();
        //注册订单状态改变监听
        setOrderChangedListener();
    }


    /**
     * 结束充电
     */
    private void setEndChargeListener() {
        ChargeManager.instance().setEndChargeReturnCarListener(new ChargeManager.EndChargeReturnCarListener() {
            @Override
            public void onEndCharge() {
                // The callback can arrive after the screen is gone, so it only finishes an
                // activity that has not yet been destroyed.
                if (!SystemUtils.isActivityDestory(ReturnCarSureActivity.this)) {
                    ReturnCarSureActivity.this.finish();
                    ReturnCarSureActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                }
            }
        });
    }

    /**
     * 订单状态改变
     */
    private void setOrderChangedListener() {
        ListenerManager.instance().setOnOrderStatusChangeListener(new OnOrderStatusChangeListener() {
            @Override
            public void onOrderChanged(String status) {
                if (SystemUtils.isActivityDestory(ReturnCarSureActivity.this)) {
                    return;
                }
                // Only these eight status codes close the screen; any other value, including null,
                // leaves it open.
                if ("5".equals(status) || "13".equals(status) || "8".equals(status) ||
                        "15".equals(status) || "4".equals(status) || "11".equals(status)||"6".equals(status)||"9".equals(status)) {
                    ReturnCarSureActivity.this.finish();
                    ReturnCarSureActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down behaves like cancel, and the event is still passed to the base class
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
            ChargeManager.instance().setIsChargingReturnCar(false);
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
