/*
 * Drives a seal signature from the moment the handwriting pad reports back to the moment a result
 * reaches the controller's seal result listener. On confirm it renders the drawn signature from
 * the controller's current input API and encodes it into the controller's SealSignObj. It then
 * digests that object's content bytes, attaches them as seal evidence and delivers a new
 * SealSignResult. Every callback reports the shared static signIndex unchanged, so the index must
 * be set before the pad opens. Cancel and a completed confirm both clear the controller's input
 * API, which turns any later confirm into a no-op.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;

class SealSignConfirmListener implements BJCAAnySignOnConfirmListener {
    /**
     * The controller whose package-private fields this listener reads and clears; it is the only
     * state the listener holds.
     */
    final SignatureDialogController owner;


    SealSignConfirmListener(SignatureDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraConfirm(int Cid, byte[] eviPic) {
        //do nothing
    }

    @Override
    public void onCancel() {
        // Clearing the pad before notifying means a late onConfirm on this listener finds no pad
        // and does nothing.
        owner.singleInputApi = null;
        if (owner.sealSignResultListener != null) {
            owner.sealSignResultListener.onCancel(SignatureDialogController.signIndex, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onConfirm() {
        SealSignObj sObj = owner.sealSignObj;
        // Both the pad and the seal object must be present; if either is null, confirm returns
        // silently and no result or error reaches the listener.
        if (owner.singleInputApi != null && sObj != null) {
            BJCAAnySignConfigManager.getInstance(owner.context);
            float pr = owner.configManager.getDpToPixalRatio();
            try {
                Bitmap bmp;
                // Example: a ratio of 2.0 stores a signature scaled by SIG_SCALE_RATIO and returns
                // a separate scale-1 render, while a ratio of 3.0 stores the scale-1 render and
                // returns a mutable ARGB_8888 copy of it.
                if (pr < 2.9F) {
                    sObj.signature = owner.singleInputApi.scaleSignature(
                            AnySignBuild.SIG_SCALE_RATIO
                    );
                    bmp = owner.singleInputApi.scaleSignature(1);
                } else {
                    sObj.signature = owner.singleInputApi.scaleSignature(1);
                    bmp = sObj.signature.copy(Bitmap.Config.ARGB_8888, true);
                }
                // This runs after sObj.signature is assigned above and before the content bytes
                // are digested.
                sObj.encodeSignature();
                String number = DigestEncoder.encodeDigest(sObj.getContentBytes());
                // The evidence id is offset by 200, so signIndex 5 is filed as evidence 205, with
                // type PNG image and the label "hash/script".
                sObj.addSealEvidence(
                        sObj,
                        SignatureDialogController.signIndex + 200,
                        number,
                        DataType.IMAGE_PNG,
                        "hash/script"
                );

                if (owner.sealSignResultListener != null) {
                    // A fresh result object is built on each confirm. The bitmap handed over is
                    // bmp, not the stored sObj.signature.
                    owner.sealSignResult = new SealSignResult();
                    owner.sealSignResult.signIndex = SignatureDialogController.signIndex;
                    owner.sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    owner.sealSignResult.resultCode = 0;
                    owner.sealSignResult.signature = bmp;
                    owner.sealSignResultListener.onSignResult(owner.sealSignResult);
                }
                // The stored bitmap reference is dropped only after the listener has run.
                sObj.signature = null;

                owner.singleInputApi = null;

            } catch (Throwable e) {
                String msg = e.getMessage();
                if (msg != null) {
                    AnySignLogger.w_full(msg);
                }
                // Only OutOfMemoryError produces a failure result. Any other throwable is logged
                // when it has a message, and no callback fires; the pad also stays set, so confirm
                // can be retried.
                if (e instanceof OutOfMemoryError) {   //图片过大会进入到这里
                    if (owner.sealSignResultListener != null) {
                        owner.sealSignResult = new SealSignResult();
                        owner.sealSignResult.signIndex = SignatureDialogController.signIndex;
                        owner.sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                        owner.sealSignResult.resultCode = 31010404;
                        owner.sealSignResultListener.onSignResult(owner.sealSignResult);
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Like cancel and results, dismiss reports the raw signIndex with no offset.
        if (owner.sealSignResultListener != null) {
            owner.sealSignResultListener.onDismiss(SignatureDialogController.signIndex, SignatureType.SIGN_TYPE_SIGN);
        }
    }
}
