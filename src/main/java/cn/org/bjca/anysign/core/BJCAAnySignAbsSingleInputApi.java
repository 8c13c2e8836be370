/*
 * Turns one signature object's pen and size settings into a drawing view, and wraps that view with
 * what a single-signature screen needs: reading and scaling the bitmap, clearing, and confirm,
 * cancel or dismiss. The constructor copies the settings into a dialog attribute and hands it to
 * setDialogAttribute. That method converts the dip sizes to pixels and builds the SignatureInput,
 * so the view exists before any other method runs. The static currentActivity is shared by every
 * instance: the signing activity registers itself through setmActivity, and confirm and cancel
 * finish it and reset it to null, so it must be registered again before another confirm or cancel.
 * Listener callbacks fire before the drawing is cleared.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.UI.Interface.DipAwareView;
import cn.org.bjca.anysign.core.UI.SignatureInput;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignDialogAttribute;

public abstract class BJCAAnySignAbsSingleInputApi implements BJCAAnySignISingleInputApi, DipAwareView{


	private static Activity currentActivity;

	private SignatureInput doodleView = null;
	/**
	 * Pixel size of the box that scaleSignature fits the bitmap into, derived from single_width
	 * and single_height.
	 */
	private float signWidth, signHeight;
	private Activity activity;
	private BJCAAnySignSignDialogAttribute dialogAttribute;
	private BJCAAnySignConfigManager configManager;

	private BJCAAnySignSignatureObj signatureObj;
	private BJCAAnySignOnConfirmListener confirmListener;

	/**
	 * param must be a BJCAAnySignSignatureObj or the cast throws ClassCastException; the assert
	 * checks for null only when assertions are enabled.
	 */
	public BJCAAnySignAbsSingleInputApi(Activity console_mainActivity,Object param) throws Throwable {
		assert param != null;
		activity = console_mainActivity;

		dialogAttribute = new BJCAAnySignSignDialogAttribute();
		this.signatureObj = (BJCAAnySignSignatureObj)param;
		dialogAttribute.antialias = ((BJCAAnySignSignatureObj) param).antialias;
		dialogAttribute.penColor = ((BJCAAnySignSignatureObj) param).penColor;
		dialogAttribute.penSize = ((BJCAAnySignSignatureObj) param).penSize;
		dialogAttribute.single_dialog_height = ((BJCAAnySignSignatureObj) param).single_dialog_height;
		dialogAttribute.single_dialog_width = ((BJCAAnySignSignatureObj) param).single_dialog_width;
		dialogAttribute.single_height = ((BJCAAnySignSignatureObj) param).single_height;
		dialogAttribute.single_width = ((BJCAAnySignSignatureObj) param).single_width;
		dialogAttribute.title = ((BJCAAnySignSignatureObj) param).title;
		dialogAttribute.titleSpanFromOffset = ((BJCAAnySignSignatureObj) param).titleSpanFromOffset;
		dialogAttribute.titleSpanToOffset = ((BJCAAnySignSignatureObj) param).titleSpanToOffset;
		setDialogAttribute(dialogAttribute);
	}

	private void setDialogAttribute(BJCAAnySignSignDialogAttribute dialogAttribute)
			throws Throwable {
		this.dialogAttribute = dialogAttribute;
		configManager = BJCAAnySignConfigManager.getInstance(activity);
		signWidth = configManager.dipToPixel(dialogAttribute.single_width);
		signHeight = configManager.dipToPixel(dialogAttribute.single_height);

		// The view itself is sized to the dialog dimensions, while signWidth and signHeight only
		// bound the scaled output.
		int _dialogWidth = configManager.dipToPixel(dialogAttribute.single_dialog_width);
		int _dialogHeight = configManager.dipToPixel(dialogAttribute.single_dialog_height);

		doodleView = new SignatureInput(activity, configManager, _dialogWidth,
				_dialogHeight, true, 1, dialogAttribute.antialias);
		doodleView.setPenColor(this.dialogAttribute.penColor);
		doodleView.setPenSize(this.dialogAttribute.penSize);
	}

	/**
	 * Rebuilds dialogAttribute and signatureObj as the constructor does, but leaves the view, pen
	 * and pixel sizes as they were; only the new signatureObj takes effect, in confirm.
	 */
	private void copyFromSignatureObj(Object paramObjectSignObj) {
		dialogAttribute = new BJCAAnySignSignDialogAttribute();
		signatureObj = (BJCAAnySignSignatureObj) paramObjectSignObj;
		dialogAttribute.antialias = ((BJCAAnySignSignatureObj) paramObjectSignObj).antialias;
		dialogAttribute.penColor = ((BJCAAnySignSignatureObj) paramObjectSignObj).penColor;
		dialogAttribute.penSize = ((BJCAAnySignSignatureObj) paramObjectSignObj).penSize;
		dialogAttribute.single_dialog_height = ((BJCAAnySignSignatureObj) paramObjectSignObj).single_dialog_height;
		dialogAttribute.single_dialog_width = ((BJCAAnySignSignatureObj) paramObjectSignObj).single_dialog_width;
		dialogAttribute.single_height = ((BJCAAnySignSignatureObj) paramObjectSignObj).single_height;
		dialogAttribute.single_width = ((BJCAAnySignSignatureObj) paramObjectSignObj).single_width;
		dialogAttribute.title = ((BJCAAnySignSignatureObj) paramObjectSignObj).title;
		dialogAttribute.titleSpanFromOffset = ((BJCAAnySignSignatureObj) paramObjectSignObj).titleSpanFromOffset;
		dialogAttribute.titleSpanToOffset = ((BJCAAnySignSignatureObj) paramObjectSignObj).titleSpanToOffset;
	}

	@Override
	public void adjustViewDip() {
		// Applies getFitPxSize to the current pixel values, so each further call adjusts them
		// again instead of starting from the dip sizes.
		signWidth = configManager.getFitPxSize(signWidth);
		signHeight = configManager.getFitPxSize(signHeight);	

	}

	public static Activity getmActivity() {
		return currentActivity;
	}

	public static void setmActivity(Activity mActivity) {
		currentActivity = mActivity;
	}

	@Override
	public Bitmap getOrignalSignature() throws Throwable {
		Bitmap bitmap = null;
		if (doodleView != null) {
			bitmap = doodleView.getSignatureBitmap((Rect) null);
		}
		return bitmap;
	}
	@Override
	public boolean isDrawn() {
		if (doodleView != null) {
			// Reports the view's drawn flag; false when there is no view.
			return doodleView.drawn;
		}
		return false;
	}

	@Override
	public Bitmap scaleSignature(float dipWidth) throws Throwable {
		Bitmap ret = null;
		if (doodleView != null) {
			Bitmap orig = doodleView.getSignatureBitmap((Rect) null);
			ret = orig;
			int w = orig.getWidth();
			int h = orig.getHeight();
			float scaleFactor = 1;

			float sr1 = signWidth / signHeight;
			float sr2 = (float) w / (float) h;

			Matrix matrix = new Matrix();
			// Example: a 300 by 240 px box (ratio 1.25) and a 600 by 800 bitmap (ratio 0.75) give
			// scale 240 / 800 = 0.3, so the result is 180 by 240.
			if (sr1 > sr2) { // 签名区域比图片更宽时按高度缩放
				if (h < signHeight) {
					// 图片已小于签名区域，保持原图
				} else {
					scaleFactor = signHeight / h;
					matrix.postScale(scaleFactor, scaleFactor);
					ret = Bitmap.createBitmap(orig, 0, 0, orig.getWidth(),
							orig.getHeight(), matrix, true);
				}
			} else {
				// Example: a 300 by 240 box and an 800 by 400 bitmap (ratio 2.0) give scale 300 /
				// 800 = 0.375, so the result is 300 by 150; a bitmap narrower than 300 comes back
				// unchanged.
				if (w < signWidth) {

				} else {
					scaleFactor = signWidth / w;
					matrix.postScale(scaleFactor, scaleFactor);
					ret = Bitmap.createBitmap(orig, 0, 0, orig.getWidth(),
							orig.getHeight(), matrix, true);
				}
			}
		}

		return ret;
	}



	@Override
	public Bitmap superSignScaleSignature(float dipPerLineHeight)
			throws Throwable {
		// Returns null in this base class.
		return null;

	}

	@Override
	public void clearDrawing() {
		if(doodleView != null){
			doodleView.clear();
		}
	}

	@Override
	public void setAnimation(int anim) {

	}
	
	@Override
	public void cancel() {
		// The listener is told first, then the drawing is cleared and the hosting activity
		// finished.
		if(confirmListener!=null){
			confirmListener.onCancel();
		}
		clearDrawing();

		currentActivity.finish();
		currentActivity = null;

	}

	
	@Override
	public void confirm() {
		// With nothing drawn, only a centred toast appears and the screen stays open.
		if(!this.doodleView.drawn)
		 {	
			Toast toast = Toast.makeText(activity,"请输入签名信息",Toast.LENGTH_LONG);			
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		 }else{		
		if(signatureObj!=null){
			// The stroke string is stored before onConfirm so the listener can read it from the
			// signature object.
			signatureObj.pointStrackString = this.doodleView.getPointStrackString();
		}	
		if(confirmListener!=null){
			confirmListener.onConfirm();
		}
		clearDrawing();

		currentActivity.finish();
		currentActivity = null;
	}
	}

	@Override
	public View getDoodleView() {
		return doodleView;
	}

	@Override
	public void dismiss() {
		// Unlike cancel and confirm, this neither finishes the activity nor resets
		// currentActivity.
		if(confirmListener!=null){
			confirmListener.onDismiss();
		}	
		clearDrawing();
	}

	@Override
	public void destroy() {
		if(doodleView!=null){
			// Frees the view's resources while keeping the reference.
			doodleView.release();
		}
	}

	@Override
	public void setOnConfirmListener(BJCAAnySignOnConfirmListener listener) {
		this.confirmListener=listener;
	}

	/**
	 * Returns the object from the constructor or setmToShow_sign, which confirm fills with the
	 * stroke string.
	 */
	public BJCAAnySignSignatureObj getmToShow_sign() {
		return signatureObj;
	}

	public void setmToShow_sign(BJCAAnySignSignatureObj mToShow_sign) {
		this.signatureObj = mToShow_sign;
	}
	
}
