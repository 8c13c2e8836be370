/*
 * Shows the risk notice text in a dialog that back and outside touches cannot dismiss. It offers
 * two actions: confirm, which tells the optional listener and then closes, and call service, which
 * reads the stored "service_phone" value and has UserDataHelper show a call dialog. The context
 * passed in must be an Activity, because the call action casts it to one.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.RiskBaseDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

public class StartUseCarSucessDialog extends RiskBaseDialog {

    private TextView tvRiskIKnow;
    private TextView tvRiskCallService;
    private TextView tvRiskInfo;

    private Context context;
    private UseCarSucessDialogListener useCarSucessDialogListener;
    private String riskInfo;

    public StartUseCarSucessDialog(Context context,String riskInfo) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.riskInfo = riskInfo;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }


    private void initView() {
        View view = View.inflate(context, R.layout.dialog_risk_drive_layout, null);
        setContentView(view);
        tvRiskIKnow = ((TextView) findViewById(R.id.tv_risk_i_know));
        tvRiskCallService = ((TextView) findViewById(R.id.tv_risk_call_service));
        tvRiskInfo = ((TextView) findViewById(R.id.tv_risk_info));
        // A null or empty riskInfo shows an empty text.
        tvRiskInfo.setText(Utils.isEmpty(riskInfo)?"":riskInfo);
    }

    private void initListener() {
        tvRiskIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and can be set after construction; without one the
                // button only dismisses the dialog.
                if (useCarSucessDialogListener != null)
                    useCarSucessDialogListener.onSure();
                dismiss();
            }

        });
        tvRiskCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String servicePhone = PreferencesUtils.getString(context,
                        "service_phone");
                // A missing number becomes an empty string before it is passed to the call dialog.
                if(TextUtils.isEmpty(servicePhone)){
                    servicePhone = "";
                }
                UserDataHelper.instance(context).showCallPhoneDialog((Activity)context,servicePhone);
                dismiss();
            }
        });
    }

    public interface UseCarSucessDialogListener {
        void onSure();
    }

    public void setUseCarSucessDialogListener(
            UseCarSucessDialogListener useCarSucessDialogListener) {
        this.useCarSucessDialogListener = useCarSucessDialogListener;
    }
}
