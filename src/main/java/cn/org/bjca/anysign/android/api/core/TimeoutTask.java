/*
 * TimerTask that, on java.util.Timer's own thread, calls the owner's onRecognitionTimeout after
 * the recognition delay.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
	final RecognitionHandler handler;

	TimeoutTask(RecognitionHandler paramRecognitionHandler) {
		this.handler = paramRecognitionHandler;
	}

	@Override
	public void run() {
		this.handler.owner.onRecognitionTimeout();
	}
}
