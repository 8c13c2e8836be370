/*
 * Single no-argument callback that the implementer overrides to react to the event.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 登出的监听器
 */

public interface OnLogoutListener {
	void onLogout();
}
