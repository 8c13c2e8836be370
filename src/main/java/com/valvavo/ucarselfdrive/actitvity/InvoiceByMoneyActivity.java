/*
 * Collects a regular invoice request by amount, checks it, and posts it to the server. initView
 * binds the views, reads the invoiceable maximum from the launching intent and refills fields from
 * the locally stored InvoiceSendInfo. It then sends two requests: one fetches the courier notice
 * text, and the other fetches the invoice kinds, which choose electronic or paper mode and fill
 * the title suggestions. initListener wires the submit action, the mode tabs, the pickers and the
 * personal/company toggle, all sharing isEamil, invoiceInfo and invoiceSendInfo. The inner adapter
 * filters the suggestion list by substring and shows at most three matches.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.ObservableScrollView;
import com.android.applibrary.ui.view.pickerview.view.CityPickDialog;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.InvoiceSendInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.InvoiceAddRequest;
import com.valvavo.ucarselfdrive.bean.response.InvoiceDetailForFreeStrResponse;
import com.valvavo.ucarselfdrive.bean.response.InvoiceInfo;
import com.valvavo.ucarselfdrive.bean.response.InvoiceInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ListInvoiceInfo;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.ContainsEmojiEditText;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen built on BaseActivity's hooks: the two layout getters supply the title bar and body,
 * initView binds and loads, and initListener attaches handlers. The handlers use views bound in
 * initView, such as cbInvoiceName, so binding has to happen before the handlers touch them.
 */
public class InvoiceByMoneyActivity extends BaseActivity {
    private TextView etDirecterAddress;
    private ImageView ivDelete, ivRightArrow;
    private EditText etInvoiceEmail, etInvoiceDistinguish, etInvoicePrice, etInvoiceReceverPerson, etInvoiceReceverPersonNum;
    private RelativeLayout rlMoreinfo;
    private LinearLayout lin_nssb;
    private EditText etMoreinfo;
    /**
     * 纸质发票的
     **/
    private LinearLayout linPaperPackage, linEmail;
    private TextView tvEmail, tvPaper;
    private TextView txInvoiceDes;
    private CheckBox cbInvoiceName, cbInvoiceCompany;
    private ContainsEmojiEditText etInvoiceDetailAddress;
    private TextView tvCenterTitle, tvTitleRight, tvCourierFree, tvTotalInvoiceMoney,tv_moreInfo;
    private ObservableScrollView scr_invoice;
    /**
     * True selects electronic delivery (invoice kind "0", mailbox required), false selects paper
     * (kind "1", receiver and address required). It starts true, the kind response or the tvPaper
     * tab changes it, and submit and the description click both branch on it.
     */
    private boolean isEamil = true;
    /**
     * Built only when the kind response lists P2 entries; while null, tapping the description in
     * electronic mode does nothing.
     */
    private InvoicePickDialog invoicePickEmailDialog;
    /**
     * Built only when P3 has more than one entry, so with zero or one paper option the description
     * tap in paper mode opens nothing.
     */
    private InvoicePickDialog invoicePickPaperDialog;
    /**
     * Created on the first tap of the more-info row while the company box is checked, then reused.
     * Once it exists, submit takes the remark and company fields from invoiceSendInfo instead of
     * the plain remark box.
     */
    private InvoiceMoreInfoDialog invoiceMoreInfoDialog;
    private InvoiceAssociateAdapter mAdapter;
    private LinearLayout linInvoiceTitle;
    private AutoCompleteTextView etInvoiceTitle;
    /**
     *
            * 填写信息
             */
            InvoiceSendInfo invoiceSendInfo = new InvoiceSendInfo();
            /**
             * Starts as an empty instance and is replaced by the kind response data. The mode tabs
             * read getP2/getP3 from it to reset the description text.
             */
            private InvoiceInfo invoiceInfo = new InvoiceInfo();
    /**
     * Raw string extra and the upper limit for the amount; submit enforces it only when it is
     * non-empty.
     */
    private String maxPrice;
    //所有的联想内容
    private List<ListInvoiceInfo> allListInvoiceInfoList = new ArrayList<>();
    //展示的联想内容
    private List<ListInvoiceInfo> showListInvoiceInfoList = new ArrayList<>();

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_invoice_by_money;
    }

    @Override
    public void initView() {
        tvCenterTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTotalInvoiceMoney = (TextView) findViewById(R.id.tv_total_invoice_money);
        // The right side of the title bar acts as the submit button; its click handler does all
        // the validation.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getResources().getString(R.string.submit_str));
        tvCenterTitle.setText(getString(R.string.invoice_str));
        etInvoicePrice = (EditText) findViewById(R.id.et_invoice_price);
        etInvoiceTitle = (AutoCompleteTextView) findViewById(R.id.et_invoice_title);
        linInvoiceTitle = (LinearLayout) findViewById(R.id.lin_invoice_title);
        tvCourierFree = (TextView) findViewById(R.id.tv_courier_free);
        scr_invoice = (ObservableScrollView) findViewById(R.id.scr_invoice);
        etDirecterAddress = (TextView) findViewById(R.id.tv_invoice_send_area);
        etInvoiceDetailAddress = (ContainsEmojiEditText) findViewById(R.id.et_invoice_send_address);
        etInvoiceReceverPerson = (EditText) findViewById(R.id.et_invoice_receve_person);
        txInvoiceDes = (TextView) findViewById(R.id.tx_invoice_des);
        etInvoiceDistinguish = (EditText) findViewById(R.id.et_invoice_distinguish);
        etInvoiceReceverPersonNum = (EditText) findViewById(R.id.et_invoice_receve_person_phone_num);
        rlMoreinfo = (RelativeLayout) findViewById(R.id.rl_moreinfo);
        lin_nssb = (LinearLayout) findViewById(R.id.lin_nssb);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivRightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        maxPrice = getIntent().getStringExtra("max_invoice_price_key");//设置可开发票的钱数
        etInvoiceEmail = (EditText) findViewById(R.id.et_invoice_email);
        // Concatenating with "" lets setText take the extra as a String even when it is absent.
        tvTotalInvoiceMoney.setText("" + maxPrice);
        linPaperPackage = (LinearLayout) findViewById(R.id.lin_paper_package);
        linEmail = (LinearLayout) findViewById(R.id.lin_email);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvPaper = (TextView) findViewById(R.id.tv_paper);
        etMoreinfo = (EditText) findViewById(R.id.et_moreinfo);
        tv_moreInfo=(TextView)findViewById(R.id.tv_moreInfo);
        // The adapter both renders rows and supplies the Filter that AutoCompleteTextView calls as
        // the user types.
        mAdapter = new InvoiceAssociateAdapter(this);
        etInvoiceTitle.setAdapter(mAdapter);
        etInvoiceTitle.setThreshold(1);//输入几个字符才有联想效果
        // Any touch that reaches the content root closes the keyboard. Returning false leaves the
        // touch unconsumed so it can still be handled by other listeners.
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.closeKeyboard(InvoiceByMoneyActivity.this, etInvoicePrice);
                return false;
            }
        });
        //加载开票页面之后从本地读取填写信息
        invoiceSendInfo = UserDataManager.instance().getInvoiceInfo();
        etInvoiceTitle.setText(invoiceSendInfo.getInvoiceHeader());
        etDirecterAddress.setText(invoiceSendInfo.getAddress());
        etInvoiceDetailAddress.setText(invoiceSendInfo.getDetailedAddress());
        etInvoiceReceverPersonNum.setText(invoiceSendInfo.getReceiverPhone());
        etInvoiceReceverPerson.setText(invoiceSendInfo.getReceiver());
        cbInvoiceName = (CheckBox) findViewById(R.id.cb_invoice_name);
        cbInvoiceCompany = (CheckBox) findViewById(R.id.cb_invoice_company);
        etInvoiceEmail.setText(invoiceSendInfo.getMailBox());
        etInvoiceDistinguish.setText(invoiceSendInfo.getTaxRecognitionNomal());
        // Both requests call showDialog; each success path calls dismissDialog on its own
        // response.
        getCourier();
        getInvoiceInfo();
    }

    /**
     * 常规发票获取邮寄关注信息
     */
    private void getCourier() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        BaseRequestParams params = new BaseRequestParams();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        showDialog("");
        NetworkManager.instance().doPost(params, UrlConstants.GET_INVOICE_ATTENTION_URL, InvoiceDetailForFreeStrResponse.class, new ResultCallBack<InvoiceDetailForFreeStrResponse>() {
            @Override
            public void onDataReturn(InvoiceDetailForFreeStrResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() != null) {
                        tvCourierFree.setText(response.getData());
                    } else {
                        tvCourierFree.setText(getResources().getString(R.string.invoice_notice_open_str));
                    }

                } else {
                    tvCourierFree.setText(getResources().getString(R.string.invoice_notice_open_str));
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                tvCourierFree.setText(getResources().getString(R.string.invoice_notice_open_str));
            }
        });
    }

    /**
     * 发票分类接口
     */
    private void getInvoiceInfo() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        BaseRequestParams params = new BaseRequestParams();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        showDialog("");
        NetworkManager.instance().doPost(params, UrlConstants.GETINVOICEKIND_URL, InvoiceInfoResponse.class, new ResultCallBack<InvoiceInfoResponse>() {
            @Override
            public void onDataReturn(InvoiceInfoResponse response) {
                dismissDialog();
                // invoiceInfo is replaced before the null check, so the tab handlers later read
                // whatever this response carried.
                invoiceInfo = response.getData();
                if (invoiceInfo != null) {
                    if (invoiceInfo.isCanEamil()) {
                        // In electronic mode the courier notice is hidden; it only shows while
                        // paper delivery is active.
                        tvCourierFree.setVisibility(View.GONE);
                        linEmail.setVisibility(View.VISIBLE);
                        tvEmail.setVisibility(View.VISIBLE);
                        isEamil = true;//记录当前开票方式是邮寄还是纸发
                        if (invoiceInfo.getP2() != null && invoiceInfo.getP2().size() > 0) {
                            invoicePickEmailDialog = new InvoicePickDialog(InvoiceByMoneyActivity.this, invoiceInfo.getP2());
                            invoicePickEmailDialog.setListener(new InvoicePickDialog.InvoicePickListener() {
                                @Override
                                public void onChoose(String des) {
                                    txInvoiceDes.setText(des);
                                }

                                @Override
                                public void onDismiss(Object object) {
                                    invoicePickEmailDialog.dismiss();
                                }
                            });
                            txInvoiceDes.setText(invoiceInfo.getP2().get(0));
                        }
                        // isEamil was just set true, so the tvEmail handler's body, which runs
                        // only when switching from paper, does not run here. The description and
                        // layout set above stay as they are.
                        tvEmail.performClick();
                        if (invoiceInfo.isCanPaper()) {
                            tvPaper.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the paper tab's space in the row while hiding it.
                            tvPaper.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        /**
                         * 只有普通纸质发票
                         */
                        linEmail.setVisibility(View.GONE);
                        if (invoiceInfo.isCanPaper()) {
                            tvEmail.setVisibility(View.VISIBLE);
                            // With paper as the only kind, the email tab is relabelled as the
                            // paper tab and disabled, so the user cannot switch modes.
                            tvEmail.setText("纸质发票");
                            tvPaper.setVisibility(View.INVISIBLE);
                            tvEmail.setEnabled(false);
                            isEamil = false;
                            // Paper-only mode swaps the plain remark box for the more-info label
                            // row.
                            etMoreinfo.setVisibility(View.GONE);
                            tv_moreInfo.setVisibility(View.VISIBLE);
                            linPaperPackage.setVisibility(View.VISIBLE);

                            if (invoiceInfo.getP3() != null && invoiceInfo.getP3().size() > 0) {
                                txInvoiceDes.setText(invoiceInfo.getP3().get(0));
                            } else {
                                txInvoiceDes.setText("");
                            }
                            tvCourierFree.setVisibility(View.VISIBLE);
                        } else {
                            // With neither kind allowed, both tabs disappear and isEamil keeps its
                            // previous value.
                            tvEmail.setVisibility(View.GONE);
                            tvPaper.setVisibility(View.GONE);
                        }

                    }

                    // Shared paper-option setup for both branches above. Outside electronic mode
                    // the description is set again to the first P3 entry; the paper picker is
                    // built only for two or more entries.
                    if (invoiceInfo.getP3() != null && invoiceInfo.getP3().size() > 0) {
                        if (!invoiceInfo.isCanEamil()) {
                            txInvoiceDes.setText(invoiceInfo.getP3().get(0));
                        }
                        if (1 < invoiceInfo.getP3().size()) {
                            invoicePickPaperDialog = new InvoicePickDialog(InvoiceByMoneyActivity.this, invoiceInfo.getP3());
                            invoicePickPaperDialog.setListener(new InvoicePickDialog.InvoicePickListener() {
                                @Override
                                public void onChoose(String des) {
                                    txInvoiceDes.setText(des);
                                }

                                @Override
                                public void onDismiss(Object object) {
                                    invoicePickPaperDialog.dismiss();
                                }
                            });
                        }
                    }

                    // The server list replaces the whole suggestion source. Its items are copied
                    // into showListInvoiceInfoList before being handed to the adapter.
                    allListInvoiceInfoList = response.getData().getListInvoice();//所有联想内容
                    if (allListInvoiceInfoList != null && allListInvoiceInfoList.size() > 0) {
                        for (ListInvoiceInfo listInvoiceInfo : allListInvoiceInfoList) {
                            showListInvoiceInfoList.add(listInvoiceInfo);
                        }
                        mAdapter.addSonList(showListInvoiceInfoList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            // A failed kind request closes the screen, because mode, options and suggestions all
            // depend on that response.
            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        // Submit handler. It first copies the inputs into invoiceSendInfo, then checks them in
        // order: amount present, amount at least 1, amount not above maxPrice, title present, tax
        // id present for company. Mode-specific checks follow, then the request is built and
        // posted. Example: maxPrice "200" rejects "250" and "0.5" but accepts "150.5".
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" marks the regular invoice type; the request below sends the same value.
                invoiceSendInfo.setInvoiceTypeNew("0");//普通发票
                String directerAddress = etDirecterAddress.getText().toString().trim();//送票所在城市
                invoiceSendInfo.setAddress(directerAddress);
                // The detailed address is not trimmed, unlike the other fields.
                String detailAddress = etInvoiceDetailAddress.getText().toString();//送票地址
                invoiceSendInfo.setDetailedAddress(detailAddress);
                String contact_phone = etInvoiceReceverPersonNum.getText().toString().trim();//收件人联系方式
                invoiceSendInfo.setReceiverPhone(contact_phone);
                String receverPerson = etInvoiceReceverPerson.getText().toString().trim();//收件人
                invoiceSendInfo.setReceiver(receverPerson);
                String invoiceTitle = etInvoiceTitle.getText().toString().trim();//发票抬头
                invoiceSendInfo.setInvoiceHeader(invoiceTitle);
                String invoiceAmount = etInvoicePrice.getText().toString().trim();//开票金额
                String invoiceContent = txInvoiceDes.getText().toString().trim();//发票内容
                String taxRecognitionNomal = etInvoiceDistinguish.getText().toString().trim();//纳税人识别号
                invoiceSendInfo.setTaxRecognitionNomal(taxRecognitionNomal);
                if (TextUtils.isEmpty(invoiceAmount)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_money_str));
                } else if (Double.valueOf(invoiceAmount) < 1) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.wrong_money_str));
                } else if (!Utils.isEmpty(maxPrice) && Double.parseDouble(invoiceAmount) > Double.parseDouble(maxPrice)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.invoice_money_can_not_big_the_availdable));
                } else if (Double.parseDouble(invoiceAmount) <= 0) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.invoice_money_shoud_big_the_zero));
                } else if (TextUtils.isEmpty(invoiceAmount)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_money_str));
                } else if (TextUtils.isEmpty(invoiceTitle)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_title_str));
                } else if (cbInvoiceCompany.isChecked() && TextUtils.isEmpty(taxRecognitionNomal)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_taxrecognition_str));
                } else {
                    //将填写信息数据保存在本地
                    if (cbInvoiceName.isChecked()) {
                        // Classify is "1" whenever the personal box is unchecked, including the
                        // case where neither box is checked.
                        invoiceSendInfo.setClassify("0");//发票类型  普票是0 企业是1
                    } else {
                        invoiceSendInfo.setClassify("1");//发票类型 企业是1
                    }
                    if (TextUtils.isEmpty(taxRecognitionNomal)) {
                        invoiceSendInfo.setTaxRecognition(taxRecognitionNomal);
                    }
                    invoiceSendInfo.setTaxRecognition(taxRecognitionNomal);
                    // The request takes the user id and phone from the current UserInfo, like the
                    // two loading requests.
                    UserInfo userInfo = UserDataManager.instance().getUserInfo();
                    InvoiceAddRequest request = new InvoiceAddRequest();
                    request.setPhone(userInfo.getPhone());
                    request.setUserId(userInfo.getUserId());
                    request.setInvoiceValue(invoiceAmount);
                    request.setInvoiceHeader(invoiceTitle);
                    request.setInvoiceTypeNew("0");
                    request.setInvoiceContent(invoiceContent);
                    // Kind "0" for electronic delivery needs a mailbox; kind "1" for paper needs
                    // receiver, phone, area and detailed address. Each failure shows a toast and
                    // returns without posting.
                    if (isEamil) {
                        request.setInvoiceKind("0");
                        String mailBox = etInvoiceEmail.getText().toString().trim();
                        if (Utils.isEmpty(mailBox)) {
                            ToastUtils.show(InvoiceByMoneyActivity.this, "请填写电子邮箱！");
                            return;
                        }
                        // The mailbox check only needs an "@" and a length over 2. "a@b" passes;
                        // "@b" fails and the field is cleared.
                        if (!mailBox.contains("@") || mailBox.length() <= 2) {
                            ToastUtils.show(InvoiceByMoneyActivity.this, "电子邮箱格式不正确，请知悉！");
                            etInvoiceEmail.setText("");
                            return;
                        }
                        request.setMailBox(mailBox);
                    } else {
                        request.setInvoiceKind("1");
                        if (TextUtils.isEmpty(receverPerson)) {
                            ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_recevice_person));
                            return;
                        }
                        if (TextUtils.isEmpty(contact_phone)) {
                            ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_receive_person_phone_number_str));
                            return;
                        }
                        // The number is accepted if either Utils.isPhone or Utils.isPhoneNum
                        // accepts it; when both reject it, the field is cleared.
                        if (!Utils.isPhone(contact_phone) && !Utils.isPhoneNum(contact_phone)) {
                            ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.phonenum_wrong));
                            etInvoiceReceverPersonNum.setText("");
                            return;
                        }
                        if (TextUtils.isEmpty(directerAddress)) {
                            ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_post_area_str));
                            return;
                        }
                        if (TextUtils.isEmpty(detailAddress)) {
                            ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_post_address_str));
                            return;
                        }
                        request.setReceiver(receverPerson);
                        request.setReceiverPhone(contact_phone);
                        request.setAddress(directerAddress);
                        request.setDetailedAddress(detailAddress);
                    }
                    // Once the more-info dialog exists, the remark and company details come from
                    // invoiceSendInfo as last set by that dialog. Otherwise only the plain remark
                    // box is sent.
                    if (invoiceMoreInfoDialog != null) {
                        request.setUserRemark(invoiceSendInfo.getUserRemark());
                        request.setCompanyAddress(invoiceSendInfo.getCompanyAddress());
                        request.setCompanyPhone(invoiceSendInfo.getCompanyPhone());
                        request.setDepoistBank(invoiceSendInfo.getDepoistBank());
                        request.setAcount(invoiceSendInfo.getAcount());
                    } else {
                        request.setUserRemark(etMoreinfo.getText().toString().trim());
                    }
                    if (cbInvoiceName.isChecked()) {
                        request.setClassify("0");//发票类型  普票是0 企业是1
                    } else {
                        request.setClassify("1");//发票类型 企业是1
                    }
                    // The tax id and detailed address are set for both modes, so an electronic
                    // request also carries whatever detailed address was typed.
                    request.setTaxRecognition(taxRecognitionNomal);
                    request.setDetailedAddress(detailAddress);
                    showDialog("");
                    // On success: toast, save invoiceSendInfo locally, notify the registered
                    // invoice-added listener if there is one, then close. A non-success response
                    // only dismisses the progress dialog and the screen stays open.
                    NetworkManager.instance().doPost(request, UrlConstants.INVOICE_ADD_URL, BaseResponse.class, new ResultCallBack<BaseResponse>() {
                        @Override
                        public void onDataReturn(BaseResponse response) {
                            dismissDialog();
                            if (NetworkManager.instance().isSucess(response)) {
                                ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.invoice_submit_sucess_str));
                                //记录开票 界面填写的数据
                                UserDataManager.instance().saveInvoiceInfo(invoiceSendInfo);
                                if (ListenerManager.instance().getOnInvoiceAddedListener() != null) {
                                    ListenerManager.instance().getOnInvoiceAddedListener().onInvoiceAdded();
                                }
                                finish();
                            }
                        }
                    });
                }
            }
        });
        // Each tap builds a new city picker, and the chosen city becomes the area text sent for
        // paper delivery.
        etDirecterAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed first so it does not cover the picker.
                Utils.closeKeyboard(InvoiceByMoneyActivity.this, etInvoicePrice);
                final CityPickDialog cityPickDialog = new CityPickDialog(InvoiceByMoneyActivity.this);
                cityPickDialog.show();
                cityPickDialog.setListener(new CityPickDialog.CityPickListener() {
                    @Override
                    public void onChoose(String city) {
                        etDirecterAddress.setText(city);
                    }

                    @Override
                    public void onDismiss(Object object) {
                        cityPickDialog.dismiss();
                    }
                });

            }
        });
        // The two checkboxes behave as a radio pair, with each click setting both states
        // explicitly. Personal shows the plain remark box and hides the more-info label, the arrow
        // and lin_nssb.
        cbInvoiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbInvoiceName.setChecked(true);
                cbInvoiceCompany.setChecked(false);
                etMoreinfo.setVisibility(View.VISIBLE);
                tv_moreInfo.setVisibility(View.GONE);
                ivRightArrow.setVisibility(View.GONE);
                lin_nssb.setVisibility(View.GONE);
            }
        });
        // Opens the option picker for the current mode. Nothing happens when that mode's picker
        // was never built.
        txInvoiceDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEamil) {
                    if (invoicePickEmailDialog != null)
                        invoicePickEmailDialog.show();
                } else {
                    if (invoicePickPaperDialog != null)
                        invoicePickPaperDialog.show();
                }
            }
        });
        // Company shows the more-info label with its arrow and lin_nssb. It also clears focus from
        // the hidden remark box.
        cbInvoiceCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbInvoiceCompany.setChecked(true);
                cbInvoiceName.setChecked(false);
                etMoreinfo.setVisibility(View.GONE);
                tv_moreInfo.setVisibility(View.VISIBLE);
                etMoreinfo.clearFocus();
                ivRightArrow.setVisibility(View.VISIBLE);
                lin_nssb.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Acts only when switching from paper to electronic. It restyles both tabs, swaps the
        // visible blocks, resets the description to the first P2 entry or empty, and hides the
        // courier notice.
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEamil) {
                    isEamil = true;
                    tvEmail.setBackgroundResource(R.drawable.btn_maincolor_gradient_background);
                    tvEmail.setTextColor(getResources().getColor(R.color.white));
                    tvPaper.setBackgroundResource(R.drawable.top_round_background_5);
                    tvPaper.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    linEmail.setVisibility(View.VISIBLE);
                    linPaperPackage.setVisibility(View.GONE);
                    if (invoiceInfo.getP2() != null && invoiceInfo.getP2().size() > 0) {
                        txInvoiceDes.setText(invoiceInfo.getP2().get(0));
                    } else {
                        txInvoiceDes.setText("");
                    }
                    tvCourierFree.setVisibility(View.GONE);
                }
            }
        });
        // Mirror of the email tab, run only when switching from electronic to paper. The
        // description resets to the first P3 entry or empty, and the courier notice shows.
        tvPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEamil) {
                    isEamil = false;
                    tvEmail.setBackgroundResource(R.drawable.top_round_background_5);
                    tvEmail.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    tvPaper.setBackgroundResource(R.drawable.btn_maincolor_gradient_background);
                    tvPaper.setTextColor(getResources().getColor(R.color.white));
                    linEmail.setVisibility(View.GONE);
                    linPaperPackage.setVisibility(View.VISIBLE);
                    if (invoiceInfo.getP3() != null && invoiceInfo.getP3().size() > 0) {
                        txInvoiceDes.setText(invoiceInfo.getP3().get(0));
                    } else {
                        txInvoiceDes.setText("");
                    }
                    tvCourierFree.setVisibility(View.VISIBLE);
                }
            }
        });
        //重置开票抬头
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tax id is cleared together with the title because a chosen suggestion fills
                // both fields.
                etInvoiceTitle.setText("");
                etInvoiceDistinguish.setText("");
            }
        });
        // Scrolls the title row to the top and opens the keyboard on touch. Returning false lets
        // the field still handle the touch itself, such as placing the cursor.
        etInvoiceTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int y = linInvoiceTitle.getTop();
                scr_invoice.smoothScrollTo(0, y);
                scr_invoice.postInvalidate();
                etInvoiceTitle.setFocusable(true);
                etInvoiceTitle.setFocusableInTouchMode(true);
                etInvoiceTitle.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInvoiceTitle, 0);
                return false;
            }
        });
        //抬头联想点击监听事件
        etInvoiceTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chosen suggestion fills both title and tax id, and the cursor is moved to the
                // end of the title.
                if (mAdapter != null) {
                    if (mAdapter.getItem(position) != null) {
                        ListInvoiceInfo listInvoiceInfo = (ListInvoiceInfo) mAdapter.getItem(position);
                        etInvoiceTitle.setText(listInvoiceInfo.getInvoiceHeader());//显示选中的内容
                        etInvoiceDistinguish.setText(listInvoiceInfo.getTaxRecognition());
                        etInvoiceTitle.setSelection(listInvoiceInfo.getInvoiceHeader().length());
                    }
                }
            }
        });
        // Scrolling before and after each edit keeps the title row and its dropdown in view. The
        // clear icon shows only while the trimmed title is non-empty.
        etInvoiceTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int y = linInvoiceTitle.getTop();
                scr_invoice.smoothScrollTo(0, y);
                scr_invoice.postInvalidate();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int y = linInvoiceTitle.getTop();
                scr_invoice.smoothScrollTo(0, y);
                scr_invoice.postInvalidate();
                if(Utils.isEmpty(etInvoiceTitle.getText().toString().trim())){
                    ivDelete.setVisibility(View.GONE);
                }else{
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // Ignored when the activity is being destroyed, or when the personal box is checked. The
        // dialog receives invoiceSendInfo as it stood when first created, and its callback
        // replaces invoiceSendInfo with the dialog's result.
        rlMoreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtils.isActivityDestory(InvoiceByMoneyActivity.this)) {
                    return;
                }
                if (cbInvoiceCompany.isChecked()) {
                    if (invoiceMoreInfoDialog == null) {
                        invoiceMoreInfoDialog = new InvoiceMoreInfoDialog(InvoiceByMoneyActivity.this, invoiceSendInfo, new InvoiceMoreInfoDialog.MoreInfoFinish() {
                            @Override
                            public void onFinished(InvoiceSendInfo invoiceSendInfoMore) {
                                invoiceSendInfo = invoiceSendInfoMore;
                            }
                        });
                    }
                    invoiceMoreInfoDialog.show();
                }
            }
        });
    }

    /**
     * 发票抬头联想
     */
    class InvoiceAssociateAdapter extends BasicAdapter<ListInvoiceInfo> implements Filterable {
        LayoutInflater inflater;

        public InvoiceAssociateAdapter(Context mContext) {
            super(mContext);
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public View getConvertView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            //最多展示前三条
            if (position < 3) {
                if (convertView == null) {
                    // Inflated without a parent; each new row gets a holder that caches its three
                    // child views.
                    convertView = View.inflate(mContext, R.layout.item_invoice_content, null);
                    holder = new ViewHolder();
                    holder.tvInvoiceHeader = (TextView) convertView.findViewById(R.id.tv_invoice_header);
                    holder.tvTaxRecognition = (TextView) convertView.findViewById(R.id.tv_tax_recognition);
                    holder.viewLine = (View) convertView.findViewById(R.id.view_line);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                ListInvoiceInfo listInvoiceInfo = (ListInvoiceInfo) getItem(position);
                if (position == mDatas.size() - 1) {
                    holder.viewLine.setVisibility(View.GONE);
                } else {
                    holder.viewLine.setVisibility(View.VISIBLE);
                }
                holder.tvInvoiceHeader.setText(listInvoiceInfo.getInvoiceHeader());
                holder.tvTaxRecognition.setText(listInvoiceInfo.getTaxRecognition());
                view = convertView;
            }
            return view;
        }

        /**
         * 重写Filter类
         */
        @Override
        public Filter getFilter() {
            // A new Filter is built on every call. performFiltering runs off the main thread, and
            // publishResults runs on it and refreshes the list.
            Filter filter = new Filter() {
                //执行过滤操作
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    List<ListInvoiceInfo> filtered = new ArrayList<>();
                    for (ListInvoiceInfo data : allListInvoiceInfoList) {
                        if (data.getInvoiceHeader().contains(constraint)) {
                            filtered.add(data);
                            if (filtered.size() >= 3) {
                                break;
                            }
                        } else {
                            continue;
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();

                    return results;
                }

                //刷新过滤后的列表
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mDatas.clear();
                    if (results != null && results.values != null) {
                        mDatas.addAll((List<ListInvoiceInfo>) results.values);
                    }
                    notifyDataSetChanged();
                }
            };
            return filter;

        }

        /**
         * Holds the header text, tax id text and divider of one recycled row.
         */
        class ViewHolder {
            public TextView tvInvoiceHeader, tvTaxRecognition;
            public View viewLine;
        }
    }
}
