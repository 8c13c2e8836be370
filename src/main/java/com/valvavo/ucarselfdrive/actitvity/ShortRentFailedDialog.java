/*
 * Shows a modal confirm dialog with a message body, a confirm button and an optional cancel
 * button. The constructor stores the texts and makes the dialog impossible to close by back press
 * or outside touch. It then calls initView before initListener, because the click handlers are
 * attached to the views that initView looks up. Confirm runs the registered OnSureListener, if
 * there is one, and then dismisses; cancel only dismisses.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.RiskBaseDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

public class ShortRentFailedDialog extends RiskBaseDialog {

    private String title;
    /**
     * Body text; null or empty shows as a blank line of text rather than failing.
     */
    private String Info;

    private TextView tv_cancel;
    private TextView tv_sure;

    private TextView tv_info;


    private OnSureListener onSureListener;
    /**
     * Defaults to showing the cancel button; only an explicit false from the constructor turns it
     * off.
     */
    private boolean isShowCancel = true;
    private Context context;

    /**
     * Only the first element of the varargs flag is read, so passing nothing or true keeps cancel
     * visible, while (ctx, "Pay", msg, false) hides it.
     */
    public ShortRentFailedDialog(Context context, String title, String Info, boolean... isShowCancel) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.title = title;
        this.Info = Info;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (isShowCancel != null && isShowCancel.length > 0 && !isShowCancel[0]) {
            this.isShowCancel = isShowCancel[0];
        }
        initView();
        initListener();

    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_long_deposit_layout, null);
        setContentView(view);
        tv_info=(TextView)findViewById(R.id.tv_info);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_goto_pay);
        tv_info.setText(Utils.isEmpty(Info) ? "" : Info);
        // The title argument becomes the confirm button's label, not a heading.
        tv_sure.setText(title);
        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
    }

    private void initListener() {

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the button is clicked, so setOnSureListener can be
                // called at any point after construction.
                if (onSureListener != null) {
                    onSureListener.onSure();
                }
                dismiss();
            }
        });

    }



    public ShortRentFailedDialog.OnSureListener getOnSureListener() {
        return onSureListener;
    }

    public void setOnSureListener(ShortRentFailedDialog.OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    /**
     * Works any time after construction, because the constructor has already looked up the cancel
     * view.
     */
    public void setCancelText(String cancelText){
        tv_cancel.setText(cancelText);
    }
    public interface OnSureListener {
        void onSure();
    }
}
