/*
 * Does the same job as the comment listener, but for a sign of type SIGN_TYPE_SIGN_COMMENT, whose
 * pad SignSession.startSign opens. On confirm it stores the pad bitmap on currentSign and encodes
 * it, hashes the sign's content bytes into evidence, and reports a result through the session. It
 * then removes the bitmap from the sign and frees the session for the next pad.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

class SignCommentConfirmListener implements OnConfirmListener {

	final int signIndex;
	final SignSession owner;

	SignCommentConfirmListener(SignSession owner, int signIndex) {
		this.owner = owner;
		this.signIndex = signIndex;
	}

	@Override
	public void onConfirm() {
		SealSignObj signObj = owner.currentSign;
		// Nothing happens unless a dialog is open and startSign has chosen a sign.
		if (owner.signPadDialog != null && signObj != null) {
			try {
				signObj.signature = owner.signPadDialog.getSignatureBitmap();
			} catch (final Throwable e) {
				e.printStackTrace();
			}
			Bitmap signature = signObj.signature;
			Bitmap copy = null;
			// The listener gets this separate copy, so clearing signObj.signature further down
			// does not affect what it received.
			copy = signature.copy(Bitmap.Config.ARGB_8888, false);
			signObj.encodeSignature();
			// The digest is taken over getContentBytes, the sign's content after encodeSignature,
			// not over the raw bitmap.
			byte[] plainToHash = signObj.getContentBytes();
			String digest = DigestEncoder.encode(plainToHash);
			// The evidence index is signIndex plus 200, so sign 1 is filed as 201 under the name
			// hash/script.
			signObj.addSealEvidence(signObj, signIndex + 200, digest,
					DataType.IMAGE_PNG, "hash/script");
			if (owner.resultListener != null) {
				owner.signResult = new SealSignResult();
				owner.signResult.signIndex = signIndex;
				owner.signResult.signType = SignatureType.SIGN_TYPE_SIGN_COMMENT;
				owner.signResult.resultCode = 0;
				owner.signResult.signature = copy;
				owner.resultListener.onSignResult(owner.signResult);
			}
			signObj.signature = null;
			owner.signPadDialog = null;
			owner.signInProgress = false;
		}
	}

	@Override
	public void onCameraConfirm(int which, byte[] succList) {}

	@Override
	public void onCancel() {
		owner.signPadDialog = null;
		owner.signInProgress = false;
		if (owner.resultListener != null) {
			owner.resultListener.onCancel(signIndex,
					SignatureType.SIGN_TYPE_SIGN_COMMENT);
		}
	}

	@Override
	public void onDismiss() {
		if (owner.resultListener != null) {
			owner.resultListener.onDismiss(signIndex,
					SignatureType.SIGN_TYPE_SIGN_COMMENT);
		}
	}
}
