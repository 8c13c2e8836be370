/*
 * Shows an information dialog for long rentals, with a title, a message and a single
 * acknowledgement button whose label can be overridden. Pressing the button calls the optional
 * OnSureListener and then closes the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

public class LongRentInfoDialog extends CenterBaseForBOrderDialog {

    private String title;
    private String infoMessage;
    private String surStr;

    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvIKnow;

    private OnSureListener onSureListener;

    /**
     * surStr is optional. Only its first element is used, as the button label; any further
     * elements are ignored.
     */
    public LongRentInfoDialog(Context context, String title, String infoMessage, String... surStr) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.infoMessage = infoMessage;
        this.title = title;
        // Guards against both an explicit null array and a call with no label argument.
        if (surStr != null && surStr.length != 0) {
            this.surStr = surStr[0];
        }
        setCanceledOnTouchOutside(false);
        initView();
        initViewListener();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_long_rent_info, null);//初始化布局

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvIKnow = (TextView) view.findViewById(R.id.tv_i_know);
        // An empty title, message or label leaves the text from the layout in place instead of
        // blanking it.
        if (!Utils.isEmpty(infoMessage)) {
            tvInfo.setText(infoMessage);
        }
        if (!Utils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!Utils.isEmpty(surStr)){
            tvIKnow.setText(surStr);
        }

        // The views are filled before the layout becomes the content; they are looked up on the
        // inflated view, not on the dialog.
        setContentView(view);//设置布局view
    }

    private void initViewListener(){
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set at any time before the tap. If it is null, the button
                // only dismisses the dialog.
                if (onSureListener != null){
                    onSureListener.onSure();
                }
                LongRentInfoDialog.this.dismiss();
            }
        });
    }


    /**
     * 点击我知道了，通知接口
     */
    public interface OnSureListener {
        void onSure();
    }

    public OnSureListener getOnSureListener() {
        return onSureListener;
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

}
