/*
 * Declares the outward signing contract: add a signature object, start an OCR capture, show the
 * signing dialog, and register one listener for results.
 */
package cn.org.bjca.anysign.Interface;

import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

/**
 * 安信签签章接口
 */
public interface BJCAAnySignISignatureAPI {
    int addSignatureObj(BJCAAnySignSignatureObj signatureObj);

    int startOCR(BJCAAnySignOCRCapture capture);

    int showSignatureDialog();

    void setOnSignatureResultListener(BJCAAnySignOnSignatureResultListener listener);
}
