/*
 * Statistics hooks: each of the three methods only writes a debug line through UserApp.LogD under
 * this class's tag, and nothing is sent anywhere.
 */
package com.weltaria.common;

import android.app.Activity;
import android.content.Context;

/**
 * 统计事件：项目中没有统计服务，事件只写入日志
 */
public class BaseActivityHelper {
	private static final String TAG = "BaseActivityHelper";

	public static void onEvent(Context context, String event, String value) {
		UserApp.LogD(TAG, "event " + event + ": " + value);
	}

	public static void initGameStatic(Activity activity) {
		// Logs the simple class name, for example "init game statistics: X" for an activity class
		// X.
		UserApp.LogD(TAG, "init game statistics: " + activity.getClass().getSimpleName());
	}

	public static void onKillProcess(Context context) {
		UserApp.LogD(TAG, "kill process");
	}
}
