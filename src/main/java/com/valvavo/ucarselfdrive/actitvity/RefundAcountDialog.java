/*
 * Centred, non-cancel-on-outside-touch dialog that shows the account a refund will go to and asks
 * the user to confirm or cancel. The constructor stores the account type, user id and account
 * text, then builds the view, so all content is fixed at creation. Both buttons dismiss the dialog
 * first and then notify an optional OnDialogSureListener, which may be attached any time before
 * the click.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.qingxiang.jmzc.R;

public class RefundAcountDialog extends CenterBaseForBOrderDialog {
    private TextView tvCancle, tvInSure, tvDescriotion, tvAcountInfo;
    private int acountType = 0;
    private String acountInfo = "";
    private String userId = "";
    private OnDialogSureListener onDialogSureListener;

    public RefundAcountDialog(Context context, int acountType, String userId, String acountInfo) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.acountType = acountType;
        this.acountInfo = acountInfo;
        this.userId = userId;
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.refund_to_account_dialog_layout, null);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvInSure = (TextView) view.findViewById(R.id.tv_insure_refund);
        tvDescriotion = (TextView) view.findViewById(R.id.tv_refund_account_description);
        tvAcountInfo = (TextView) view.findViewById(R.id.tv_acount);
        // Type 2 and type 1 each fill the description template with a different payment channel
        // name; any other type leaves the description as the layout defines it.
        if (2 == acountType) {
            tvDescriotion.setText(String.format(getContext().getResources().getString(R.string.refund_account_description), "微信"));
        } else if (1 == acountType) {
            tvDescriotion.setText(String.format(getContext().getResources().getString(R.string.refund_account_description), "支付宝"));
        }

        // The account text is shown for every type, including types that get no description.
        tvAcountInfo.setText(acountInfo);
        initViewListener();
        setContentView(view);

    }

    private void initViewListener() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogSureListener != null) {
                    onDialogSureListener.onCancle();
                }
            }
        });
        tvInSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSure gets back the exact type and user id passed to the constructor, so the
                // listener does not need to keep them itself.
                dismiss();
                if (onDialogSureListener != null) {
                    onDialogSureListener.onSure(acountType, userId);
                }
            }
        });

    }

    public void setOnDialogSureListener(OnDialogSureListener onDialogSureListener) {
        this.onDialogSureListener = onDialogSureListener;
    }

    public interface OnDialogSureListener {
        void onSure(final int acountType, String useId);

        void onCancle();
    }
}
