/*
 * Builds a WebView that applies the same settings in every constructor. It enables JavaScript,
 * file access, DOM storage, wide viewport and overview mode, and turns off caching. It registers
 * itself as its own long-click listener. A long press on an image passes the image's URL to
 * LongClickCallBack.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.applibrary.utils.LogUtils;

public class CustomWebView extends WebView implements View.OnLongClickListener {

	private LongClickCallBack mCallBack;

	private Context context;

	public CustomWebView(Context context) {
		super(context);
		this.context = context;
		initSettings();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		// The WebView constructor taking defStyleRes exists from API 21.
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initSettings();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initSettings();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSettings();
	}

	private void initSettings() {
		WebSettings mSettings = getSettings();
		mSettings.setAllowFileAccess(true);
		mSettings.setJavaScriptEnabled(true);
		mSettings.setUseWideViewPort(true);
		mSettings.setLoadWithOverviewMode(true);
		mSettings.setBlockNetworkImage(false);
		mSettings.setDomStorageEnabled(true);
		mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed-content mode is set only on API 21 and above, the level where
			// setMixedContentMode was added.
			mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		setOnLongClickListener(this);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		LogUtils.i("web_view", "web_view url = " + url);
	}

	@Override
	public boolean onLongClick(View v) {
		HitTestResult htr = getHitTestResult();
		// Only image hits are reported. For IMAGE_TYPE, getExtra holds the image's URL.
		if (htr.getType() == HitTestResult.IMAGE_TYPE) {
			if (mCallBack != null) {
				mCallBack.onLongClickCallBack(htr.getExtra());
			}
		}
		// Returning false leaves the long press unconsumed, so the default handling still runs
		// after the callback.
		return false;
	}

	public void setLongClickCallBack(LongClickCallBack cb) {
		mCallBack = cb;
	}

	public interface LongClickCallBack {
		void onLongClickCallBack(String ImageUrl);
	}
}
