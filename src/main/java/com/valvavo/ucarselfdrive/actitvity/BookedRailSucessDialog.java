/*
 * Dialog telling the user that the train ticket booking is complete; its single sure button
 * dismisses it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;

/**
 * 火车票预定完成通知对话框
 */
public class BookedRailSucessDialog extends CenterBaseDialog {
    public BookedRailSucessDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        // Outside touches do not close the dialog, so it is meant to be closed with
        // tv_booked_rail_sucess_sure.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.booked_rail_sucess_dialog_layout, null);
        setContentView(view);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_booked_rail_sucess_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
