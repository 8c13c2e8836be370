/*
 * Single callback passing an int car index, with no return value.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 老司机带车成功后更新UI监听器
 */

public interface NoticeUseCarSuccessAfterTeacher {
	void onUseCarSucessAfterTeacher(int carIndex);
}
