/*
 * Shows a bottom dialog with two entries. Contact service reads the stored service phone and
 * passes it to `UserDataHelper`'s call dialog, and error report opens `ErrorReportActivity`.
 * Either tap then closes this dialog, and touching outside also closes it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.applibrary.ui.view.BottomBaseDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

public class CustomServiceDialog extends BottomBaseDialog {

    private LinearLayout linErrorReport;    // 故障报修
    private LinearLayout linCustomPhone;    // 联系客服
    private Context context;



    /**
     * The context must be an `Activity`, because the phone entry casts it to one before showing
     * the call dialog.
     */
    public CustomServiceDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_custom_service_layout, null);
        // The content is set before the `findViewById` calls because a dialog searches only its
        // own content; looking up earlier would return null.
        setContentView(view);

        linErrorReport = (LinearLayout) findViewById(R.id.lin_error_report);
        linCustomPhone = (LinearLayout) findViewById(R.id.lin_custom_phone);
    }

    private void initListener() {
        linCustomPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = PreferencesUtils.getString(context,"service_phone");
                // A missing or empty stored number becomes an empty string, so the call dialog
                // never receives null.
                if (TextUtils.isEmpty(phone)){
                    phone = "";
                }
                UserDataHelper.instance(context).showCallPhoneDialog((Activity) context,phone);
                dismiss();
            }
        });
        linErrorReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ErrorReportActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
