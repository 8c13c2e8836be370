/*
 * Shows a deposit prompt for long rentals: a message with cancel and go-to-pay buttons. The pay
 * action is delivered through a listener set after construction with setGoToPayDespositListener;
 * without one, pay only closes the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.RiskBaseDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

public class LongRentDespositDialog extends RiskBaseDialog {

    private TextView tv_info;
    private TextView tv_cancel;
    private TextView tv_goto_pay;

    private String Info;
    private Context context;
    private GoToPayDespositListener goToPayDespositListener;

    public LongRentDespositDialog(Context context, String Info) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.Info = Info;
        // Neither outside touches nor the back key close it, so only the two buttons can dismiss
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        // initView must run first, because initListener attaches handlers to the views that
        // initView looks up.
        initListener();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_long_deposit_layout, null);//初始化布局
        setContentView(view);//设置布局view
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_goto_pay = (TextView) findViewById(R.id.tv_goto_pay);
        // A null or empty message is shown as empty text.
        tv_info.setText(Utils.isEmpty(Info) ? "" : Info);
    }

    private void initListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongRentDespositDialog.this.dismiss();
            }
        });
        tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goToPayDespositListener != null) {
                    // Unlike the return dialog, this one notifies the listener before it dismisses
                    // itself.
                    goToPayDespositListener.onSure();
                }
                LongRentDespositDialog.this.dismiss();
            }
        });
    }

    public interface GoToPayDespositListener {
        void onSure();
    }

    public GoToPayDespositListener getGoToPayDespositListener() {
        return goToPayDespositListener;
    }

    public void setGoToPayDespositListener(GoToPayDespositListener goToPayDespositListener) {
        this.goToPayDespositListener = goToPayDespositListener;
    }
}
