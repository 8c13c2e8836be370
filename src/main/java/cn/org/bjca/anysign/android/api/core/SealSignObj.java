/*
 * Holds one seal-signature slot: its index, signer, type code, evidence points, base64 image and
 * comment list in fields marked @Expose for Gson, plus dialog and pen settings that carry no
 * @Expose mark. Evidence goes in through addSealEvidence, which builds the SealPlainData and its
 * CertOID on first use from the signer's ID and the configured default algorithm. A captured
 * Bitmap is turned into base64 PNG Content by encodeSignature, and getContentBytes decodes it
 * back. getWriteObj copies the pen, title and recognition settings into the parameter object the
 * handwriting dialog uses.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealCertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealPlainData;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SealSignObj {

    /**
     * These defaults only seed the public size fields below: a dialog of 800 by 600 and a
     * signature area of 150 by 120.
     */
    private static final int DEFAULT_DIALOG_WIDTH = 800;
    private static final int DEFAULT_DIALOG_HEIGHT = 600;
    private static final int DEFAULT_SINGLE_WIDTH = 150;
    private static final int DEFAULT_SINGLE_HEIGHT = 120;
    /**
     * NO_WRAP keeps the base64 on one line with no newlines, and getContentBytes decodes with the
     * same flags so the round trip matches.
     */
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    @Expose
    public int signIndex;

    //支持自定义签名方案
    public transient BJCAAnySignAbsSingleInputApi customSignature;


    /**
     * Must be non-null before addSealEvidence creates the CertOID or getWriteObj runs, because
     * both read fields from it.
     */
    @Expose
    public Signer Signer;

    /**
     * Holds "0" for a plain signature or "1" for a signature with comment, written by
     * setSignatureType and read by getSignatureType.
     */
    @Expose
    protected String SignType;

    @Expose
    protected SealPlainData Points;


    // 签名图片的base64内容
    @Expose
    protected String Content;

    @Expose
    public boolean IsTSS = false;

    @Expose
    protected String Format;

    // 批注对象列表
    @Expose
    protected ArrayList<SealCommentObj> RemarkArray;


    public int single_dialog_width = DEFAULT_DIALOG_WIDTH;

    public int single_dialog_height = DEFAULT_DIALOG_HEIGHT;

    public float single_width = DEFAULT_SINGLE_WIDTH;

    public float single_height = DEFAULT_SINGLE_HEIGHT;

    // 行数共用
    public int lines = 2;


    protected CommentInputType mass_dlg_type = CommentInputType.WhiteBoard;

    //自定义对话框使用参数
    public boolean antialias = false;

    public int penColor = Color.BLACK;

    public int penSize = 6;

    public boolean nessesary = true;

    /**
     * The captured image. encodeSignature recycles it and sets it to null once encoded, so a
     * bitmap can be encoded only once.
     */
    protected Bitmap signature = null;


    // 控制是否允许录制笔迹动态信息

    public boolean enableSignatureRecording = true;     // 默认开启

    // 控制根据笔迹动态信息是否仿制手写签名
    public boolean isdistinguish = false;

    // 用于控制识别签名失败时的提示信息的

    public String distinguishErrorText = "识别失败";

    // 签名区域显示title

    public String title;
    // 标题水印字体颜色开始列
    public int titleSpanFromOffset;
    // 标题水印字体颜色结束列

    public int titleSpanToOffset;

    /**
     * Adds an evidence item to the seal's plain data, creating the data on first use
     *
     * @return 0 on success, or an error code when content is null
     */
    protected int addSealEvidence(SealSignObj signatureObj, int signIndex,
                                  String content, DataType format, String name) {
        // Points and its CertOID are created only when missing and reused afterwards, so PROModel,
        // version, hash algorithm and signer ID are fixed by the first evidence call.
        if (signatureObj.Points == null) {

            signatureObj.Points = new SealPlainData();
        }
        SealPlainData sealPlainDataObj = signatureObj.Points;
        if (sealPlainDataObj.CertOID == null) {
            sealPlainDataObj.CertOID = new SealCertOID();
            // version和proModel赋值目前为写死
            sealPlainDataObj.CertOID.PROModel = "MSDS";
            sealPlainDataObj.CertOID.Version = Constants.SealSign_Point_version;
            // The hash follows the default certificate algorithm, compared without regard to case:
            // RSA gives the SHA1 constant, SM2 gives the SM3 constant, and any other value leaves
            // Hashalg unset.
            if (AnySignBuild.SealSign_Default_Cert_EncAlg.equalsIgnoreCase("RSA") || AnySignBuild.SealSign_Default_Cert_EncAlg == "RSA")
                sealPlainDataObj.CertOID.Hashalg = Constants.SealSign_Default_Point_HashAlg_SHA1;
            else if (AnySignBuild.SealSign_Default_Cert_EncAlg.equalsIgnoreCase("SM2") || AnySignBuild.SealSign_Default_Cert_EncAlg == "SM2")
                sealPlainDataObj.CertOID.Hashalg = Constants.SealSign_Default_Point_HashAlg_SM3;
            sealPlainDataObj.CertOID.IDType = signatureObj.Signer.IDType;
            sealPlainDataObj.CertOID.IDNumber = signatureObj.Signer.IDNumber;
        }
        int resErr = 0;
        // Null content is rejected only after Points and CertOID have been created, so a call that
        // fails still leaves them initialised.
        synchronized (this) {

            if (content == null) {
                resErr = SealSignAPI.ERROR_ADD_EVIDENCE_NULL_CONTENT;
            } else {

                sealPlainDataObj.CertOID.addEvidence(signIndex, content,
                        format, name);
            }
        }

        return resErr;
    }

    /**
     * Maps "0" to SIGN_TYPE_SIGN and "1" to SIGN_TYPE_SIGN_COMMENT; any other string gives null.
     * SignType must already be set, because equals is called on it.
     */
    protected SignatureType getSignatureType() {
        SignatureType type = null;
        if (SignType.equals("0") || SignType == "0") {
            type = SignatureType.SIGN_TYPE_SIGN;
        } else if (SignType.equals("1") || SignType == "1") {
            type = SignatureType.SIGN_TYPE_SIGN_COMMENT;
        }
        return type;
    }

    /**
     * This is the inverse of getSignatureType; any other enum constant leaves SignType as it was.
     */
    protected void setSignatureType(SignatureType type) {
        switch (type) {
            case SIGN_TYPE_SIGN:
                SignType = "0";
                break;

            case SIGN_TYPE_SIGN_COMMENT:
                SignType = "1";
                break;

            default:
                break;
        }
    }

    /*
     *
     *
     * When generate request datagram, encode signature-bitmap into base64
     *
     *
     */
    protected void encodeSignature() {

        // When no bitmap is set, nothing happens and Content and Format keep their current values.
        if (signature != null) {
            try {
                ByteArrayOutputStream ops = new ByteArrayOutputStream();

                signature.compress(Bitmap.CompressFormat.PNG, 100, ops);
                ops.flush();

                // The PNG bytes are already in ops, so the bitmap can be recycled before the
                // base64 step. Clearing the reference also makes a second call a no-op.
                signature.recycle();
                signature = null;        //置为空以便回收占用的内存
                // encode the image to it's base64 form
                Content = Base64.encodeToString(ops.toByteArray(), BASE64_FLAGS);
                Format = "image/png";
                ops.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     *
     *
     * Decodes the base64 signature content back to bytes, or null when none is set
     *
     */
    protected byte[] getContentBytes() {

        byte[] ret = null;
        // Returns null when no Content has been set; otherwise decodes it with the same NO_WRAP
        // flags used to encode it.
        if (this.Content != null)
            ret = Base64.decode(this.Content, BASE64_FLAGS);

        return ret;
    }

    /**
     * Only the index and signer are set here. SignType, Points and Content stay null until the
     * setters and evidence calls fill them.
     */
    public SealSignObj(int signIndex, Signer signer) {
        super();
        this.signIndex = signIndex;
        this.Signer = signer;

    }


    // 根据当前配置生成手写签名对话框使用的参数对象
    public BJCAAnySignSignatureObj getWriteObj(SealSignObj obj)
    {
        BJCAAnySignSignatureObj signatureObj = new BJCAAnySignSignatureObj();

        // The signer's UName becomes the dialog's sign name, so obj.Signer must not be null.
        signatureObj.signName = obj.Signer.UName;

        signatureObj.enableSignatureRecording = obj.enableSignatureRecording;
        signatureObj.penColor = obj.penColor;

        // A null or empty title leaves the dialog object's own title. "".equals(null) is false, so
        // the null check that follows still decides that case.
        if(!"".equals(obj.title) && obj.title != null) {
            signatureObj.title = obj.title;
        }
        // Both offsets are copied only when the end offset is positive; with the default of 0,
        // neither is copied.
        if(obj.titleSpanToOffset > 0) {
            signatureObj.titleSpanFromOffset = obj.titleSpanFromOffset;
            signatureObj.titleSpanToOffset = obj.titleSpanToOffset;
        }

        signatureObj.penSize = obj.penSize;
        signatureObj.distinguishErrorText = obj.distinguishErrorText;
        signatureObj.isdistinguish = obj.isdistinguish;

        return signatureObj;
    }
}
