/*
 * Adds an UpImageBean payload, data, to BaseResponse; getData returns it as is.
 */
package com.android.applibrary.bean;

public class UpImageResponse extends BaseResponse {

	public UpImageBean data;

	public UpImageBean getData() {
		return data;
	}

}
