/*
 * Checks a server for a newer app build and starts a download service for it. The version check
 * posts through NetworkManager and compares the returned code with the installed code from
 * SystemUtils. It hands the response to the listener only when the server's code is higher and
 * otherwise passes null. The static context set by instance is used by both checkVersion and
 * updataPackage. hasNoticeOnce is an in-memory flag that callers can read and set.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.applibrary.bean.ApkUpdataResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.download.DownloadService;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.SystemUtils;

public class ApkUpdataManager {

	private static ApkUpdataManager instance;

	private ApkUpdataManager(){

	}

	private static Context mContext;





	/**
	 * Every call overwrites the shared static context, even after the instance exists, so later
	 * checks and downloads use the most recent context.
	 */
	public static synchronized ApkUpdataManager instance(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new ApkUpdataManager();
		}
		return instance;
	}

	public interface OnApkUpdataListener {
		void apkUpdata(ApkUpdataResponse apkUpdataResponse);
	}


	public void checkVersion(BaseRequestParams baseRequestParams, String url, final OnApkUpdataListener onApkUpdataListener) {
		final int appVerCode=SystemUtils.getVerCode(mContext);
		NetworkManager.instance().doPost(baseRequestParams, url, ApkUpdataResponse.class, new ResultCallBack<ApkUpdataResponse>() {
			@Override
			public void onDataReturn(ApkUpdataResponse apkUpdataResponse) {
				// If the response is not successful, the listener is never called.
				if (NetworkManager.instance().isSucess(apkUpdataResponse)){
						if (apkUpdataResponse.getData()!=null&& !TextUtils.isEmpty(apkUpdataResponse.getData().getVersionCode())){
							String versionCode=apkUpdataResponse.getData().getVersionCode();
							try {
								int lastVersionCode=Integer.parseInt(versionCode);
								//有更新
								if (lastVersionCode>appVerCode){
									if (onApkUpdataListener!=null){
										onApkUpdataListener.apkUpdata(apkUpdataResponse);
									}else {
										onApkUpdataListener.apkUpdata(null);
									}
								}else {
									onApkUpdataListener.apkUpdata(null);
								}
							}catch (Exception e){
								onApkUpdataListener.apkUpdata(null);
								e.printStackTrace();
							}


						}else {
							onApkUpdataListener.apkUpdata(null);
						}
				}
			}
		});
	}

	/**
	 * Starts DownloadService from the current static context, passing the url and Package extras.
	 */
	public void updataPackage(String url, String zize, String mPackage){
		Intent mIntent = new Intent(mContext, DownloadService.class);
		mIntent.putExtra("url", url);
		mIntent.putExtra("Package", mPackage);
		mContext.startService(mIntent);
	}

	private boolean hasNoticeOnce=false;

	public boolean isHasNoticeOnce() {
		return hasNoticeOnce;
	}

	public void setHasNoticeOnce(boolean hasNoticeOnce) {
		this.hasNoticeOnce = hasNoticeOnce;
	}
}
