/*
 * Single no-argument callback that implementers override to react to the event.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 登录成功的监听
 */

public interface OnLoginSucessListener {
	void onLoginSucess();
}
