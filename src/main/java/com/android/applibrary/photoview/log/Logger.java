/*
 * Logging contract with verbose, debug, info, warn and error levels, each with and without a
 * Throwable, returning an int.
 */
package com.android.applibrary.photoview.log;

/**
 * 打印日志的接口
 */
public interface Logger {
	int v(String tag, String msg);
	int v(String tag, String msg, Throwable tr);
	int d(String tag, String msg);
	int d(String tag, String msg, Throwable tr);
	int i(String tag, String msg);
	int i(String tag, String msg, Throwable tr);
	int w(String tag, String msg);
	int w(String tag, String msg, Throwable tr);
	int e(String tag, String msg);
	int e(String tag, String msg, Throwable tr);
}
