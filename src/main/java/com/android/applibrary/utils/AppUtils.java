/*
 * Static helpers that ask ActivityManager about the running app: whether the calling process has a
 * given process name, and whether another package's activity is at the top of the current task.
 * Neither method keeps any state.
 */
package com.android.applibrary.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 应用程序工具类
 */
public class AppUtils {

	/**
	 * Throwing here blocks creation of the class, even through reflection.
	 */
	private AppUtils() {
		throw new AssertionError();
	}

	/**
	 * 判断当前进程是否为指定进程名的进程
	 *
	 * @param context
	 * @param processName 进程名
	 * @return {@code true}: 是<br>{@code false}: 否
	 */
	public static boolean isNamedProcess(Context context, String processName) {
		if (context == null) {
			return false;
		}
		// The current process is found by matching its pid among the running processes, then
		// comparing names with ObjectUtils.isEquals.
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfoList = manager
				.getRunningAppProcesses();
		// A null or empty process list gives false.
		if (ListUtils.isEmpty(processInfoList)) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
			if (processInfo != null && processInfo.pid == pid
					&& ObjectUtils.isEquals(processName, processInfo.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 应用程序是否在后台
	 * @param context
	 * @return
	 */
	public static boolean isApplicationInBackground(Context context) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is fetched. The app counts as in the background only when that
			// task's top activity belongs to a different package. A missing list or missing top
			// activity gives false.
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
			if(taskList != null && !taskList.isEmpty()){
				ComponentName topActivity = taskList.get(0).topActivity;
				if(topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())){
					return true;
				}
			}
			return false;
	}
}
