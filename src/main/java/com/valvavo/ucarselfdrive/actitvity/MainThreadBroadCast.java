/*
 * Listens for a broadcast carrying a push-service device token. When a user is logged in and the
 * token is non-empty, it posts the token with the user's phone and id to the token-upload URL.
 * Nothing is done with the server's reply.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.Utils;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UploadUmTokenRequest;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class MainThreadBroadCast extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// The literal is the receiver of equals, so an intent with no action is ignored instead of
		// throwing.
		if(("recevice.device.token").equals(action))
		{
			String uMoken = intent.getStringExtra("UMENG_RECEVE_TOKEN_KEY");
			LogUtils.i("um_message", "MainThreadBroadCast onReceive : " +uMoken);
			// With no logged-in user or an empty token nothing is sent, and a token that arrives
			// before login is not kept for later.
			if(UserDataManager.instance().isLogin() && !Utils.isEmpty(uMoken))
			{
				UserInfo userInfo = UserDataManager.instance().getUserInfo();
				UploadUmTokenRequest uploadUmTokenRequest = new UploadUmTokenRequest();
				uploadUmTokenRequest.setPhone(userInfo.getPhone());
				uploadUmTokenRequest.setUserId(userInfo.getUserId());
				uploadUmTokenRequest.setDeviceToken(uMoken);
				NetworkManager.instance().doPost(uploadUmTokenRequest, UrlConstants.UPLOAD_UM_TOKEN_URL, BaseResponse.class, new ResultCallBack()
				{
					@Override
					public void onDataReturn(BaseResponse response)
					{
						
					}
					
				});
				
			}
		}
	}
}
