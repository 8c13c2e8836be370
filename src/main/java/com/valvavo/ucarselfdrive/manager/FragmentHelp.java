/*
 * Eagerly created singleton that checks whether a fragment with a given tag is present in a stored
 * activity. The tag constants are public and non-final. setActivity must be called before
 * isHasFragemnt, and getInstance and getOurInstance return the same object.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.base.BaseActivity;

/**
 * 维护Fragment的类
 */

public class FragmentHelp {
	private static FragmentHelp ourInstance = new FragmentHelp();
	private boolean hasFragemnt = false;
	public static String CAR_FRAGMENT_TAG = "car_fragment_tag";
	public static String UPLOAD_CERT_IMAGE_TAG = "upload_cert_image_tag";
	public static String CERT_AUTH_DEPOSIT_TAG = "cert_auth_deposit_tag";
	public static String CERT_AUTH_SUCESS_TAG = "cert_auth_sucess_tag";
	private BaseActivity activity;

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public static FragmentHelp getInstance() {
		return ourInstance;
	}

	private FragmentHelp() {
	}

	public static FragmentHelp getOurInstance() {
		return ourInstance;
	}

	/**
	 * Throws NullPointerException if setActivity has not been called yet.
	 */
	public boolean isHasFragemnt(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
	}
}
