/*
 * Drives one comment-writing screen: the caller creates it with the shared memcache, sets the Cid
 * with setIndex, attaches the Activity, then calls init, which picks the matching CommentObj and
 * builds a SignView whose confirm callbacks come back to the inner listener. On confirm the
 * listener encodes track points, records the image size, stores and encodes the bitmap on the
 * comment, and informs the memcache's result listener; cancel and dismiss only notify. release
 * drops the view and Activity references.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * CommentActivity 的逻辑：按 Cid 找到批注配置，建立书写界面，确认后把批注图片与笔迹存回批注对象并回调结果
 */
class CommentPresenter {

    /**
     * Comment Cids start from this offset, and results report Cid minus it, so Cid 301 is reported
     * as index 1.
     */
    private static final int COMMENT_CID_BASE = 300;

    private final AnySignMemcache memcache;
    private int index;
    private Activity activity;
    private CommentObj comment;
    private SignView view;

    private CommentPresenter(AnySignMemcache memcache) {
        this.memcache = memcache;
    }

    static CommentPresenter newInstance(AnySignMemcache memcache) {
        return new CommentPresenter(memcache);
    }

    void setIndex(int index) {
        this.index = index;
    }

    void attach(Activity activity) {
        this.activity = activity;
    }

    int init() {
        if (memcache == null) {
            return SignatureAPI.ERROR_SIGNATURE_MemCache_NULL;
        }
        // The scan does not stop at a match, so if several comments share the Cid the last one
        // wins.
        for (CommentObj obj : memcache.getCommentObjs()) {
            if (obj.Cid == index) {
                comment = obj;
            }
        }
        if (comment == null) {
            return SignatureAPI.ERROR_WRONG_SIGNINDEX;
        }
        // attach must run before init, because the Activity serves both as the view's context and
        // as the ConfigManager context.
        view = new SignView(activity, comment, ConfigManager.getInstance(activity), new CommentConfirm());
        return SignatureAPI.SUCCESS;
    }

    View getContentView() {
        return view;
    }

    void release() {
        view = null;
        activity = null;
    }

    private final class CommentConfirm implements OnConfirmListener {

        private OnSignatureResultListener resultListener() {
            return memcache.getResultListener();
        }

        @Override
        public void onConfirm() {
            ConfigManager configManager = view.configManager;
            Bitmap image = view.getCommentBitmap();
            // Track points are encoded only for freehand input without an inputView and only when
            // a signer is set; otherwise Points keeps its previous value.
            if (view.inputView == null && comment.Signer != null) {
                comment.Points = GenUtil.getEncodedTrackInfo(comment.Signer, comment.penColor,
                        view.doodleView.getTrackInfo(), view.doodleView.getRawTrackInfo(),
                        configManager.getScreenWidthPixals(), configManager.getScreenHeightPixals());
            }
            // The image size is stored in dp, converted from the bitmap's pixel size through the
            // same ConfigManager.
            comment.ImageSize.setCommentImageWH(configManager,
                    configManager.pixelToDp(image.getWidth()), configManager.pixelToDp(image.getHeight()));
            // The stored copy is a separate immutable bitmap, so the listener receives a different
            // object from the one kept on the comment.
            comment.setSignature(image.copy(Bitmap.Config.ARGB_8888, false));
            comment.encodeSignatureImage();
            // Without a result listener the comment is still updated; only the callback is
            // skipped.
            if (resultListener() != null) {
                SignResult result = new SignResult();
                result.signIndex = comment.Cid - COMMENT_CID_BASE;
                result.signType = SignatureType.SIGN_TYPE_COMMENT;
                result.resultCode = 0;
                result.signature = image;
                resultListener().onSignResult(result);
            }
        }

        @Override
        public void onCancel() {
            if (resultListener() != null) {
                resultListener().onCancel(comment.Cid - COMMENT_CID_BASE, SignatureType.SIGN_TYPE_COMMENT);
            }
        }

        @Override
        public void onDismiss() {
            if (resultListener() != null) {
                resultListener().onDismiss(comment.Cid - COMMENT_CID_BASE, SignatureType.SIGN_TYPE_COMMENT);
            }
        }

        @Override
        public void onCameraConfirm(int index, byte[] image) {
        }
    }
}
