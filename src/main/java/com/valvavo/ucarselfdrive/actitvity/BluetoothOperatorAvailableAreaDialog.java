/*
 * Modal dialog offering a choice about Bluetooth. Each of its two buttons reports the choice to
 * the listener given to the constructor, true for tv_use_bluetooth and false for tv_yes_i_know,
 * and then dismisses the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;

public class BluetoothOperatorAvailableAreaDialog extends CenterBaseDialog {
    private OnBluetoothOperatorAvailableChooseListener onBluetoothOperatorAvailableChooseListener;

    public BluetoothOperatorAvailableAreaDialog(Context context, OnBluetoothOperatorAvailableChooseListener
            onBluetoothOperatorAvailableChooseListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.onBluetoothOperatorAvailableChooseListener = onBluetoothOperatorAvailableChooseListener;
        // Neither outside touches nor cancelling can close the dialog, so one of the two buttons
        // must be pressed, and that reports a choice.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.bluetooth_operator_available_area_dialog_layout, null);
        setContentView(view);
        TextView tvUseBluetooth = (TextView) view.findViewById(R.id.tv_use_bluetooth);
        TextView tvYesIKnow = (TextView) view.findViewById(R.id.tv_yes_i_know);

        tvUseBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case the buttons only dismiss.
                if (onBluetoothOperatorAvailableChooseListener != null) {
                    onBluetoothOperatorAvailableChooseListener.useBluetooth(true);
                }
                dismiss();
            }
        });
        tvYesIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBluetoothOperatorAvailableChooseListener != null) {
                    onBluetoothOperatorAvailableChooseListener.useBluetooth(false);
                }
                dismiss();
            }
        });
    }

    /**
     * useOrNot is true when the user picked tv_use_bluetooth and false for tv_yes_i_know.
     */
    public interface OnBluetoothOperatorAvailableChooseListener {
        void useBluetooth(boolean useOrNot);
    }
}
