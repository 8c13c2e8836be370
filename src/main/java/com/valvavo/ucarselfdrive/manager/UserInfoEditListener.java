/*
 * Single no-argument callback; the edited fields are not passed to listeners.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 用户资料修改完成
 */
public interface UserInfoEditListener {
    void onUserInfoEdited();
}
