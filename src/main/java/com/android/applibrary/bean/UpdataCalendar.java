/*
 * Carries one flag, isFromDay, which is given at construction and can be changed afterwards.
 */
package com.android.applibrary.bean;

public class UpdataCalendar {

	private boolean isFromDay;
	
	public UpdataCalendar(boolean isFromDay) {
		super();
		this.isFromDay = isFromDay;
	}

	public boolean isFromDay() {
		return isFromDay;
	}

	public void setFromDay(boolean isFromDay) {
		this.isFromDay = isFromDay;
	}
	
	
}
