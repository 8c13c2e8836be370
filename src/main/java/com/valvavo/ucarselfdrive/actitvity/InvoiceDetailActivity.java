/*
 * Shows the details of one invoice request. initView reads the HistoryInvoice passed under the
 * "invoice" extra, binds the views and asks the server for details by that invoice's id. getData
 * posts the request with the current user's id and phone while a progress dialog shows, and only a
 * successful reply carrying data reaches setViewData. setViewData picks the status text and
 * decides which sections appear, based on the invoice status, the classify field, the email flag
 * and which of five optional company fields are filled. Only the back button gets a listener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.HistoryInvoice;
import com.valvavo.ucarselfdrive.bean.InvoiceDetail;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.InvoiceDetailRequest;
import com.valvavo.ucarselfdrive.bean.response.InvoiceDetailResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class InvoiceDetailActivity extends BaseActivity {


    private TextView tvCenterTitle;
    private TextView invoiceStatus;
    private TextView invoicePrice;
    private TextView invoiceTitle;
    private TextView invoiceType;
    private TextView invoiceRecevePerson;
    private TextView invoiceReceverPhone;
    private TextView invoiceSendArea;
    private TextView invoiceSendAddress;
    private TextView invoiceSendExpressTime;
    private TextView invoiceExpressCompany;
    private TextView invoiceExpressNumber;
    private TextView tvInvoiceType;
    private TextView tvInvoiceCode;
    private TextView tvInvoiceEop;
    private TextView tvInvoiceClassify;
    private TextView txInvoiceRemark;
    private TextView txInvoiceAddress;
    private TextView txInvoicePhone;
    private TextView txInvoiceOpenbank;
    private TextView tx_invoice_account;
    /**
     * Container for the optional remark, company address, company phone, bank and account rows; it
     * is hidden when all five are empty.
     */
    private LinearLayout linVat;
    /**
     * Row holding the tax recognition number, shown only when classify is "1".
     */
    private LinearLayout lin_nssb;
    private TextView txFailreason;
    /**
     * Row with the failure reason, made visible only when the status equals "3".
     */
    private LinearLayout linFailed;

    /**
     * Paper delivery details and email details; setViewData shows exactly one of these two
     * according to isEmail.
     */
    private LinearLayout lin_express;
    private LinearLayout lin_email;

    private TextView tv_invoice_email;
    private TextView tv_invoice_email_time;
    /**
     * Divider lines paired one-to-one with the five optional rows (remark, address, phone, bank,
     * account), so hiding a row also hides its divider.
     */
    private View line1,line2,line3,line4,line5;
    private LinearLayout linMark;
    private LinearLayout linCompanyAddress;
    private LinearLayout linCompanyPhone;
    private LinearLayout linOpenbank;
    private LinearLayout linAccount;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_invoice_request_detail;
    }

    @Override
    public void initView() {
        HistoryInvoice invoiceData= (HistoryInvoice) getIntent().getSerializableExtra("invoice");
        invoiceStatus= (TextView) findViewById(R.id.tv_invoice_status);
        invoicePrice= (TextView) findViewById(R.id.tv_invoice_price);
        invoiceTitle= (TextView) findViewById(R.id.tv_invoice_title);
        invoiceType= (TextView) findViewById(R.id.tv_invoice_typenew);
        invoiceRecevePerson= (TextView) findViewById(R.id.tv_invoice_receve_person);
        invoiceReceverPhone= (TextView) findViewById(R.id.tv_invoice_receve_person_phone_num);
        invoiceSendArea= (TextView) findViewById(R.id.tv_invoice_send_area);
        invoiceSendAddress= (TextView) findViewById(R.id.tv_invoice_send_address);
        tvCenterTitle= (TextView) findViewById(R.id.tv_title);
        invoiceSendExpressTime= (TextView) findViewById(R.id.tv_express_send_time);
        invoiceExpressCompany= (TextView) findViewById(R.id.tv_express_company);
        invoiceExpressNumber= (TextView) findViewById(R.id.tv_express_number);
        tvInvoiceType= (TextView) findViewById(R.id.tv_invoice_type);
        tvInvoiceCode= (TextView) findViewById(R.id.tv_invoice_code);
        tvInvoiceEop= (TextView) findViewById(R.id.tv_invoice_eop);
        tv_invoice_email= (TextView) findViewById(R.id.tv_invoice_email);
        lin_email= (LinearLayout) findViewById(R.id.lin_email);
        tv_invoice_email_time= (TextView) findViewById(R.id.tv_invoice_email_time);
        tvInvoiceClassify= (TextView) findViewById(R.id.tv_invoice_classify);
        linVat= (LinearLayout) findViewById(R.id.lin_vat);
        lin_nssb= (LinearLayout) findViewById(R.id.lin_nssb);
        txInvoiceRemark= (TextView) findViewById(R.id.tx_invoice_remark);
        txInvoiceAddress=(TextView)findViewById(R.id.tx_invoice_address);
        txInvoicePhone=(TextView)findViewById(R.id.tx_invoice_phone);
        txInvoiceOpenbank=(TextView)findViewById(R.id.tx_invoice_openbank);
        tx_invoice_account=(TextView)findViewById(R.id.tx_invoice_account);
        lin_express=(LinearLayout)findViewById(R.id.lin_express);
        line1=(View) findViewById(R.id.vw_line1);
        line2=(View) findViewById(R.id.vw_line2);
        line3=(View) findViewById(R.id.vw_line3);
        line4=(View) findViewById(R.id.vw_line4);
        line5=(View) findViewById(R.id.vw_line5);
        linMark=(LinearLayout)findViewById(R.id.lin_mark);
        linCompanyAddress=(LinearLayout)findViewById(R.id.lin_company_address);
        linCompanyPhone=(LinearLayout)findViewById(R.id.lin_company_phone);
        linOpenbank=(LinearLayout)findViewById(R.id.lin_openbank);
        linAccount=(LinearLayout)findViewById(R.id.lin_account);
        txFailreason=(TextView)findViewById(R.id.tx_failreason);
        linFailed=(LinearLayout)findViewById(R.id.lin_failed);
        tvCenterTitle.setText(getString(R.string.invoice_detail_str));


        // The request is sent only after every view is bound, because setViewData writes to these
        // fields when the reply arrives. If the "invoice" extra is missing, invoiceData is null
        // and this call throws.
        getData(invoiceData.getId());

    }

    /**
     * The parameter holds the invoice id. UserInfo is used without a null check, so a logged-in
     * user is required.
     */
    private void getData(String invoiceData) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        InvoiceDetailRequest minInvoiceRequest = new InvoiceDetailRequest();
        minInvoiceRequest.setUserId(userInfo.getUserId());
        minInvoiceRequest.setPhone(userInfo.getPhone());
        minInvoiceRequest.setId(invoiceData);
        // onDataReturn dismisses the dialog whatever the result. A failed reply or one with no
        // data leaves the screen with its layout defaults.
        showDialog("");
        NetworkManager.instance().doPost(minInvoiceRequest, UrlConstants.INVOICE_DETAIL_URL, InvoiceDetailResponse.class, new ResultCallBack<InvoiceDetailResponse>() {
            @Override
            public void onDataReturn(InvoiceDetailResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() != null) {
                        setViewData(response.getData());
                    }
                }
            }
        });

    }

    /**
     * The status checks run in order and later matches overwrite earlier ones. endsWith("1") shows
     * the express block with the handled text, endsWith("2") hides it, and equals("3") shows the
     * failure row filled from getRemark. A status matching none of them keeps the waiting text and
     * leaves each section as the layout set it.
     */
    private void setViewData(InvoiceDetail invoiceDetail) {
        String statusName=getString(R.string.wait_for_handler);
        if(invoiceDetail.getInvoiceStatus().endsWith("1")){
            statusName=getString(R.string.has_invoice_handler);
            findViewById(R.id.ll_express_info_layout).setVisibility(View.VISIBLE);
            linFailed.setVisibility(View.GONE);
        }
        if(invoiceDetail.getInvoiceStatus().endsWith("2")){
            statusName=getString(R.string.wait_for_handler);
            findViewById(R.id.ll_express_info_layout).setVisibility(View.GONE);
            linFailed.setVisibility(View.GONE);
            findViewById(R.id.ll_express_info_layout).setVisibility(View.GONE);
        }
        if(invoiceDetail.getInvoiceStatus().equals("3")){
            linFailed.setVisibility(View.VISIBLE);
            statusName=getString(R.string.failed_for_handler);
            txFailreason.setText(invoiceDetail.getRemark());
            findViewById(R.id.ll_express_info_layout).setVisibility(View.GONE);
        }

        // The literal is the receiver of equals, so a null classify safely falls to the personal
        // label with the tax row hidden; only "1" gets the company label and the tax number.
        if ("1".equals(invoiceDetail.getClassify())){
            tvInvoiceClassify.setText(getString(R.string.company_invoice_namestr));
            lin_nssb.setVisibility(View.VISIBLE);
            tvInvoiceCode.setText(invoiceDetail.getTaxRecognition());
        }else {
            tvInvoiceClassify.setText(getString(R.string.person_invoice_namestr));
            lin_nssb.setVisibility(View.GONE);

        }
        // Email invoices hide the express block even if a status check above made it visible, so
        // this branch must stay after those checks.
        if (invoiceDetail.isEmail()){
            tv_invoice_email.setText(invoiceDetail.getMailBox());
            lin_email.setVisibility(View.VISIBLE);
            lin_express.setVisibility(View.GONE);
            findViewById(R.id.ll_express_info_layout).setVisibility(View.GONE);
            tvInvoiceEop.setText("电子发票");
            // The sending time is parsed with Long.valueOf, so a non-numeric value throws
            // NumberFormatException; a null or empty value leaves the time view untouched.
            if(!TextUtils.isEmpty(invoiceDetail.getSendingTime()))
                tv_invoice_email_time.setText(TimeUtils.getTime(Long.valueOf(invoiceDetail.getSendingTime()), TimeUtils.DATE_FORMAT_DATE));
        }else {
            lin_email.setVisibility(View.GONE);
            lin_express.setVisibility(View.VISIBLE);
            tvInvoiceEop.setText("纸质发票");
            invoiceRecevePerson.setText(invoiceDetail.getReceiver());
            invoiceReceverPhone.setText(invoiceDetail.getReceiverPhone());
            invoiceSendArea.setText(invoiceDetail.getAddress());
            invoiceSendAddress.setText(invoiceDetail.getDetailedAddress());
            // Same parsing rule as the email branch: a non-numeric time throws and an empty one
            // leaves the view as it was.
            if(!TextUtils.isEmpty(invoiceDetail.getSendingTime()))
                invoiceSendExpressTime.setText(TimeUtils.getTime(Long.valueOf(invoiceDetail.getSendingTime()), TimeUtils.DATE_FORMAT_DATE));

            invoiceExpressCompany.setText(invoiceDetail.getExpressCompany());
            invoiceExpressNumber.setText(invoiceDetail.getCourierNum());
        }
        // Two similarly named getters are read here, getInvoiceCotent into tvInvoiceType and
        // getInvoiceContent into invoiceType.
        tvInvoiceType.setText(invoiceDetail.getInvoiceCotent());
        invoiceStatus.setText(statusName);
        // The amount is shown as received, prefixed by the yuan sign; for example "120.50" becomes
        // ￥120.50.
        invoicePrice.setText("￥"+invoiceDetail.getInvoiceValue());
        invoiceTitle.setText(invoiceDetail.getInvoiceHeader());
        invoiceType.setText(invoiceDetail.getInvoiceContent());
        // The block is hidden outright only when all five fields are empty by Utils.isEmpty;
        // otherwise each row and its divider are toggled on their own. For example, if only a
        // company phone is set, linVat shows with linCompanyPhone and line3 and every other row is
        // gone.
        if(Utils.isEmpty(invoiceDetail.getUserRemark())&&Utils.isEmpty(invoiceDetail.getCompanyAddress())&&Utils.isEmpty(invoiceDetail.getCompanyPhone())
                &&Utils.isEmpty(invoiceDetail.getDepoistBank())&&Utils.isEmpty(invoiceDetail.getAcount())){
            linVat.setVisibility(View.GONE);
        }else {
            linVat.setVisibility(View.VISIBLE);
            // Each row sets both its visible and its gone case explicitly, so the result never
            // depends on the layout's default visibility.
            if (!Utils.isEmpty(invoiceDetail.getUserRemark())){
                linMark.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                txInvoiceRemark.setText(invoiceDetail.getUserRemark());
            }else {
                linMark.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            if (!Utils.isEmpty(invoiceDetail.getCompanyAddress())){
                linCompanyAddress.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                txInvoiceAddress.setText(invoiceDetail.getCompanyAddress());
            }else {
                linCompanyAddress.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            if (!Utils.isEmpty(invoiceDetail.getCompanyPhone())){
                linCompanyPhone.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                txInvoicePhone.setText(invoiceDetail.getCompanyPhone());
            }else {
                linCompanyPhone.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            }
            if (!Utils.isEmpty(invoiceDetail.getDepoistBank())){
                linOpenbank.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
                txInvoiceOpenbank.setText(invoiceDetail.getDepoistBank());
            }else {
                linOpenbank.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
            }
            if (!Utils.isEmpty(invoiceDetail.getAcount())){
                linAccount.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);
                tx_invoice_account.setText(invoiceDetail.getAcount());
            }else {
                linAccount.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initListener() {
        // The back button is looked up here instead of being kept in a field; it closes the
        // screen.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
