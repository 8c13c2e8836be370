/*
 * Plain value holder whose fields are package-private and final; the content array is kept as
 * passed, not copied.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 签名原文：内容类型（ContextID.FORMDATA_*，如 12 为 PDF）、原文内容、业务流水号及模板号
 */
public class OriginalContent {

    final int contentType;
    final byte[] content;
    final String businessId;
    final String templateId;

    public OriginalContent(int contentType, byte[] content, String businessId, String templateId) {
        this.contentType = contentType;
        this.content = content;
        this.businessId = businessId;
        this.templateId = templateId;
    }
}
