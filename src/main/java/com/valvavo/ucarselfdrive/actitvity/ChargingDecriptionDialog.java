/*
 * A centred dialog that shows the charging rules and has a single confirm button. Touching outside
 * the dialog closes it. Pressing confirm calls the registered listener and then dismisses the
 * dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;

/**
 *  用户查看充电规则的界面
 */
public class ChargingDecriptionDialog extends CenterBaseDialog {
    private OnChargeDecriptionListener onChargeDecriptionListener;
    /**
     * The layout is inflated during construction. The listener can be set later, because the click
     * handler reads the field only when the button is tapped.
     */
    public ChargingDecriptionDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View view = View.inflate(context, R.layout.charging_decription_note_dialog_layout, null);
        setContentView(view);
        TextView tvChargeSure = (TextView) view.findViewById(R.id.tv_charge_sure);
        tvChargeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button closes the dialog only when a listener is set, and the
                // listener runs before dismiss.
                if (onChargeDecriptionListener != null) {
                    onChargeDecriptionListener.onChargeDecriptionSure();
                    dismiss();
                }
            }
        });
    }

    /**
     * 点击动作的监听
     */
    public interface OnChargeDecriptionListener {
        /**
         * 确定按钮
         */
        void onChargeDecriptionSure();
    }

    public OnChargeDecriptionListener getOnChargeDecriptionListener() {
        return onChargeDecriptionListener;
    }

    public void setOnChargeDecriptionListener(
            OnChargeDecriptionListener onChargeDecriptionListener) {
        this.onChargeDecriptionListener = onChargeDecriptionListener;
    }
}
