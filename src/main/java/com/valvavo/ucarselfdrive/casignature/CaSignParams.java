/*
 * Holds the values one signing session needs: the channel, the keyword and page that place the
 * signature, and the signer's name and identity number. The constructor sets them and only getters
 * read them back. CaSignatureManager copies them into its own fields each time it builds the
 * signing API.
 */
package com.valvavo.ucarselfdrive.casignature;

/**
 * Description: 签名参数列表
 */
public class CaSignParams {
    private String channel;// 渠道号
    private String signKeyWork;// 要签名关键字
    private int signKeyWorkPage;// 要签名页面
    private String signPersonName;// 要签的人的名字
    private String signPersionIdentityiNumber;// 要签名人身份证号码

    /**
     * No value is checked here, so a null or empty keyword or name reaches the signing rule and
     * signer unchanged.
     */
    public CaSignParams(String channel, String signKeyWork, int signKeyWorkPage, String signPersonName, String signPersionIdentityiNumber) {
        this.channel = channel;
        this.signKeyWork = signKeyWork;
        this.signKeyWorkPage = signKeyWorkPage;
        this.signPersonName = signPersonName;
        this.signPersionIdentityiNumber = signPersionIdentityiNumber;
    }

    public String getChannel() {
        return channel;
    }

    public String getSignKeyWork() {
        return signKeyWork;
    }

    public int getSignKeyWorkPage() {
        return signKeyWorkPage;
    }

    public String getSignPersonName() {
        return signPersonName;
    }

    public String getSignPersionIdentityiNumber() {
        return signPersionIdentityiNumber;
    }
}
