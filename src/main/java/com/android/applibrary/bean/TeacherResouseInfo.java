/*
 * Describes where an animated view and its companion button sit inside a RelativeLayout and how
 * the view scales in. The constructor records a type and a resource-id string; setLayoutAlginInfo,
 * setLayoutMargeInfo and the button setters fill alignment flags and margins, and setPivotXInfo
 * and setPivotYInfo fill the scale pivot. getLayoutParams, getButtonLayoutParams and
 * getScaleAnimation then read those fields and build new objects on each call, so the setters must
 * run first, and later changes affect only later calls. Only strings, booleans and numbers are
 * stored, so the built layout and animation objects are never part of the serialized state.
 */
package com.android.applibrary.bean;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import java.io.Serializable;

public class TeacherResouseInfo implements Serializable {

	public String type;
	public String resIdStr;

	/**
	 * Each true flag adds one parent-alignment rule in getLayoutParams; all default to false,
	 * which leaves the view at the parent's top-left corner apart from its margins.
	 */
	public boolean alginLeft;
	public boolean alginTop;
	public boolean alginRight;
	public boolean alginBottom;
	public boolean alginCenter;

	/**
	 * The button's own alignment flags, independent of the view's; getButtonLayoutParams reads
	 * only these and the btnMargin values.
	 */
	public boolean btnAlginLeft = false;
	public boolean btnAalginTop = false;
	public boolean btnAlginRight = false;
	public boolean btnAlginBottom = false;
	public boolean btnAlginCenter = false;

	public int margeTop;
	public int margeLeft;
	public int margeRight;
	public int margeBottom;
	public int btnMarginLeft;
	public int btnMarginTop;
	public int btnMarginRight;
	public int btnMarginBottom;
	/**
	 * The pivot types default to 0, which is Animation.ABSOLUTE, so with the default values of 0
	 * the scale grows out of the view's top-left point.
	 */
	public int pivotXType;
	public int pivotYType;
	public float pivotXValue;
	public float pivotYValue;
	public String resButtonBtnIdStr;
	public boolean hasText = true;

	public TeacherResouseInfo(String type, String resIdStr) {
		super();
		this.type = type;
		this.resIdStr = resIdStr;
	}

	/**
	 * 设置动画展示位置
	 *
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 * @param c
	 */
	public void setLayoutAlginInfo(boolean l, boolean t, boolean r, boolean b, boolean c) {
		// Overwrites all five view flags at once, so any flag not wanted must be passed as false.
		this.alginLeft = l;
		this.alginTop = t;
		this.alginRight = r;
		this.alginBottom = b;
		this.alginCenter = c;
	}

	/**
	 * 设置间距
	 *
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setLayoutMargeInfo(int left, int top, int right, int bottom) {
		this.margeLeft = left;
		this.margeTop = top;
		this.margeRight = right;
		this.margeBottom = bottom;
	}

	/**
	 * 设置动画缩放起始点X
	 *
	 * @param type
	 * @param x
	 */
	public void setPivotXInfo(int type, float x) {
		// type goes unchanged to ScaleAnimation as pivotXType, so it takes Animation.ABSOLUTE,
		// RELATIVE_TO_SELF or RELATIVE_TO_PARENT; x is in pixels for ABSOLUTE and a fraction
		// otherwise, e.g. RELATIVE_TO_SELF with 0.5f is the view's horizontal middle.
		this.pivotXType = type;
		this.pivotXValue = x;
	}

	/**
	 * 设置动画缩放起始点Y
	 *
	 * @param type
	 * @param y
	 */
	public void setPivotYInfo(int type, float y) {
		// Works like the X form for the vertical pivot; RELATIVE_TO_SELF with 1.0f puts the pivot
		// on the view's bottom edge.
		this.pivotYType = type;
		this.pivotYValue = y;
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return resIdStr
	 */
	public String getResIdStr() {
		return resIdStr;
	}

	/**
	 * @return margeTop
	 */
	public int getMargeTop() {
		return margeTop;
	}

	/**
	 * @return margeBottom
	 */
	public int getMargeBottom() {
		return margeBottom;
	}

	/**
	 * @return margeLeft
	 */
	public int getMargeLeft() {
		return margeLeft;
	}

	/**
	 * @return margeRight
	 */
	public int getMargeRight() {
		return margeRight;
	}

	/**
	 * 获得动画View属性
	 *
	 * @return
	 */
	public RelativeLayout.LayoutParams getLayoutParams() {
		// Builds wrap-content params and adds one rule per true flag; e.g. flags (false, false,
		// true, true, false) with margins (0, 0, 20, 40) put the view in the parent's bottom-right
		// corner, 20 px from the right edge and 40 px from the bottom.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (alginLeft) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		if (alginTop) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		if (alginRight) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		if (alginBottom) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		if (alginCenter) {
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		lp.setMargins(margeLeft, margeTop, margeRight, margeBottom);
		return lp;
	}

	/**
	 * 获得按钮的View属性
	 *
	 * @return
	 */
	public RelativeLayout.LayoutParams getButtonLayoutParams() {
		// Uses only the btn fields, so the button can be placed apart from the view, e.g.
		// bottom-aligned while the view is centred; with no flag set it sits at the parent's
		// top-left, offset by its margins.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Like getLayoutParams, this adds CENTER_IN_PARENT when btnAlginCenter is set.
		lp.setMargins(btnMarginLeft, btnMarginTop, btnMarginRight, btnMarginBottom);
		if (btnAlginLeft) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		if (btnAalginTop) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		if (btnAlginRight) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		if (btnAlginBottom) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		if (btnAlginCenter) {
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		return lp;
	}

	/**
	 * @return resButtonBtnIdStr
	 */
	public String getResButtonBtnIdStr() {
		return resButtonBtnIdStr;
	}

	/**
	 * @param resButtonBtnIdStr 要设置的 resButtonBtnIdStr
	 */
	public void setResButtonBtnIdStr(String resButtonBtnIdStr) {
		this.resButtonBtnIdStr = resButtonBtnIdStr;
	}

	/**
	 * @return btnAlginLeft
	 */
	public boolean isBtnAlginLeft() {
		return btnAlginLeft;
	}

	/**
	 * @param btnAlginLeft 要设置的 btnAlginLeft
	 */
	public void setBtnAlginLeft(boolean btnAlginLeft) {
		this.btnAlginLeft = btnAlginLeft;
	}

	/**
	 * @return btnAalginTop
	 */
	public boolean isBtnAalginTop() {
		return btnAalginTop;
	}

	/**
	 * @param btnAalginTop 要设置的 btnAalginTop
	 */
	public void setBtnAalginTop(boolean btnAalginTop) {
		this.btnAalginTop = btnAalginTop;
	}

	/**
	 * @return btnAlginRight
	 */
	public boolean isBtnAlginRight() {
		return btnAlginRight;
	}

	/**
	 * @param btnAlginRight 要设置的 btnAlginRight
	 */
	public void setBtnAlginRight(boolean btnAlginRight) {
		this.btnAlginRight = btnAlginRight;
	}

	/**
	 * @return btnAlginBottom
	 */
	public boolean isBtnAlginBottom() {
		return btnAlginBottom;
	}

	/**
	 * @param btnAlginBottom 要设置的 btnAlginBottom
	 */
	public void setBtnAlginBottom(boolean btnAlginBottom) {
		this.btnAlginBottom = btnAlginBottom;
	}

	/**
	 * @return btnAlginCenter
	 */
	public boolean isBtnAlginCenter() {
		return btnAlginCenter;
	}

	/**
	 * @param btnAlginCenter 要设置的 btnAlginCenter
	 */
	public void setBtnAlginCenter(boolean btnAlginCenter) {
		this.btnAlginCenter = btnAlginCenter;
	}

	/**
	 * @return btnMarginLeft
	 */
	public int getBtnMarginLeft() {
		return btnMarginLeft;
	}

	/**
	 * @param btnMarginLeft 要设置的 btnMarginLeft
	 */
	public void setBtnMarginLeft(int btnMarginLeft) {
		this.btnMarginLeft = btnMarginLeft;
	}

	/**
	 * @return btnMarginTop
	 */
	public int getBtnMarginTop() {
		return btnMarginTop;
	}

	/**
	 * @param btnMarginTop 要设置的 btnMarginTop
	 */
	public void setBtnMarginTop(int btnMarginTop) {
		this.btnMarginTop = btnMarginTop;
	}

	/**
	 * @return btnMarginRight
	 */
	public int getBtnMarginRight() {
		return btnMarginRight;
	}

	/**
	 * @param btnMarginRight 要设置的 btnMarginRight
	 */
	public void setBtnMarginRight(int btnMarginRight) {
		this.btnMarginRight = btnMarginRight;
	}

	/**
	 * @return btnMarginBottom
	 */
	public int getBtnMarginBottom() {
		return btnMarginBottom;
	}

	/**
	 * @param btnMarginBottom 要设置的 btnMarginBottom
	 */
	public void setBtnMarginBottom(int btnMarginBottom) {
		this.btnMarginBottom = btnMarginBottom;
	}

	/**
	 * @return hasText
	 */
	public boolean isHasText() {
		return hasText;
	}

	/**
	 * @param hasText 要设置的 hasText
	 */
	public void setHasText(boolean hasText) {
		this.hasText = hasText;
	}

	/**
	 * 获得动画
	 *
	 * @return
	 */
	public Animation getScaleAnimation() {
		// Scales both axes from 0 to full size over 300 ms around the stored pivot; no fill or
		// repeat is set here, so the caller decides those.
		Animation animation = new ScaleAnimation(0, 1, 0, 1, pivotXType, pivotXValue, pivotYType, pivotYValue);
		animation.setDuration(300);
		return animation;
	}

}
