/*
 * Holds the settings of one share action: an icon, title and description, a link, several ids, the
 * target platform as a SHARE_MEDIA value, two type strings and extra parameters. Every field is
 * private and read or written only through its own getter and setter, with no checks or
 * conversion, so any field never set stays null, or false for needTakeParams. Nothing here ties
 * fields together, so callers must fill whatever combination the sharing code expects.
 */
package com.android.applibrary.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

/**
 * Being Serializable, a whole instance can be put into an Intent extra or a Bundle; its fields are
 * strings, one boolean and the SHARE_MEDIA enum, which Java serializes by constant name.
 */
public class ShareConfig implements Serializable {
	private String icon;
	private String title;
	private String descStr;
	private String operatorId;
	private String sharerUrl;
	private String sharerId;
	private SHARE_MEDIA share_media;
	private String id;
	private String shareType;
	private String type;
	/**
	 * shareParams and parmsString are separate fields, so setting one never changes the other.
	 */
	private String shareParams;
	private String parmsString;
	private boolean needTakeParams =false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescStr() {
		return descStr;
	}

	public void setDescStr(String descStr) {
		this.descStr = descStr;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getSharerUrl() {
		return sharerUrl;
	}

	public void setSharerUrl(String sharerUrl) {
		this.sharerUrl = sharerUrl;
	}

	public String getSharerId() {
		return sharerId;
	}

	public void setSharerId(String sharerId) {
		this.sharerId = sharerId;
	}

	public SHARE_MEDIA getShare_media() {
		return share_media;
	}

	public void setShare_media(SHARE_MEDIA share_media) {
		this.share_media = share_media;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getShareParams() {
		return shareParams;
	}

	public void setShareParams(String shareParams) {
		this.shareParams = shareParams;
	}

	/**
	 * @return needTakeParams
	 */
	public boolean isNeedTakeParams() {
		return needTakeParams;
	}

	/**
	 * @param needTakeParams 要设置的 needTakeParams
	 */
	public void setNeedTakeParams(boolean needTakeParams) {
		this.needTakeParams = needTakeParams;
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type 要设置的 type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return parmsString
	 */
	public String getParmsString() {
		return parmsString;
	}

	/**
	 * @param parmsString 要设置的 parmsString
	 */
	public void setParmsString(String parmsString) {
		this.parmsString = parmsString;
	}

}
