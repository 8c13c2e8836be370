/*
 * Holds a fixed sequence of four guide drawables and hands them out one at a time. It also records
 * in preferences, per class name, whether a guide has already been shown. init must run first, or
 * instance returns null. getImage advances a shared cursor, and isFinished reports when that
 * cursor reaches the end and notifies the listener. isFirstGuide stores the class name it is given
 * and setFirstGuide writes under that name, so the two must be called in that order.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;

import com.android.applibrary.utils.PreferencesUtils;
import com.qingxiang.jmzc.R;

import java.util.ArrayList;

/**
 * 引导信息管理类
 */

public class GuideManager {
	public static final String FIRST_GUIDE_KEY = "first_guide_key";
	private static GuideManager guideManager;
	private Context mContext;
	private ArrayList<Integer> guideImages = new ArrayList<>();
	/**
	 * Shared cursor into guideImages. It only moves forward, since no method here resets it.
	 */
	private int position = 0;
	//判断是否是第一次使用当前引导页
	private String className;
	private boolean shouldDoGuide = true;

	private GuideManager(Context context) {
		this.mContext = context;
		guideImages.add(R.drawable.guide_image_1);
		guideImages.add(R.drawable.guide_image_2);
		guideImages.add(R.drawable.guide_image_3);
		guideImages.add(R.drawable.guide_image_4);
	}

	public static void init(Context context) {
		if (guideManager == null) {
			guideManager = new GuideManager(context);
		}
	}

	public static GuideManager instance() {
		return guideManager;
	}

	public ArrayList<Integer> getGuideImages() {
		return guideImages;
	}

	/**
	 * Returns the current image and then increments the cursor. After four calls the position is
	 * 4, and a fifth call throws IndexOutOfBoundsException.
	 */
	public int getImage() {
		return guideImages.get(position++);
	}

	/**
	 * The listener fires on every call made while the position equals the list size, not just the
	 * first one.
	 */
	public boolean isFinished() {
		if (position == guideImages.size()) {
			if (guideFinishedListener != null) {
				guideFinishedListener.onGuideFinishedListener();
			}
			return true;
		}
		return false;
	}

	public boolean isFirstGuide(String className) {
		this.className = className;
		// Unknown class names default to true, so every class counts as a first guide until false
		// is stored.
		return PreferencesUtils.getBoolean(mContext, className, true);
	}

	public void setFirstGuide(boolean isFirstGuide) {
		PreferencesUtils.putBoolean(mContext, className, isFirstGuide);
	}

	public void setGuideFinishedListener(GuideFinishedListener guideFinishedListener) {
		this.guideFinishedListener = guideFinishedListener;
	}

	public GuideFinishedListener getGuideFinishedListener() {
		return guideFinishedListener;
	}

	private GuideFinishedListener guideFinishedListener;

	public interface GuideFinishedListener {
		void onGuideFinishedListener();
	}

	public boolean isShouldDoGuide() {
		return shouldDoGuide;
	}

	public void setShouldDoGuide(boolean shouldDoGuide) {
		this.shouldDoGuide = shouldDoGuide;
	}
}
