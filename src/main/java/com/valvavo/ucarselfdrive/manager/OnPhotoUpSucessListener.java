/*
 * Single callback passing an int photo type, two URL strings and an id.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 照片上传的监听器
 */

public interface OnPhotoUpSucessListener {
	void onPhotoUpSucess(int photoType, String url, String smallUrl, String POIID);
}
