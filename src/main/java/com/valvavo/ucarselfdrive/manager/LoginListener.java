/*
 * Abstract base with empty login and logout hooks and a public flag set only through the
 * constructor.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 登录监听器
 */

public abstract class LoginListener {
	public boolean shouldEnterUserInfo;

	public LoginListener(boolean shouldEnterUserInfo) {
		this.shouldEnterUserInfo = shouldEnterUserInfo;
	}

	public void onLogin(){

	}

	public void onLogout(){

	}
}
