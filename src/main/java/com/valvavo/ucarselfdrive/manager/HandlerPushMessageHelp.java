/*
 * Singleton holding a Context. It is created by the synchronized init, and getInstance returns
 * null until init has run. Later init calls keep the first context.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;

/**
 * 推送信息处理帮助类
 */

public class HandlerPushMessageHelp {
	private static HandlerPushMessageHelp ourInstance;
	private Context mContext;

	public static HandlerPushMessageHelp getInstance() {
		return ourInstance;
	}

	private HandlerPushMessageHelp(Context context) {
		this.mContext = context;
	}

	public synchronized static void init(Context context) {
		if (ourInstance == null) {
			ourInstance = new HandlerPushMessageHelp(context);
		}
	}
}
