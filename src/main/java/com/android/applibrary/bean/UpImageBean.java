/*
 * Holds a picture's id, address and small-picture address in p1, p3 and p4, plus its raw bytes.
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class UpImageBean implements Serializable {

	// 图片ID
	public String p1;

	// 图片地址
	public String p3;

	public byte[] bytes;

	// 小图地址
	public String p4;

	/**
	 * When Utils.isEmpty reports p1 empty, this getter stores "" back into it, so reading also
	 * writes the field; getPicUrl and getSmallPicUrl do the same for p3 and p4, while getBytes
	 * returns bytes as is.
	 */
	public String getPicId() {
		p1 = Utils.isEmpty(p1) ? "" : p1;
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getPicUrl() {
		p3 = Utils.isEmpty(p3) ? "" : p3;
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getSmallPicUrl() {
		p4 = Utils.isEmpty(p4) ? "" : p4;
		return p4;
	}

	public void setP4(String p4) {
		this.p4 = p4;
	}

}
