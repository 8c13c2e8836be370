/*
 * Shows a notice, cancellable by touching outside, that the car is outside the allowed return
 * area, with one button that just dismisses it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;

/**
 * @describe 描述：还车时车辆不在还车区域内的提示对话框
 */
public class ReturnCarNotInAreaDialog extends CenterBaseDialog {

    public ReturnCarNotInAreaDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        // 是否可以取消
        setCanceledOnTouchOutside(true);
        // The layout is inflated and its button wired inside the constructor, so the dialog is
        // ready to show as soon as it is created.
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        View view = View.inflate(context, R.layout.return_car_not_in_area_layout, null);
        setContentView(view);
        // 知道了
        TextView tvChargeSure = (TextView) view.findViewById(R.id.tv_charge_sure);
        tvChargeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
