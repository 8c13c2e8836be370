/*
 * Collects optional company billing details for an invoice in a bottom dialog and copies them into
 * the InvoiceSendInfo the caller passed in. The constructor inflates the layout and wires the
 * listeners, so the view fields are set before any click can arrive. Pressing the confirm view
 * trims all five inputs and stores them on that same object. It then reports the object through
 * MoreInfoFinish only if at least one field is non-empty, and closes the dialog. The close icon
 * just dismisses without touching the object.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.ui.view.BottomBaseDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.InvoiceSendInfo;

public class InvoiceMoreInfoDialog extends BottomBaseDialog {

    /**
     * The given InvoiceSendInfo is kept and changed in place, so the caller's own object receives
     * every value written on confirm. A tap outside the dialog cancels it without any callback.
     */
    public InvoiceMoreInfoDialog(Context context, InvoiceSendInfo invoiceSendInfo, MoreInfoFinish moreInfoFinish) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.invoiceSendInfo = invoiceSendInfo;
        this.moreInfoFinish = moreInfoFinish;
        this.setCanceledOnTouchOutside(true);
        // initView must run before initListener, because the listeners are attached to tv_sure and
        // ivCloseDialog, which exist only after the layout is inflated and looked up.
        initView();
        initListener();
    }

    private MoreInfoFinish moreInfoFinish;
    private EditText et_invoice_companyname;
    private EditText et_invoice_address;
    private EditText et_invoice_phone;
    private EditText et_invoice_account;
    private EditText et_invoice_openbank;
    private TextView tv_sure;
    private InvoiceSendInfo invoiceSendInfo;
    private Context context;

    private ImageView ivCloseDialog;

    /**
     * 初始化View
     */
    private void initView() {
        View view = View.inflate(context, R.layout.dialog_invoice_moreinfo_layout, null);
        setContentView(view);
        et_invoice_companyname = (EditText) findViewById(R.id.et_invoice_companyname);
        et_invoice_address = (EditText) findViewById(R.id.et_invoice_address);
        et_invoice_phone = (EditText) findViewById(R.id.et_invoice_phone);
        et_invoice_openbank = (EditText) findViewById(R.id.et_invoice_openbank);
        et_invoice_account = (EditText) findViewById(R.id.et_invoice_account);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        ivCloseDialog = (ImageView) findViewById(R.id.iv_close_dialog);
    }

    private void initListener() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company-name input is stored through setUserRemark, and the other four
                // inputs go to their matching setters.
                String userRemark = et_invoice_companyname.getText().toString().trim();
                invoiceSendInfo.setUserRemark(userRemark);
                String companyAddress = et_invoice_address.getText().toString().trim();
                invoiceSendInfo.setCompanyAddress(companyAddress);
                String companyPhone = et_invoice_phone.getText().toString().trim();
                invoiceSendInfo.setCompanyPhone(companyPhone);
                String depoistBank = et_invoice_openbank.getText().toString().trim();
                invoiceSendInfo.setDepoistBank(depoistBank);
                String acount = et_invoice_account.getText().toString().trim();
                invoiceSendInfo.setAcount(acount);
                // All five setters run before this check, so the passed object holds empty strings
                // even when every trimmed field is empty, for example when only spaces were typed.
                // In that case the callback is skipped and the dialog simply closes.
                if (Utils.isEmpty(userRemark) && Utils.isEmpty(companyAddress) && Utils.isEmpty(companyPhone) && Utils.isEmpty(depoistBank) && Utils.isEmpty(acount)) {
                } else {
                    if (moreInfoFinish != null) {
                        moreInfoFinish.onFinished(invoiceSendInfo);
                    }
                }
                dismiss();
            }
        });

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public interface MoreInfoFinish {
        void onFinished(InvoiceSendInfo invoiceSendInfo);
    }
}
