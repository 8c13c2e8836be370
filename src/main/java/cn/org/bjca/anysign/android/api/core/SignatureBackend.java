/*
 * Keeps one signing session on the AnySignMemcache singleton. setChannel and setOriginalContent
 * fill the cache key and the original document. addSignatureObj and addCommentObj register
 * configurations under offset Cid values, and evidence and attachments hang off those.
 * genSignRequest builds the upload only when isReadyToGen passes. Signature indices are shifted by
 * 200 and comment indices by 300, and lookups, dialogs and bitmap reads add the same offset.
 * Signatures and comments can be stored as an encrypted JSON record per session id and read back,
 * and many operations return ERROR_API_NOT_INITED after finalizeAPI.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config2.AppInfo;
import cn.org.bjca.anysign.android.api.core.codec.DescriptionIdCodec;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PDFCrdRule;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.anysign.android.api.storage.SealRecordStore;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import com.fenvavia.xinshoushu.utils.EncryptEngine;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 手写签名（MSPS）的会话：保存原文、签名与批注配置、证据，打开签名界面并生成上送数据。
 * 签名的 Cid 在内部加 200，批注加 300；返回码见 SignatureAPI 的常量。
 */
class SignatureBackend {

    /**
     * Signature index 1 becomes Cid 201, and comment index 1 becomes Cid 301.
     */
    private static final int SIGN_CID_BASE = 200;
    private static final int COMMENT_CID_BASE = 300;
    private static final int MAX_CHANNEL_LENGTH = 20;
    /** 缓存记录里不存签名位图，签名图片已在 Image 中 */
    private static final Gson CACHE_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // No field is skipped by name; exclusion works by type in shouldSkipClass.
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            // Any field of type Bitmap or a subclass is left out when writing and when reading, so
            // restored objects carry no in-memory bitmap.
            return Bitmap.class.isAssignableFrom(type);
        }
    }).create();

    /**
     * Not final, because setContext replaces it and finalizeAPI nulls it.
     */
    private Context context;
    private final ConfigManager configManager;
    private final AnySignMemcache memcache;
    private boolean initialized;
    /**
     * Allows one original per business until resetAPI clears it.
     */
    private boolean originalSet;

    SignatureBackend(Context context) {
        this.context = context;
        memcache = AnySignMemcache.getInstance();
        configManager = ConfigManager.getInstance(context);
        configManager.clearBuffer();
        initialized = true;
    }

    void setContext(Context context) {
        // A null context is ignored and the previous one is kept.
        if (context != null) {
            this.context = context;
            configManager.setContext(context);
        }
    }

    /**
     * 渠道号：非空，至多20位，不含字母
     */
    int setChannel(String channel) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        if (channel == null || channel.length() == 0) {
            return SignatureAPI.ERROR_NULL_CHANNEL;
        }
        // The case-insensitive pattern rejects any ASCII letter, so "12345" passes, "12a45" fails,
        // and 21 digits fail on length; other characters are not checked.
        if (channel.length() > MAX_CHANNEL_LENGTH || Pattern.compile("(?i)[a-z]").matcher(channel).find()) {
            return SignatureAPI.ERROR_ILLEGAL_CHANNEL;
        }
        // The channel becomes the cache key, which isReadyToGen requires.
        memcache.setCacheKey(channel);
        return SignatureAPI.SUCCESS;
    }

    /**
     * 原文作为一条数据（Cid 为内容类型）上送，业务流水号作为工单号
     */
    int setOriginalContent(OriginalContent original) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        // A second call fails until resetAPI.
        if (originalSet) {
            return SignatureAPI.ERROR_ORIGINAL_ALREADY_SET;
        }
        // A missing business id and empty content both report the same code.
        if (original == null || original.businessId == null || original.businessId.length() == 0
                || original.content == null || original.content.length == 0) {
            return SignatureAPI.ERROR_NULL_BUSSINESSID;
        }
        DataObj data = new DataObj();
        // The content type serves both as the data Cid and as the document format.
        data.Cid = original.contentType;
        data.Data = Base64.encodeToString(original.content, Base64.NO_WRAP);
        data.PDFCrdRule = new PDFCrdRule();
        data.PDFCrdRule.DocFormat = original.contentType;
        data.PDFCrdRule.DocStyleTid = original.templateId;
        memcache.getDatas().add(data);
        memcache.setCacheValue(original.businessId);
        originalSet = true;
        return SignatureAPI.SUCCESS;
    }

    int addSignatureObj(SignatureObj obj) {
        int check = checkConfig(obj);
        if (check != SignatureAPI.SUCCESS) {
            return check;
        }
        // With a title, the span must satisfy 0 ≤ from ≤ to < length. For a 6-character title,
        // 2..5 passes and 2..6 fails; a null title skips the check.
        if (obj.title != null && (obj.titleSpanFromOffset < 0 || obj.titleSpanToOffset < obj.titleSpanFromOffset
                || obj.titleSpanToOffset >= obj.title.length())) {
            return SignatureAPI.ERROR_SIGNATURE_title_WRONG_SPAN;
        }
        // The check uses the offset value before Cid is changed, so a rejected object keeps its
        // caller-supplied Cid.
        if (!ContextID.isSingleInput(obj.Cid + SIGN_CID_BASE)) {
            return SignatureAPI.ERROR_SIGNATURE_CONFIG_WRONG_INDEX;
        }
        // The offset is written into the caller's object, which later lookups by index + 200 rely
        // on.
        obj.Cid += SIGN_CID_BASE;
        // An object with the same Cid replaces the earlier one at its position.
        replaceOrAdd(memcache.getSignatureObjs(), obj);
        return SignatureAPI.SUCCESS;
    }

    int addCommentObj(CommentObj obj) {
        int check = checkConfig(obj);
        if (check != SignatureAPI.SUCCESS) {
            return check;
        }
        if (!ContextID.isMassInput(obj.Cid + COMMENT_CID_BASE)) {
            return SignatureAPI.ERROR_SIGNATURE_CONFIG_WRONG_INDEX;
        }
        obj.Cid += COMMENT_CID_BASE;
        replaceOrAdd(memcache.getCommentObjs(), obj);
        return SignatureAPI.SUCCESS;
    }

    /**
     * The checks run in this order, which decides which code a config missing several parts gets.
     */
    private int checkConfig(Signature obj) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        if (obj == null) {
            return SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_CONFIG;
        }
        if (obj.Signer == null) {
            return SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNER;
        }
        if (obj.SignRule == null) {
            return SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE;
        }
        return SignatureAPI.SUCCESS;
    }

    /**
     * Replaces the first element with an equal Cid or appends, so a list filled only through here
     * holds at most one object per Cid.
     */
    private static <T extends Signature> void replaceOrAdd(ArrayList<T> list, T obj) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Cid == obj.Cid) {
                list.set(i, obj);
                return;
            }
        }
        list.add(obj);
    }

    int addCachetObj(CachetObj cachet) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        if (cachet == null || cachet.Signer == null) {
            return SignatureAPI.ERROR_ILLEGAL_CACHET;
        }
        // Cachets are appended without any duplicate check.
        memcache.getCachets().add(cachet);
        return SignatureAPI.SUCCESS;
    }

    /**
     * 为签名 id 附加证据；hash 为空时取 data 的摘要
     */
    int addEvidence(int id, int subId, byte[] data, String hash, DataType type) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        // A supplied hash is used as is and data is ignored; only without a hash is data required
        // and digested.
        if (hash == null) {
            if (data == null || data.length == 0) {
                return SignatureAPI.ERROR_ADD_EVIDENCE_NULL_CONTENT;
            }
            hash = DigestEncoder.encode(data);
        }
        // The id is a user index with the signature offset. The search also covers comments, but a
        // comment matches only if its Cid equals id + 200.
        Signature target = findByCid(id + SIGN_CID_BASE);
        if (target == null) {
            return SignatureAPI.ERROR_WRONG_SIGNINDEX;
        }
        // The target is passed both as receiver and as the first argument, and its result code is
        // returned unchanged.
        return target.addBioEvidence(target, subId, hash, null, type);
    }

    int addEvidenceHash(int id, int subId, String hash, DataType type) {
        // An empty hash is rejected here, because addEvidence only tests the hash for null.
        if (hash == null || hash.length() == 0) {
            return SignatureAPI.ERROR_ADD_EVIDENCE_HASH_NULL_CONTENT;
        }
        return addEvidence(id, subId, null, hash, type);
    }

    /**
     * 图片附件作为一条数据上送，id 须为附件类 ContextID
     */
    int addPicAttach(int id, byte[] data, DataType type) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        // Attachment ids get no offset and are checked directly against ContextID.
        if (!ContextID.isAttachment(id)) {
            return SignatureAPI.ERROR_ADDPHOTO_WRONG_INDEX;
        }
        if (data == null || data.length == 0) {
            return SignatureAPI.ERROR_ADD_EVIDENCE_NULL_CONTENT;
        }
        if (type != DataType.IMAGE_GIF && type != DataType.IMAGE_JPEG && type != DataType.IMAGE_PNG) {
            return SignatureAPI.ERROR_ADD_EVIDENCE_WRONG_TYPE;
        }
        DataObj attach = new DataObj();
        attach.Cid = id;
        attach.Data = Base64.encodeToString(data, Base64.NO_WRAP);
        // The format comes from the enum name, so IMAGE_JPEG gives "image/jpeg".
        attach.Format = "image/" + type.name().substring("IMAGE_".length()).toLowerCase();
        attach.PointHash = DigestEncoder.encode(data);
        memcache.getDatas().add(attach);
        return SignatureAPI.SUCCESS;
    }

    /**
     * Signatures are searched before comments, and the first match wins.
     */
    private Signature findByCid(int cid) {
        for (SignatureObj obj : memcache.getSignatureObjs()) {
            if (obj.Cid == cid) {
                return obj;
            }
        }
        for (CommentObj obj : memcache.getCommentObjs()) {
            if (obj.Cid == cid) {
                return obj;
            }
        }
        return null;
    }

    int isReadyToGen() {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        // The checks run in order: initialized, channel, original, then signatures.
        if (memcache.getCacheKey() == null) {
            return SignatureAPI.ERROR_NULL_CHANNEL;
        }
        if (!originalSet) {
            return SignatureAPI.ERROR_NULL_BUSSINESSID;
        }
        boolean signed = false;
        ArrayList<Signature> all = new ArrayList<Signature>(memcache.getSignatureObjs());
        all.addAll(memcache.getCommentObjs());
        // The loop returns at the first necessary object without an Image, even if a later one is
        // signed. With no Image anywhere and nothing necessary, the result is
        // ERROR_GENREQUEST_NULL_SIGN.
        for (Signature obj : all) {
            if (obj.Image != null) {
                signed = true;
            } else if (obj.nessesary) {
                return SignatureAPI.ERROR_GENREQUEST_WRONG_CONFIG;
            }
        }
        return signed ? SignatureAPI.SUCCESS : SignatureAPI.ERROR_GENREQUEST_NULL_SIGN;
    }

    /**
     * 上送数据 JSON；未就绪时为 null
     */
    Object genSignRequest() {
        // The specific readiness code is dropped; callers only see null.
        if (isReadyToGen() != SignatureAPI.SUCCESS) {
            return null;
        }
        return GenUtil.getMSPSUploadDataGram(context, configManager, memcache);
    }

    List<String> getBatchSignRequest(AnysignMemcacheR3 memcacheR3) {
        if (memcacheR3 == null || isReadyToGen() != SignatureAPI.SUCCESS) {
            return null;
        }
        return GenUtil.getBatchUploadDataGram(context, memcacheR3, configManager, memcache);
    }

    String getAPIVersion() {
        return AppInfo.VERSION_NAME;
    }

    int startOCR(BJCAAnySignOCRCapture capture) {
        // The capture is stored on the OCR singleton and the call always reports success.
        BJCAAnySignOCRObj.getSingleton().setOCRCapture(capture);
        return SignatureAPI.SUCCESS;
    }

    void setOnSignatureResultListener(OnSignatureResultListener listener) {
        memcache.setResultListener(listener);
    }

    int showSignatureDialog(int index) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        for (SignatureObj obj : memcache.getSignatureObjs()) {
            if (obj.Cid == index + SIGN_CID_BASE) {
                // The activity receives the offset Cid, not the caller's index.
                SignatureActivity.JumpActivity(context, obj.Cid, memcache);
                return SignatureAPI.SUCCESS;
            }
        }
        return SignatureAPI.ERROR_WRONG_SIGNINDEX;
    }

    int showCommentDialog(int index) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        for (CommentObj obj : memcache.getCommentObjs()) {
            if (obj.Cid == index + COMMENT_CID_BASE) {
                CommentActivity.JumpActivity(context, obj.Cid, memcache);
                return SignatureAPI.SUCCESS;
            }
        }
        return SignatureAPI.ERROR_WRONG_SIGNINDEX;
    }

    Bitmap getSignatureBitmap(int index) {
        return decodeImage(findByCid(index + SIGN_CID_BASE));
    }

    Bitmap getCommentBitmap(int index) {
        return decodeImage(findByCid(index + COMMENT_CID_BASE));
    }

    private static Bitmap decodeImage(Signature obj) {
        if (obj == null) {
            return null;
        }
        // Without an encoded Image, the in-memory signature bitmap is returned instead.
        if (obj.Image == null) {
            return obj.signature;
        }
        // Image holds base64 image bytes without line breaks; BitmapFactory returns null if they
        // cannot be decoded.
        byte[] png = Base64.decode(obj.Image, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * 把当前签名与批注以 secret 加密后存入名为 sessionId 的记录
     */
    int saveCacheDataWithSessionId(String sessionId, String secret) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        // Empty strings are rejected here, whereas reading only rejects null.
        if (sessionId == null || secret == null || sessionId.length() == 0 || secret.length() == 0) {
            return SignatureAPI.ERROR_BUFFERRECORD_NULL_PARAMETER;
        }
        SignatureCommentStore store = new SignatureCommentStore();
        for (SignatureObj obj : memcache.getSignatureObjs()) {
            store.addSignature(obj);
        }
        for (CommentObj obj : memcache.getCommentObjs()) {
            store.addComment(obj);
        }
        // The entry name encodes the store class description, and reading uses it to find this
        // entry.
        byte[] name = DescriptionIdCodec.encodeId(DataObjDescripter.getDescriptionFromClass(store.getClass()));
        // CACHE_GSON leaves bitmaps out of the JSON, and both the JSON and the secret become bytes
        // in the platform default charset, which reading must match.
        byte[] cipher = EncryptEngine.bjcaEncrypt(CACHE_GSON.toJson(store).getBytes(), secret.getBytes());
        if (cipher == null) {
            return SignatureAPI.ERROR_SAVE_CACHEDATA_FAILURE;
        }
        SealRecordStore records = SealRecordStore.getInstance(context);
        return records.writeEntry(sessionId, name, cipher, true, true) == SealRecordStore.SUCCESS
                ? SignatureAPI.SUCCESS : SignatureAPI.ERROR_SAVE_CACHEDATA_FAILURE;
    }

    /**
     * 读回 sessionId 记录中的签名与批注，替换当前同 Cid 的对象
     */
    int readCacheDataWithSessionId(String sessionId, String secret) {
        if (!initialized) {
            return SignatureAPI.ERROR_API_NOT_INITED;
        }
        if (sessionId == null || secret == null) {
            return SignatureAPI.ERROR_BUFFERRECORD_NULL_PARAMETER;
        }
        // Entries come in name/payload pairs, so the loop steps by two and ignores an unpaired
        // final entry.
        byte[][] entries = SealRecordStore.getInstance(context).readEntries(sessionId);
        if (entries == null) {
            return SignatureAPI.ERROR_READ_CACHEDATA_FAILURE;
        }
        for (int i = 0; i + 1 < entries.length; i += 2) {
            Class<?> type = DataObjDescripter.getClassFromDescription(DescriptionIdCodec.decodeId(entries[i]));
            // Entries describing other classes are skipped.
            if (type != SignatureCommentStore.class) {
                continue;
            }
            // The first matching entry decides the result: a null decryption, such as from a wrong
            // secret, fails at once without trying later entries.
            byte[] plain = EncryptEngine.bjcaDecrypt(entries[i + 1], secret.getBytes());
            if (plain == null) {
                return SignatureAPI.ERROR_READ_CACHEDATA_FAILURE;
            }
            SignatureCommentStore store;
            try {
                store = CACHE_GSON.fromJson(new String(plain), SignatureCommentStore.class);
            } catch (JsonParseException e) {
                return SignatureAPI.ERROR_READ_CACHEDATA_FAILURE;
            }
            // Stored objects already carry offset Cids, so they replace current objects with the
            // same Cid.
            for (SignatureObj obj : store.getSignatures()) {
                replaceOrAdd(memcache.getSignatureObjs(), obj);
            }
            for (CommentObj obj : store.getComments()) {
                replaceOrAdd(memcache.getCommentObjs(), obj);
            }
            return SignatureAPI.SUCCESS;
        }
        // Reached when no entry describes SignatureCommentStore.
        return SignatureAPI.ERROR_READ_CACHEDATA_FAILURE;
    }

    int deleteCacheDataWithSessionId(String sessionId) {
        return SealRecordStore.getInstance(context).deleteRecord(sessionId) == SealRecordStore.SUCCESS
                ? SignatureAPI.SUCCESS : SignatureAPI.ERROR_DELETE_CACHEDATA_FAILURE;
    }

    int deleteCacheDataWithSubSessionId(String subSessionId) {
        // A sub-session id is handled exactly like a session id.
        return deleteCacheDataWithSessionId(subSessionId);
    }

    boolean hasBufferedRecord(String sessionId) {
        return SealRecordStore.getInstance(context).hasRecord(sessionId);
    }

    /**
     * 清空本次业务的原文、签名与证据，会话仍可用
     */
    void resetAPI() {
        memcache.clearAll();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
        // initialized stays true, so the session can take a new original and signatures.
        originalSet = false;
    }

    void finalizeAPI() {
        resetAPI();
        // After this, every method that checks initialized returns ERROR_API_NOT_INITED.
        initialized = false;
        configManager.recycle();
        context = null;
    }
}
