/*
 * Wraps Android's CountDownTimer so that a registered listener hears the start, each tick and the
 * finish of a countdown. The duration and interval come from static fields that the constructor
 * reads once. Their setters therefore change the values for every instance built afterwards, but
 * not for a timer already built. startCount sets the running flag, calls onStart and then starts
 * counting, and onFinish clears the flag.
 */
package com.android.applibrary.utils;

import android.os.CountDownTimer;

/**
 * 时间倒计时
 */
public class TimeCount extends CountDownTimer {

	/**
	 * 倒计时总时长（毫秒）
	 */
	public static long mMillisInFuture = 60000;
	
	/**
	 * 每隔mCountDownInterval毫秒执行一次onTick()
	 */
	public static long mCountDownInterval = 1000;

	private boolean isInRunning = false;
	
	private TimeCountListener timeCountListener;
	
	public interface TimeCountListener {
		public void onStart();

		public void onTick(long millisUntilFinished);

		public void onFinished();
	}
	
	public TimeCount() {
		super(mMillisInFuture, mCountDownInterval);
		isInRunning = false;
	}
	/**
	 * 设置总时长
	 * @param millisInFuture
	 */
	public void setMillisInFuture(long millisInFuture) {
		mMillisInFuture = millisInFuture;
	}
	public void setCountDownInterval(long countDownInterval) {
		mCountDownInterval = countDownInterval;
	}
	public void startCount() {
		isInRunning = true;
		if (null != timeCountListener) {
			timeCountListener.onStart();
		}
		start();
	}

	@Override
	public void onFinish() {
		isInRunning = false;
		if (null != timeCountListener) {
			timeCountListener.onFinished();
		}
	}

	@Override
	public void onTick(long timeMillis) {
		// Ticks reach the listener only while the flag is set, so setInRunning(false) silences
		// ticks without stopping the underlying timer, and onFinish still fires.
		if (isInRunning()) {
			if (null != timeCountListener) {
				timeCountListener.onTick(timeMillis);
			}
		}
	}

	public void setInRunning(boolean flag) {
		this.isInRunning = flag;
	}

	public boolean isInRunning() {
		return isInRunning;
	}

	public TimeCountListener getTimeCountListener() {
		return timeCountListener;
	}

	public void setTimeCountListener(TimeCountListener timeCountListener) {
		this.timeCountListener = timeCountListener;
	}
}
