/*
 * A read-only snapshot of one invoice request. It holds the status and refusal remark, tax
 * details, e-mail or postal delivery data, courier tracking, amount, header, content, and the
 * company's address, phone, bank and account. Every field is a string with a plain getter. The
 * only derived value is isEmail, which is computed from invoiceKind.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * An invoice request as shown on its detail page. invoiceKind "0" is an e-mailed invoice, "1" a paper one;
 * invoiceStatus "1" handled, "2" waiting, "3" refused (reason in remark); sendingTime is in milliseconds.
 */
public class InvoiceDetail implements Serializable {
    private String invoiceStatus;
    private String remark;
    private String classify;
    private String taxRecognition;
    private String mailBox;
    private String sendingTime;
    private String receiver;
    private String receiverPhone;
    private String address;
    private String detailedAddress;
    private String expressCompany;
    private String courierNum;
    /**
     * getInvoiceCotent and getInvoiceContent read two separate fields. A caller must pick the one
     * the received data actually fills.
     */
    private String invoiceCotent;
    private String invoiceValue;
    private String invoiceHeader;
    private String invoiceContent;
    private String userRemark;
    /**
     * The company address, phone, bank and account are separate strings, and no accessor combines
     * them.
     */
    private String companyAddress;
    private String companyPhone;
    private String depoistBank;
    private String acount;
    private String invoiceKind;

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getClassify() {
        return classify;
    }

    public String getTaxRecognition() {
        return taxRecognition;
    }

    public String getMailBox() {
        return mailBox;
    }

    public String getSendingTime() {
        return sendingTime;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getCourierNum() {
        return courierNum;
    }

    public String getInvoiceCotent() {
        return invoiceCotent;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getDepoistBank() {
        return depoistBank;
    }

    public String getAcount() {
        return acount;
    }

    /**
     * The constant is compared first, so a null invoiceKind returns false without a
     * NullPointerException. Any value other than "0", including "1", also returns false.
     */
    public boolean isEmail() {
        return "0".equals(invoiceKind);
    }
}
