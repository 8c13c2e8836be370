/*
 * Declares the seal-signing contract: indices tie signature objects, evidence and comment objects
 * together, content and channel are set through setters, and cache records named by session can be
 * saved, read, deleted and probed. genSignRequest returns Object, so callers must cast it to
 * whatever concrete type the implementation yields.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.SealCommentObj;
import cn.org.bjca.anysign.android.api.core.SealSignObj;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

/**
 * 无网格签章接口
 */
public interface ISealSignAPI {
    String getAPIVersion();

    void setSealSignResultListener(OnSealSignResultListener listener);

    int setChannel(String channel);

    int setOrigialContent(byte[] content);

    int showSignatureDialog(int signIndex);

    int addSignatureObj(SealSignObj signatureObj, SignatureType type);

    int addEvidence(int signIndex, int evidenceType, byte[] content, DataType format);

    /**
     * Comments are addressed by both the owning signIndex and their own commentIndex.
     */
    int showCommentDialog(int signIndex, int commentIndex);

    int addCommentObj(SealCommentObj commentObj);

    void resetAPI();

    void finalizeAPI();

    int saveCacheDataWithSessionId(String name, String secret);

    int readCacheDataWithSessionId(String name, String secret);

    int isReadyToGen();

    Object genSignRequest();

    int deleteCacheDataWithSessionId(String name);

    int deleteCacheDataWithSubSessionId(String name);

    boolean hasBufferedRecord(String name);

    int startOCR(BJCAAnySignOCRCapture capture);
}
