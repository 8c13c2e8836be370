package cn.org.bjca.anysign.core;

/**
 * Settings for the recognition request; the defaults apply until setOCRCapture replaces them.
 */
public class BJCAAnySignOCRCapture{
    public enum Language{
        CHS,        //识别字符为简体中文
        CHT,        //识别字符为繁体中文
    }

    public String text = "";    //识别提示文字
    public String IPAddress = "";   //识别服务的地址
    public String appID = "";    //申请识别服务的用户号
    public String serviceID = "";    //服务标识
    public int resolution = 80; //识别解析度
    public Language language = Language.CHS;   //识别语言
    public int count = 10;  //返回候选数量
}
