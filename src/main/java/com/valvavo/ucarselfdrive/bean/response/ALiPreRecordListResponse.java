/*
 * Wraps an ALiPreRecordListBean as the data payload of a BaseResponse, with a plain getter and
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

public class ALiPreRecordListResponse extends BaseResponse{
	 public ALiPreRecordListBean data;

	public ALiPreRecordListBean getData() {
		return data;
	}

	public void setData(ALiPreRecordListBean data) {
		this.data = data;
	}

}
