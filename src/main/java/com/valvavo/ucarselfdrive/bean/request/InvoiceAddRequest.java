/*
 * Carries the form data for adding an invoice, all as public strings: the amount, header and type,
 * the receiver's contact and address, the company's registration and bank details, the issuing
 * method and classification, the content, the mailbox and a remark. The fifteen getters from
 * invoiceValue through classify return their fields unchanged, null included. The four getters for
 * remark, kind, content and mailbox replace a value that Utils.isEmpty flags with the empty string
 * and store it back. No accessor validates phone numbers, tax ids or amounts.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 增票新增
 */
public class InvoiceAddRequest extends BaseRequestParams
{


    /**
     * 发票金额
     */
    public String invoiceValue;

    /**
     * 发票抬头
     */
    public String invoiceHeader;

    /**
     * 发票类型
     */
    public String invoiceType;

    /**
     * 发票提交人
     */
    public String receiver;

    /**
     * 发票提交电话
     */
    public String receiverPhone;

    /**
     * 地址
     */
    public String address;

    /**
     * 详细地址
     */
    public String detailedAddress;

    /**
     * 公司
     */
    public String company;

    /**
     * 纳税识别号
     */
    public String taxRecognition;

    /**
     * 登记地址
     */
    public String companyAddress;

    /**
     * 登记电话
     */
    public String companyPhone;

    /**
     * 开户银行
     */
    public String depoistBank;

    /**
     * 银行账户
     */
    public String acount;

    /**
     * 开票方式
     */
    public String invoiceTypeNew;

    /**
     * 发票种类
     */
    public String classify;

    /**
     * 发票类别
     */
    public String invoiceKind;

    /**
     * 发票内容
     */
    public String invoiceContent;

    /**
     * 邮箱
     */
    public String mailBox;

    /**
     * 用户留言
     */
    public String userRemark;

    /**
     * invoiceValue is text, so any numeric check or formatting is left to callers, and a null
     * comes back as null.
     */
    public String getInvoiceValue()
    {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue)
    {
        this.invoiceValue = invoiceValue;
    }

    public String getInvoiceHeader()
    {
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader)
    {
        this.invoiceHeader = invoiceHeader;
    }

    public String getInvoiceType()
    {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType)
    {
        this.invoiceType = invoiceType;
    }

    public String getReceiver()
    {
        return receiver;
    }

    public void setReceiver(String receiver)
    {
        this.receiver = receiver;
    }

    /**
     * Phone numbers are stored exactly as given, with no format check.
     */
    public String getReceiverPhone()
    {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone)
    {
        this.receiverPhone = receiverPhone;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getDetailedAddress()
    {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress)
    {
        this.detailedAddress = detailedAddress;
    }

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    /**
     * taxRecognition, companyAddress, companyPhone, depoistBank and acount are returned exactly as
     * set, so an unset company field reads back as null.
     */
    public String getTaxRecognition()
    {
        return taxRecognition;
    }

    public void setTaxRecognition(String taxRecognition)
    {
        this.taxRecognition = taxRecognition;
    }

    public String getCompanyAddress()
    {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress)
    {
        this.companyAddress = companyAddress;
    }

    public String getCompanyPhone()
    {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone)
    {
        this.companyPhone = companyPhone;
    }

    public String getDepoistBank()
    {
        return depoistBank;
    }

    public void setDepoistBank(String depoistBank)
    {
        this.depoistBank = depoistBank;
    }

    public String getAcount()
    {
        return acount;
    }

    public void setAcount(String acount)
    {
        this.acount = acount;
    }

    /**
     * invoiceTypeNew is a separate field from invoiceType, so setting one leaves the other
     * unchanged.
     */
    public String getInvoiceTypeNew()
    {
        return invoiceTypeNew;
    }

    public void setInvoiceTypeNew(String invoiceTypeNew)
    {
        this.invoiceTypeNew = invoiceTypeNew;
    }

    public String getClassify()
    {
        return classify;
    }

    public void setClassify(String classify)
    {
        this.classify = classify;
    }

    /**
     * From here on the getters normalize: userRemark, invoiceKind, invoiceContent and mailBox are
     * rewritten in the field when Utils.isEmpty flags them, so reading one changes the object's
     * state.
     */
    public String getUserRemark()
    {
        userRemark = Utils.isEmpty(userRemark) ? "" : userRemark;
        return userRemark;
    }

    public void setUserRemark(String userRemark)
    {
        this.userRemark = userRemark;
    }

    public String getInvoiceKind()
    {
        invoiceKind = Utils.isEmpty(invoiceKind) ? "" : invoiceKind;
        return invoiceKind;
    }

    public void setInvoiceKind(String invoiceKind)
    {
        this.invoiceKind = invoiceKind;
    }

    public String getInvoiceContent()
    {
        invoiceContent = Utils.isEmpty(invoiceContent) ? "" : invoiceContent;
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent)
    {
        this.invoiceContent = invoiceContent;
    }

    /**
     * The mailbox string gets no address-format check; the only case handled is one that
     * Utils.isEmpty flags.
     */
    public String getMailBox()
    {
        mailBox = Utils.isEmpty(mailBox) ? "" : mailBox;
        return mailBox;
    }

    public void setMailBox(String mailBox)
    {
        this.mailBox = mailBox;
    }
}
