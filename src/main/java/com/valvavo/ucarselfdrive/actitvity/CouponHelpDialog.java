/*
 * Shows a centered dialog with the coupon help layout. Touching outside does not close it; it
 * closes when the know button is tapped.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.qingxiang.jmzc.R;

public class CouponHelpDialog extends CenterBaseForBOrderDialog {


    private TextView tvKnow;   //知道了

    public CouponHelpDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // `context` is not declared here, so it comes from the base dialog class that the
        // constructor fills.
        View view = View.inflate(context, R.layout.dialog_coupon_help_layout, null);

        tvKnow = (TextView) view.findViewById(R.id.tv_know);

        // The listener is attached to the inflated view before that view becomes the dialog's
        // content.
        initViewListener();

        setContentView(view);
    }

    private void initViewListener() {
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
