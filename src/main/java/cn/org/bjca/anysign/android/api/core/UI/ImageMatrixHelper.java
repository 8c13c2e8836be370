/*
 * Tracks scale and translation alongside an Android Matrix so callers can read them back without
 * decomposing the matrix. setBaseTransform saves a base offset and scale, and applyTransform
 * rebuilds the matrix from them, discarding later zooms and translations. The zoom, scale-around
 * and translate calls post onto the matrix while updating the tracked values, and the
 * constructor's matrix is used directly.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Matrix;

/**
 * 图像matrix辅助类 根据手势缩放点中心确定缩放点以及ZOOM系数
 **/
public class ImageMatrixHelper {
	private float scale = 1.0f;

	private float transX = 0.0f;
	private float transY = 0.0f;

	private float savedX = 0.0f;
	private float savedY = 0.0f;

	private float savedScale = 1.0f;
	private Matrix matrix;
    
	public Matrix getMatrix() {
		return matrix;
	}

	public void zoomBy(float factorZoom) {
		scale *= factorZoom;
		matrix.postScale(factorZoom, factorZoom);
	}

	public void setBaseTransform(float dx, float dy, float scale) {
		savedX = dx;
		savedY = dy;
	
		// The base scale is replaced: calling twice with 2 gives 2.
		savedScale = scale;
		applyTransform();
	}

	public boolean translateBy(float x, float y) {
		this.transX = transX + x;
		this.transY = transY + y;
			return matrix.postTranslate(x, y);

	}

	public void applyTransform() {
		final Matrix matrix = this.matrix;
		transX = savedX;
		transY = savedY;
		scale = savedScale;
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate(transX, transY);

	}

	public void zoomAround(float factorZoom, float x, float y) {
		scale *= factorZoom;
		matrix.postScale(factorZoom, factorZoom, (float) x, (float) y);
		pivotX = x;
		pivotY = y;
	}

	public boolean translateTo(float dx, float dy) {
		// Only the difference from the tracked translation is posted; for example, going from
		// transX 10 to dx 30 posts 20.
		boolean r =  matrix.postTranslate(dx - transX, dy - transY);
		this.transX = dx;
		this.transY = dy;
		return r;
	}

	public float getScale() {
		return scale;
	}

	public void setScaleAround(float scale, float x, float y) {
		// Posting the ratio to the current scale makes the tracked absolute scale reach the
		// target; for example, current 2 and target 3 posts 1.5.
		final float control = scale / this.scale;
		// set scale
		matrix.postScale(control, control, x, y);
		this.scale = scale;

		pivotX = x;
		pivotY = y;
	}

	public float getRelativeScale() {
		return scale / savedScale;
	}

	public float getBaseScale() {
		return savedScale;
	}

	public float pivotX;
	public float pivotY;

	public ImageMatrixHelper(Matrix matrix) {
		this.matrix = matrix;
	}

	public float getTransY() {
		return transY;
	}

	public float getTransX() {
		return transX;
	}

	public float getSavedY() {
		return savedY;
	}

	public float getSavedX() {
		return savedX;
	}
}
