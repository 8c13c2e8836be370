/*
 * Fetches side-panel status data for the current user and hands it to one registered listener.
 * getLeftStatus reads the phone and user id from UserDataManager, posts them, and on a successful
 * response passes the response data on. If no listener is set, the result is dropped. The
 * singleton is created lazily and keeps a single listener, which each setter call replaces.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.valvavo.ucarselfdrive.bean.LeftStatus;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.response.LeftStatusResponse;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 消息管理类
 */

public class MessageManager {
	private static MessageManager messageManager;
	private OnUnReadMessageCountListener onUnReadMessageCountListener;

	private MessageManager() {
	}

	public static MessageManager instance() {
		if (messageManager == null) {
			messageManager = new MessageManager();
		}
		return messageManager;
	}

	public void getLeftStatus() {
		// If getUserInfo returns null, the next line throws NullPointerException before any
		// request is sent.
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		BaseRequestParams baseRequestParams = new BaseRequestParams();
		baseRequestParams.setPhone(userInfo.getPhone());
		baseRequestParams.setUserId(userInfo.getUserId());
		NetworkManager.instance().doPost(baseRequestParams, UrlConstants.LEFT_SIDE_STATUS_URL,
				LeftStatusResponse.class, new ResultCallBack<LeftStatusResponse>() {
					@Override
					public void onDataReturn(LeftStatusResponse response) {
						// The listener is read when the response arrives, not when the request was
						// sent, so a listener replaced in between receives the result.
						if (NetworkManager.instance().isSucess(response) && onUnReadMessageCountListener != null) {
							onUnReadMessageCountListener.onUnReadMessageCountReturn(response.getData());
						}
					}
				});
	}

	public void setOnUnReadMessageCountListener(OnUnReadMessageCountListener onUnReadMessageCountListener) {
		this.onUnReadMessageCountListener = onUnReadMessageCountListener;
	}

	public OnUnReadMessageCountListener getOnUnReadMessageCountListener() {
		return onUnReadMessageCountListener;
	}

	public interface OnUnReadMessageCountListener {
		void onUnReadMessageCountReturn(LeftStatus leftStatus);

		/**
		 * Nothing in this class calls onUnReadMessageReaded. Callers reach it through the getter.
		 */
		void onUnReadMessageReaded(int type);
	}
}
