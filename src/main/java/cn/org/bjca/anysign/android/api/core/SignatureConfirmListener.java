/*
 * Handles pad callbacks for an ordinary, non-seal signature. On confirm it first encodes the
 * stroke track into the SignatureObj's Points. It reads pen color and stroke string from the
 * custom pad's display object when pluginSignatureObj is null, and from the plugin's
 * BJCAAnySignSignatureObj otherwise. It then renders the bitmap, converts the sign rule and image
 * size to that bitmap's pixel dimensions, encodes the image and fills the controller's shared
 * SignResult. Indices reported to the listener are the static signIndex minus 200. Camera evidence
 * arrives through a separate callback and is written into the same SignResult, so it rides along
 * with the next result delivered.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Log;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;

class SignatureConfirmListener implements BJCAAnySignOnConfirmListener {

    /**
     * The controller whose fields this listener reads and clears; it is the only state kept here.
     */
    final SignatureDialogController owner;

    SignatureConfirmListener(SignatureDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraConfirm(int Cid, byte[] eviPic) {
        // The evidence is written into the SignResult created by showSignatureDialog and is not
        // delivered on its own. It goes out with the next onSignResult, or stays there if the user
        // cancels.
        owner.signResult.eviPic = eviPic;
    }

    @Override
    public void onCancel() {
        owner.singleInputApi = null;
        if (owner.signatureResultListener != null) {
            // The reported index has 200 removed, so signIndex 203 is reported as 3.
            owner.signatureResultListener.onCancel(SignatureDialogController.signIndex - 200, SignatureType.SIGN_TYPE_SIGN);
        }

    }

    @Override
    public void onConfirm() {

        // Without a pad, confirm does nothing and no result is reported.
        if (owner.singleInputApi != null) {

            SignatureObj ref = null;
            ref = owner.signatureObj;
            SignatureObj tmp_signatureObj = owner.signatureObj;

            // Both locals read the same field, so this check and the next one see the same value;
            // only the second one returns.
            if (tmp_signatureObj == null) {
                Log.e("tmp_signatureObj", "tmp_signatureObj为null");
            }
            if (ref == null) {
                Log.e("ref", "ref为null");
                return;
            }
            
            BJCAAnySignConfigManager configManager = BJCAAnySignConfigManager.getInstance(owner.context);
            // A null pluginSignatureObj means the pad came from customSignature. In that case
            // stroke data is read through a cast to BJCAAnySignAbsSingleInputApi, which the custom
            // pad must extend.
            if (owner.pluginSignatureObj == null) {//定制签
                //尚未保存笔迹信息
                if (tmp_signatureObj.Points == null) {
                    // The first confirm creates Points, and a repeat confirm updates the existing
                    // Points in place. The stroke count is the number of newline-separated lines,
                    // so "a\nb\nc" gives 3. The area is screen width by screen height minus the
                    // fitted size of 100.
                    tmp_signatureObj.Points = GenUtil.getEncodedTrackInfo(owner.signatureObj.Signer,
                            ((BJCAAnySignAbsSingleInputApi) owner.singleInputApi).getmToShow_sign().penColor,
                            ((BJCAAnySignAbsSingleInputApi) owner.singleInputApi).getmToShow_sign().pointStrackString,
                            ((BJCAAnySignAbsSingleInputApi) owner.singleInputApi).getmToShow_sign().pointStrackString.toString().split("\n").length,
                            configManager.getScreenWidthPixals(),
                            configManager.getScreenHeightPixals() - configManager.getFitPxSize(100));
                } else {
                    GenUtil.setEncodedTrackInfo(owner.signatureObj.Signer, tmp_signatureObj.Points,
                            ((BJCAAnySignAbsSingleInputApi) owner.singleInputApi).getmToShow_sign().penColor,
                            ((BJCAAnySignAbsSingleInputApi) owner.singleInputApi).getmToShow_sign().pointStrackString,
                            ((BJCAAnySignAbsSingleInputApi) owner.singleInputApi).getmToShow_sign().pointStrackString.toString().split("\n").length,
                            configManager.getScreenWidthPixals(),
                            configManager.getScreenHeightPixals() - configManager.getFitPxSize(100));
                }
            } else {//非定制签
                //尚未保存笔迹信息
                if (tmp_signatureObj.Points == null) {
                    tmp_signatureObj.Points = GenUtil.getEncodedTrackInfo(owner.signatureObj.Signer,
                            owner.pluginSignatureObj.penColor,
                            owner.pluginSignatureObj.pointStrackString,
                            owner.pluginSignatureObj.pointStrackString.toString().split("\n").length,
                            configManager.getScreenWidthPixals(),
                            configManager.getScreenHeightPixals() - configManager.getFitPxSize(100));
                } else {
                    GenUtil.setEncodedTrackInfo(owner.signatureObj.Signer, tmp_signatureObj.Points,
                            owner.pluginSignatureObj.penColor,
                            owner.pluginSignatureObj.pointStrackString,
                            owner.pluginSignatureObj.pointStrackString.toString().split("\n").length,
                            configManager.getScreenWidthPixals(),
                            configManager.getScreenHeightPixals() - configManager.getFitPxSize(100));
                }
            }

            // Same threshold as the seal path: below 2.9 the stored image is scaled by
            // SIG_SCALE_RATIO and bmp is a scale-1 render; otherwise bmp is a mutable copy of the
            // scale-1 stored image.
            float pr = owner.configManager.getDpToPixalRatio();
            try {
                Bitmap bmp;
                if (pr < 2.9F) {
                    tmp_signatureObj.signature = owner.singleInputApi.scaleSignature(
                            AnySignBuild.SIG_SCALE_RATIO
                    );
                    bmp = owner.singleInputApi.scaleSignature(1);
                } else {
                    tmp_signatureObj.signature = owner.singleInputApi.scaleSignature(1);
                    bmp = tmp_signatureObj.signature.copy(Bitmap.Config.ARGB_8888, true);
                }
                // The rule and size are converted against bmp's dimensions, not the possibly
                // smaller stored signature. They must run before encodeSignatureImage.
                ref.SignRule.convertRuleUnits(owner.configManager, bmp.getWidth(), bmp.getHeight());
                ref.ImageSize.convertSize(owner.configManager, bmp.getWidth(), bmp.getHeight());
                ref.encodeSignatureImage();

                if (owner.signatureResultListener != null) {
                    // signResult is reused rather than recreated, so camera evidence set earlier,
                    // and a pointStack from an earlier confirm, stay in it.
                    owner.signResult.signIndex = SignatureDialogController.signIndex - 200;
                    owner.signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    owner.signResult.resultCode = 0;
                    owner.signResult.signature = bmp;
                    if (owner.pluginSignatureObj == null) {//定制签名
                        // pointStack is attached only when recording is enabled and every link
                        // down to Script.Data is non-null. Otherwise it keeps whatever it held
                        // before.
                        if (((BJCAAnySignAbsSingleInputApi) owner.singleInputApi).getmToShow_sign().enableSignatureRecording &&
                                ref.Points != null &&
                                ref.Points.CertOID != null &&
                                ref.Points.CertOID.BioFeature != null &&
                                ref.Points.CertOID.BioFeature.Script != null &&
                                ref.Points.CertOID.BioFeature.Script.Data != null) {
                            owner.signResult.pointStack = ((BJCAAnySignAbsSingleInputApi) owner.singleInputApi).getmToShow_sign().pointStrackString;
                        }
                        owner.signatureResultListener.onSignResult(owner.signResult);
                    } else {//非定制签名
                        if (owner.pluginSignatureObj.enableSignatureRecording &&
                                ref.Points != null &&
                                ref.Points.CertOID != null &&
                                ref.Points.CertOID.BioFeature != null &&
                                ref.Points.CertOID.BioFeature.Script != null &&
                                ref.Points.CertOID.BioFeature.Script.Data != null) {
                            owner.signResult.pointStack = owner.pluginSignatureObj.pointStrackString;
                        }
                        owner.signatureResultListener.onSignResult(owner.signResult);
                    }

                }
                // Clearing happens after delivery. The pointStack passed on came from the pad's
                // own object, not from ref, so it is unaffected.
                ref.pointStrackString = null;

                ref.signature = null;
                owner.singleInputApi = null;

            } catch (Throwable e) {
                String msg = e.getMessage();
                if (msg != null) {
                    AnySignLogger.w_full(msg);
                }

                // Only OutOfMemoryError reports a failure. Other throwables are logged and leave
                // the pad set, so confirm can run again.
                if (e instanceof OutOfMemoryError) {
                    if (owner.signatureResultListener != null) {
                        owner.signResult.signIndex = SignatureDialogController.signIndex - 200;
                        owner.signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                        owner.signResult.resultCode = 31000404;
                        owner.signatureResultListener.onSignResult(owner.signResult);
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        if (owner.signatureResultListener != null) {
            // Dismiss uses the same minus-200 index as cancel and results.
            owner.signatureResultListener.onDismiss(SignatureDialogController.signIndex - 200, SignatureType.SIGN_TYPE_SIGN);
        }
    }
}
