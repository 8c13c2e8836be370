/*
 * Offers to call customer service from a complaints prompt. The call button reads the service
 * phone saved in preferences under "service_phone", passes it to UserDataHelper's call dialog,
 * then closes. The cancel button only closes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

public class ComplaintsAccountDialog extends CenterBaseForBOrderDialog {
    private Context mContext;
    private TextView tvCallPhone;
    private TextView tvCancel;


    /**
     * The context must be an Activity, because the call button casts it to one.
     */
    public ComplaintsAccountDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_account_complaints_layout, null);
        tvCallPhone = (TextView) view.findViewById(R.id.tv_call_phone);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        this.setContentView(view);
        initViewListener();

    }


    private void initViewListener() {
        tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String servicePhone = PreferencesUtils.getString(mContext, "service_phone");
                // A missing number becomes an empty string, so the call dialog never receives
                // null.
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                // The call dialog is requested before this dialog dismisses itself.
                UserDataHelper.instance(mContext).showCallPhoneDialog(((Activity) mContext), servicePhone);
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
