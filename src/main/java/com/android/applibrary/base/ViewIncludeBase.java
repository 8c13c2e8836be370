/*
 * Wraps an already inflated view with its context and calls the subclass's initView from this
 * constructor, before any subclass field initializers have run.
 */
package com.android.applibrary.base;

import android.content.Context;
import android.view.View;

public abstract class ViewIncludeBase {

	public Context mContext;
	public View mView;

	public ViewIncludeBase(Context context, View view) {
		mContext = context;
		mView = view;
		initView();
	}
	/**
	 * 找view
	 */
	public abstract void initView();
}
