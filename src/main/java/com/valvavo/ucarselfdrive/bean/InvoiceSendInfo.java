/*
 * Gathers what an invoice request needs: header and invoice type, recipient and mailing address, a
 * user remark, a fixed type value, value-added-tax company details, a tax number for ordinary
 * invoices, a category and a mailbox. The fields are public and also have getters and setters, so
 * callers can read and write them around the accessors. The all-argument constructor fills every
 * field at once. The class does not implement Serializable.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

public class InvoiceSendInfo {

    public String invoiceHeader;//	    发票抬头： 个人/单位
    public String invoiceType;// 发票类型： 电子/纸质
    public String receiver;//	    收件人
    public String receiverPhone;//	联系电话
    public String address;//	    省市区
    public String detailedAddress;//	详细地址
    public String userRemark;//用户备注信息
    /**
     * invoiceTypeNew is stored and returned raw, and nothing in the class compares it with
     * invoiceType.
     */
    public String invoiceTypeNew;// 发票类型——定值

    //增值税专用发票信息，包括：单位名称、单位税号、单位地址、单位电话、开户银行、银行账号
    public String company;//  单位名称
    public String taxRecognition;// 纳税人识别号
    public String companyAddress;// 公司地址
    public String companyPhone;// 公司电话
    public String depoistBank;// 开户行
    public String acount;// 开户账号

    /**
     * Read through getTaxRecognitionNomal, which replaces an empty value with "" and stores it.
     * The value-added-tax fields above are returned raw.
     */
    public String taxRecognitionNomal;// 税号--普通发票需要

    //分类
    public String classify;

    //邮箱
    public String mailBox;

    /**
     * Leaves every field null, to be filled later by setters or by direct field access.
     */
    public InvoiceSendInfo() {
    }

    /**
     * The parameter order differs from the field order: taxRecognitionNomal comes ninth, right
     * after invoiceTypeNew and before company, and classify and mailBox come last. Because all 17
     * parameters are String, swapping two arguments still compiles but puts the values in the
     * wrong fields.
     */
    public InvoiceSendInfo(String invoiceHeader, String invoiceType, String receiver, String receiverPhone, String address, String detailedAddress, String userRemark, String invoiceTypeNew, String taxRecognitionNomal, String company, String taxRecognition, String companyAddress, String companyPhone, String depoistBank, String acount, String classify,String mailBox) {
        this.invoiceHeader = invoiceHeader;
        this.invoiceType = invoiceType;
        this.receiver = receiver;
        this.receiverPhone = receiverPhone;
        this.address = address;
        this.detailedAddress = detailedAddress;
        this.userRemark = userRemark;
        this.invoiceTypeNew = invoiceTypeNew;

        this.company = company;
        this.taxRecognition = taxRecognition;
        this.companyAddress = companyAddress;
        this.companyPhone = companyPhone;
        this.depoistBank = depoistBank;
        this.acount = acount;
        this.taxRecognitionNomal = taxRecognitionNomal;

        this.classify = classify;

        this.mailBox = mailBox;
    }

    /**
     * Apart from getTaxRecognitionNomal, getUserRemark and getMailBox, every getter returns its
     * field unchanged, so it can yield null.
     */
    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTaxRecognition() {
        return taxRecognition;
    }

    public void setTaxRecognition(String taxRecognition) {
        this.taxRecognition = taxRecognition;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getDepoistBank() {
        return depoistBank;
    }

    public void setDepoistBank(String depoistBank) {
        this.depoistBank = depoistBank;
    }

    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public String getInvoiceTypeNew() {
        return invoiceTypeNew;
    }

    public void setInvoiceTypeNew(String invoiceTypeNew) {
        this.invoiceTypeNew = invoiceTypeNew;
    }

    public String getTaxRecognitionNomal() {
        taxRecognitionNomal  = Utils.isEmpty(taxRecognitionNomal ) ? "" : taxRecognitionNomal;
        return taxRecognitionNomal;
    }

    public void setTaxRecognitionNomal(String taxRecognitionNomal) {
        this.taxRecognitionNomal = taxRecognitionNomal;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    /**
     * Replaces an empty remark with "" and stores it in the public field, so a direct read of
     * userRemark after this call also sees "".
     */
    public String getUserRemark() {
        userRemark =  Utils.isEmpty(userRemark) ? "" : userRemark;
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    /**
     * Applies the same replace-and-store step as getUserRemark to mailBox.
     */
    public String getMailBox() {
        mailBox = Utils.isEmpty(mailBox) ? "" : mailBox;
        return mailBox;
    }

    public void setMailBox(String mailBox) {
        this.mailBox = mailBox;
    }
}
