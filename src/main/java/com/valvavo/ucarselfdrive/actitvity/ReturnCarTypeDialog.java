/*
 * Dialog that lets the user choose how to return the car, either the normal way or while charging.
 * The charging option and its promotion text appear only when the stored operator info allows
 * returning by charging. Each tap is forwarded to the OnReturnCarTypeChooseListener given through
 * the setter, and the dialog does not dismiss itself on these taps.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

/**
 * 还车方式选择
 */

public class ReturnCarTypeDialog extends CenterBaseDialog {

    /**
     * Receives the user's choice; it stays null until the setter is called, and until then taps
     * are ignored.
     */
    private OnReturnCarTypeChooseListener onReturnCarTypeChooseListener;

    public ReturnCarTypeDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.return_car_type_dialog_layout, null);
        this.setContentView(view);
        OperatorInfo operatorInfo = UserDataHelper.instance(context).getOperatorInfo();
        // Missing operator info is treated the same as charging return being disallowed, so both
        // views are hidden.
        if (operatorInfo != null && operatorInfo.isReturnCarByCharging()) {
            view.findViewById(R.id.tv_charging_return_car).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_promotion_info).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_charging_return_car).setVisibility(View.GONE);
            view.findViewById(R.id.tv_promotion_info).setVisibility(View.GONE);
        }

        // The listener is attached even when the view is hidden, but a hidden view cannot be
        // tapped.
        view.findViewById(R.id.tv_charging_return_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after construction still
                // receives later taps.
                if (onReturnCarTypeChooseListener != null) {
                    onReturnCarTypeChooseListener.onReturnCarByCharging();
                }
            }
        });

        view.findViewById(R.id.tv_return_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReturnCarTypeChooseListener != null) {
                    onReturnCarTypeChooseListener.onReutrnCar();
                }
            }
        });

    }

    public OnReturnCarTypeChooseListener getOnReturnCarTypeChooseListener() {
        return onReturnCarTypeChooseListener;
    }

    public void setOnReturnCarTypeChooseListener(OnReturnCarTypeChooseListener onReturnCarTypeChooseListener) {
        this.onReturnCarTypeChooseListener = onReturnCarTypeChooseListener;
    }

    /**
     * Callbacks for the two choices: one for returning while charging and one for returning
     * normally.
     */
    public interface OnReturnCarTypeChooseListener {
        void onReturnCarByCharging();

        void onReutrnCar();
    }
}
