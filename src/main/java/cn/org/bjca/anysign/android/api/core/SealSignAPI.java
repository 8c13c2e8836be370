/*
 * Exposes the seal-signing API as a thin facade over one SignSession. The constructor builds that
 * session from the Android Context, and every interface method passes its arguments unchanged to a
 * matching session method and returns that method's result. The listener, channel, original
 * content, signature and comment objects and cached records all live in that one session, so every
 * call on a SealSignAPI works on the same state. The public int constants are result codes, with 0
 * meaning success.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;

import cn.org.bjca.anysign.android.api.Interface.ISealSignAPI;
import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

public class SealSignAPI implements ISealSignAPI {

    /**
     * The non-zero codes share the prefix 3101, then a two-digit group and a two-digit item: 01 is
     * initialisation, 02 channel, 03 original content, 04 signature config, 05 signature content
     * and evidence, 06 request generation. For example, 31010602 is group 06, item 02.
     */
    public final static int SUCCESS = 0;

    public final static int ERROR_API_NOT_INITED = 31010101;// 未初始化api

    public final static int ERROR_ILLEGAL_CHANNEL = 31010201;// 非法渠道
    public final static int ERROR_NULL_CHANNEL = 31010202;// 渠道参数为空

    public final static int ERROR_NULL_ORIGINAL_CONTENT = 31010301;// 原文为空
    public final static int ERROR_ORIGINAL_ALREADY_SET = 31010302;// 原文已设置过了

    public final static int ERROR_SIGNATURE_CONFIG_NULL_SIGNER = 31010401;// signer为null
    public final static int ERROR_SIGNATURE_CONFIG_NULL = 31010402;// 印章配置为空
    public final static int ERROR_DIALOG_IS_REPEAT_CALL = 31010403; // 重复调用对话框
    public final static int ERROR_OUT_OF_MEMORY = 31010404; // 内存溢出
    public final static int ERROR_SIGNATURE_CONFIG_WRONG_INDEX = 31010405;
    public final static int ERROR_WRONG_SIGNINDEX = 31010406; // signIndex错误

    public final static int ERROR_SIGNATURE_HAVE_CONTENT = 31010501; // 当前印章签名位置已经签名过了
    public final static int ERROR_ADD_EVIDENCE_NULL_CONTENT = 31010502; // 添加证据内容为空

    public final static int ERROR_GENREQUEST_WRONG_CONFIG = 31010601;
    public final static int ERROR_GENREQUEST_NULL_SIGN = 31010602;

    /**
     * Created once in the constructor and not reassigned in this class, so resetAPI, finalizeAPI
     * and every other call act on the same session instance.
     */
    SignSession manager;

    public SealSignAPI(Context context) {
        super();
        manager = new SignSession(context);
    }


    @Override
    public String getAPIVersion() {
        return manager.getVersion();
    }

    // Core Operate
    @Override
    public void setSealSignResultListener(
            OnSealSignResultListener listener) {
        manager.setResultListener(listener);
    }

    // Start Service
    @Override
    public int setChannel(String channel) {
        // The channel string goes to the session's setHintSerial, and its int code is returned as
        // is.
        return manager.setHintSerial(channel);
    }

    // Original
    @Override
    public int setOrigialContent(byte[] content) {
        return manager.setOriginalSeal(content);
    }

    // Signature,only start dialog
    @Override
    public int showSignatureDialog(int siginIndex) {
        return manager.startSign(siginIndex);
    }

    // Signature,add evidence
    @Override
    public int addSignatureObj(SealSignObj signatureObj, SignatureType type) {
        return manager.setSign(signatureObj, type);

    }


    @Override
    public int addEvidence(int signIndex, int evidenceType, byte[] content,
                           DataType format) {
        return manager.attachHash(signIndex, evidenceType, content, format);
    }

    // Comment,only start dialog
    @Override
    public int showCommentDialog(int siginIndex, int commentIndex) {
        return manager.startComment(siginIndex, commentIndex);
    }

    // Comment,add evidence
    @Override
    public int addCommentObj(SealCommentObj commentObj) {
        return manager.setComment(commentObj);
    }

    // End Service
    @Override
    public void resetAPI() {
        // resetAPI calls the session's reset, while finalizeAPI below calls release; the two are
        // separate session operations.
        manager.reset();
    }

    @Override
    public void finalizeAPI() {
        manager.release();
    }

    // First Step Save
    @Override
    public int saveCacheDataWithSessionId(String name, String secret) {
        return manager.initUser(name, secret);
    }

    // Second Step Read
    @Override
    public int readCacheDataWithSessionId(String name, String secret) {
        return manager.loadUserData(name, secret);
    }

    @Override
    public int isReadyToGen() {
        // The result is the session's int code from validateSeals, not a boolean, so compare it
        // against the constants above.
        return manager.validateSeals();
    }

    @Override
    public Object genSignRequest() {
        // The request is returned as a plain Object built by the session, so callers must cast it
        // to the concrete type the session produces.
        return manager.getUploadDataGram();
    }

    @Override
    public int deleteCacheDataWithSessionId(String name) {
        // This delete call forwards to deleteRecord, as does the sub-session variant below.
        return manager.deleteRecord(name);
    }

    @Override
    public int deleteCacheDataWithSubSessionId(String name) {
        return manager.deleteRecord(name);
    }

    @Override
    public boolean hasBufferedRecord(String name) {
        return manager.hasRecord(name);
    }

    @Override
    public int startOCR(BJCAAnySignOCRCapture capture) {
        // The OCR capture object is handed to the session, which returns the int code.
        return manager.setOcrCapture(capture);
    }
}
