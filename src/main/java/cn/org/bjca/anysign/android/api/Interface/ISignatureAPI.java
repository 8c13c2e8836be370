/*
 * Declares the handwriting-signature contract: original content, cachet, comment, signature and
 * evidence objects are registered, dialogs are shown per index, and results arrive through one
 * OnSignatureResultListener. Buffered state can be cached, read and deleted per session id.
 * Evidence can be given either as raw bytes or as a hash string, each keyed by id and subId.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

/**
 * 手写签名接口
 */
public interface ISignatureAPI {
    int setOrigialContent(OriginalContent originalContent);

    int addChachetObj(CachetObj cachetObj);

    int addCommentObj(CommentObj commentObj);

    int addEvidence(int id, int subId, byte[] data, DataType type);

    int addEvidenceHash(int id, int subId, String hashData, DataType type);

    int addPicAttach(int id, byte[] data, DataType type);

    int addSignatureObj(SignatureObj signatureObj);

    int isReadyToGen();

    /**
     * Returns Object, so the caller must cast it to the concrete request type.
     */
    Object genSignRequest();

    String getAPIVersion();

    void resetAPI();

    void finalizeAPI();

    int setChannel(String channelName);

    int startOCR(BJCAAnySignOCRCapture capture);

    int showCommentDialog(int index);

    int showSignatureDialog(int index);

    void setOnSignatureResultListener(OnSignatureResultListener listener);

    int saveCacheDataWithSessionId(String sessionId, String data);

    int readCacheDataWithSessionId(String sessionId, String userId);

    int deleteCacheDataWithSessionId(String sessionId);

    int deleteCacheDataWithSubSessionId(String subSessionId);

    boolean hasBufferedRecord(String sessionId);
}
