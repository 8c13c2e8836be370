/*
 * Envelope of a recognition request: identifying header fields plus the nested hwrInfo payload.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * 手写识别请求报文
 */
public class BJCAAnySignHWRRoot {
    public String version;
    public String transID;
    public String encKey;
    public String userID;
    public String serviceID;
    public BJCAAnySignHWRInfo hwrInfo;
}
