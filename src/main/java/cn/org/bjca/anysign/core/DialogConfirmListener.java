/*
 * Receives the signing dialog's confirm, cancel and dismiss callbacks for
 * SignatureDialogController and forwards them to the controller's result listener. On confirm it
 * renders the signature bitmap from the controller's inputApi and encodes it in the signature
 * object. It then fills the shared result, delivers it, and drops the bitmap, the point track and
 * the inputApi reference. The controller's fields are read and written directly, so show() must
 * have set inputApi, signatureObj and result first.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.core.domain.BJCAAnySignAnySignBuild;
import cn.org.bjca.anysign.exceptions.BJCAAnySignAnySignLogger;

final class DialogConfirmListener implements BJCAAnySignOnConfirmListener {
    private SignatureDialogController controller;

    DialogConfirmListener(SignatureDialogController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel() {
        // Clearing inputApi turns any later onConfirm into a no-op.
        controller.inputApi = null;
        if (controller.resultListener != null) {
            controller.resultListener.onCancel();
        }
    }

    @Override
    public final void onConfirm() {
        if (controller.inputApi != null) {
            BJCAAnySignSignatureObj signatureObj = controller.signatureObj;
            float scaleValue = controller.configManager.getDpToPixalRatio();
            Bitmap image = null;
            try {
                // Below a density ratio of 2.9, the stored signature is scaled by SIG_SCALE_RATIO
                // and the returned image is a separate 1.0 render. At 2.9 or above, one 1.0 render
                // is stored and the image is a mutable ARGB_8888 copy of it. For example, a ratio
                // of 2.0 takes the first branch and 3.0 takes the second.
                if (scaleValue < 2.9f) {
                    signatureObj.signature = controller.inputApi.scaleSignature(BJCAAnySignAnySignBuild.SIG_SCALE_RATIO);
                    image = controller.inputApi.scaleSignature(1.0f);
                } else {
                    signatureObj.signature = controller.inputApi.scaleSignature(1.0f);
                    image = signatureObj.signature.copy(Bitmap.Config.ARGB_8888, true);
                }
                // encodeSignature runs whether or not a result listener exists.
                signatureObj.encodeSignature();
                if (controller.resultListener != null) {
                    controller.result.resultCode = 0;
                    controller.result.signature = image;
                    // The recorded point track is split into one entry per line, and only when
                    // recording is enabled.
                    if (signatureObj.enableSignatureRecording) {
                        controller.result.pointStack = signatureObj.pointStrackString.split("\n");
                    }
                    controller.resultListener.onSignResult(controller.result);
                }

                // This cleanup runs only on success; after a caught failure the bitmap, the track
                // and inputApi stay set.
                signatureObj.pointStrackString = null;
                signatureObj.signature = null;
                controller.inputApi = null;
            } catch (Throwable e) {
                String message = e.getMessage();
                if (message != null) {
                    BJCAAnySignAnySignLogger.w_full(message);
                }
                if (e instanceof OutOfMemoryError) {
                    if (controller.resultListener != null) {
                        controller.result.resultCode = 31000404;
                        controller.resultListener.onSignResult(controller.result);
                    }
                }
            }
        }
    }

    @Override
    public final void onDismiss() {
        if (controller.resultListener != null) {
            controller.resultListener.onClear();
        }
    }

    @Override
    public final void onCameraConfirm(int index, byte[] image) {

    }
}
