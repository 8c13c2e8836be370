/*
 * A read-only set of seven strings about a contract: contract id and code, file URL, channel id,
 * signKeyword, signDocumentPageNum and the signer's name. Each has a getter only, so the values
 * come from deserialization or reflection.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class SignatureConstractData implements Serializable {
    private String contractId;
    private String contractCode;
    private String fileUrl;
    private String channelId;
    private String signKeyword;
    /**
     * The page number is text and must be converted before being used as a number or an index.
     */
    private String signDocumentPageNum;
    private String signPersonName;

    public String getContractId() {
        return contractId;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSignKeyword() {
        return signKeyword;
    }

    public String getSignDocumentPageNum() {
        return signDocumentPageNum;
    }

    public String getSignPersonName() {
        return signPersonName;
    }
}
