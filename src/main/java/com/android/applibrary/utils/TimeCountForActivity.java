/*
 * Counts down from a duration given to each instance and passes every tick, along with the held
 * TextView, to a listener that does the display, then calls timeFinish at the end. The tick
 * interval is a static field that the constructor reads, so setCountDownInterval affects only
 * timers created later, across all instances.
 */
package com.android.applibrary.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 时间倒计时
 * 
 */
public class TimeCountForActivity extends CountDownTimer{

	/**
	 * 每隔mCountDownInterval毫秒执行一次onTick()
	 * */
	public static long mCountDownInterval = 1000;

	private boolean isInRunning = false;
	private TextView checking;
	private OnTimeCountListener onTimeCountListener;
	
	public interface OnTimeCountListener {
		
		
		public void timeFinish();
		
		/** 单位是毫秒 **/
		public void timeCounting(TextView textView, long timeMillis);

	}
	
	public TimeCountForActivity(long millisInFuture, TextView checkings) {
		super(millisInFuture, mCountDownInterval);
		isInRunning = false;
		checking = checkings;
	}

	public void setCountDownInterval(long countDownInterval) {
		mCountDownInterval = countDownInterval;
	}

	public void startCount() {
		isInRunning = true;
		start();
	}

	@Override
	public void onFinish() {
		// The listener must be set before startCount, because both callbacks call it without a
		// null check.
		onTimeCountListener.timeFinish();
		isInRunning = false;
	}

	@Override
	public void onTick(long timeMillis) {
		// Unlike TimeCount, ticks are passed on whatever isInRunning holds.
		onTimeCountListener.timeCounting(checking,timeMillis);
	}

	public void setInRunning(boolean flag) {
		this.isInRunning = flag;
	}

	public boolean isInRunning() {
		return isInRunning;
	}

	public OnTimeCountListener getOnTimeCountListener() {
		return onTimeCountListener;
	}

	public void setOnTimeCountListener(OnTimeCountListener onTimeCountListener) {
		this.onTimeCountListener = onTimeCountListener;
	}

	public void setChecking(TextView checking) {
		this.checking = checking;
	}
}
