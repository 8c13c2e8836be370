/*
 * Holds a recognition reply: its error code and candidate result codes.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * 识别服务应答：错误码，以及以 "0" 分隔各候选结果的字符编码列表
 */
public class BJCAAnySignHWRResult {
    public String errCode;
    public String[] result;
}
