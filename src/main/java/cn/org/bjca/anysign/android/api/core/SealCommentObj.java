/*
 * Holds comment settings and results for seal signing: the public fields configure the writing
 * dialog, and after signing encodeSignature turns the bitmap into Base64 text in Content with its
 * Format. Those two, with the indices, are the fields marked for JSON output.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;

/**
 * 无网格签章的批注：属于 signIndex 的签章，按 commentIndex 区分；Content 为批注图片的 Base64
 */
public class SealCommentObj {

    @Expose
    public int signIndex;

    @Expose
    public int commentIndex;

    @Expose
    protected String Content;

    @Expose
    protected String Format;

    public boolean nessesary = true;

    /** 批注输入方式 */
    public CommentInputType mass_dlg_type = CommentInputType.WhiteBoard;

    /** 需要抄写的批注文字（逐字输入方式） */
    public String commitment;

    public int penColor = Color.BLACK;

    public boolean isdistinguish = false;

    public String distinguishErrorText = "识别失败";

    /** 当前待写字的提示字号倍数与颜色，-1 为默认 */
    public float currentEditBarTextSize = -1;
    public int currentEditBarTextColor = -1;

    protected Bitmap signature = null;

    public SealCommentObj(int signIndex, int commentIndex) {
        this.signIndex = signIndex;
        this.commentIndex = commentIndex;
    }

    /**
     * 把批注图片编码为 Base64 PNG 存入 Content，随后释放图片
     */
    protected void encodeSignature() {
        if (signature != null) {
            ByteArrayOutputStream ops = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            signature.compress(Bitmap.CompressFormat.PNG, 100, ops);
            // The bitmap is recycled straight after compressing, so callers must not draw it
            // again.
            signature.recycle();
            signature = null;
            Content = Base64.encodeToString(ops.toByteArray(), Base64.NO_WRAP);
            Format = "image/png";
        }
    }

    /** 批注图片的字节，未签时为 null */
    protected byte[] getSignatureData() {
        // Decodes with the same NO_WRAP flag used for encoding; stays null until encodeSignature
        // has run with a bitmap.
        return Content == null ? null : Base64.decode(Content, Base64.NO_WRAP);
    }
}
