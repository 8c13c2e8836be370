/*
 * Handles the result of the pad dialog that SignSession.startComment opens for one comment. On
 * confirm it reads the drawn bitmap into the session's currentComment and encodes it. It then
 * files a digest of the comment's signature data as evidence on currentSign and reports a
 * SealSignResult to the session's resultListener. Confirm and cancel both clear signPadDialog and
 * signInProgress so the session can open another pad; dismiss only forwards the event.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

class RemarkConfirmListener implements OnConfirmListener {

	final int commentIndex;
	final SignSession owner;
	final int signIndex;

	RemarkConfirmListener(SignSession owner, int commentIndex, int signIndex) {
		this.owner = owner;
		this.commentIndex = commentIndex;
		this.signIndex = signIndex;
	}

	@Override
	public void onConfirm() {
		// Both the dialog and the current comment must still be set, so once a confirm has cleared
		// signPadDialog, a repeated confirm does nothing.
		SealCommentObj commentObj = owner.currentComment;
		if (owner.signPadDialog != null && commentObj != null) {
			try {
				commentObj.signature = owner.signPadDialog.getSignatureBitmap();
			} catch (final Throwable e) {
				e.printStackTrace();
			}
			Bitmap signature = commentObj.signature;
			Bitmap copy = null;
			// The copy is taken before encodeSignature runs, and the listener receives this copy
			// rather than the bitmap held by the comment.
			copy = signature.copy(Bitmap.Config.ARGB_8888, false);
			commentObj.encodeSignature();
			byte[] plainToHash = commentObj.getSignatureData();
			String digest = DigestEncoder.encode(plainToHash);
			// The evidence index is commentIndex plus 300, so comment 2 is filed as 302 under the
			// name hash/remark.
			owner.currentSign.addSealEvidence(owner.currentSign, commentIndex + 300, digest,
					DataType.IMAGE_PNG, "hash/remark");
			if (owner.resultListener != null) {
				owner.signResult = new SealSignResult();
				owner.signResult.signIndex = signIndex;
				owner.signResult.commentIndex = commentIndex;
				owner.signResult.signType = SignatureType.SIGN_TYPE_COMMENT;
				owner.signResult.signature = copy;
				owner.signResult.resultCode = 0;
				owner.resultListener.onSignResult(owner.signResult);
			}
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
			owner.resultListener.onCancel(commentIndex, SignatureType.SIGN_TYPE_COMMENT);
		}
	}

	@Override
	public void onDismiss() {
		if (owner.resultListener != null) {
			owner.resultListener.onDismiss(commentIndex, SignatureType.SIGN_TYPE_COMMENT);
		}
	}
}
