/*
 * Dialog that cannot be cancelled and shows the status text of a Bluetooth operation. Callers
 * change the text through setMessage.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

/**
 * 蓝牙操作进度的显示
 */
public class BluetoothPrograssDialog extends CenterBaseDialog {
    private TextView tvBluetoothStatus;

    public BluetoothPrograssDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run before any setMessage call, because it is what assigns
        // tvBluetoothStatus.
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_bluetooth_prograss_layout, null);
        tvBluetoothStatus = (TextView) view.findViewById(R.id.tv_blue_status);
        setContentView(view);
    }

    private void initListener() {
    }

    public void setMessage(String message) {
        // A message that Utils.isEmpty rejects keeps the previous text rather than clearing it.
        if (!Utils.isEmpty(message)) {
            tvBluetoothStatus.setText(message);
        }
    }

}
