/*
 * Holds version-update details as public strings, read through plain getters, except the force
 * flag, which isShouldForceUpdata turns into a boolean.
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class UpdataMessage implements Serializable {

	public String versionCode;
	public String versionName;
	public String updataMessage;
	public String downloadUrl;
	public String apksize;
	public String isForceUpdate;
	public String updtataTime; // 更新时间

	/**
	 * @return versionCode
	 */
	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * @return versionName
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * @return updataMessage
	 */
	public String getUpdataMessage() {
		return updataMessage;
	}

	/**
	 * @return downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @return apksize
	 */
	public String getApksize() {
		return apksize;
	}

	/**
	 * Returns true only when isForceUpdate is exactly "1"; an empty value, "0", "true" or " 1" all
	 * give false.
	 */
	public boolean isShouldForceUpdata() {
		return Utils.isEmpty(isForceUpdate) ? false : "1".equals(isForceUpdate);
	}

}
