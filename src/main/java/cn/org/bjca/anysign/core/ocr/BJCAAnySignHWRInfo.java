/*
 * Plain data holder for one recognition request's parameters and its stroke coordinates.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * 识别请求内容：类型、语言、解析度、提示文字、候选数与笔段坐标
 */
public class BJCAAnySignHWRInfo {
    public int type;
    public String lang;
    public int similar;
    public String text;
    public int hwrNum;
    public String[] strokes;
}
