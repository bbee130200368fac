/*
 * Application subclass that keeps a static reference to itself and offers static helpers for
 * logging, one private preferences file, the version code, toasts and switching activities.
 * onAppStart and doAppExit share an "app_started" flag in those preferences. A start sets it to
 * "1" and a clean exit resets it to "0", so a start that finds "1" follows a run that never
 * reached doAppExit and counts as restored.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 应用基类：日志、偏好设置、版本号、Toast 及页面跳转等公共方法
 */
public class UserApp extends Application {
	private static final String TAG = "UserApp";
	private static final String PREF_NAME = "user_app";
	private static final String KEY_APP_STARTED = "app_started";
	/**
	 * Set in onCreate. It is null before the Application exists, and WelcomeGameAct treats null as
	 * a failed init.
	 */
	private static UserApp curApp;

	public boolean appExited = false;
	public Bundle app_params;
	Activity mainAct;
	/**
	 * Boxed so that null means not yet decided; only the first onAppStart in a process sets it.
	 */
	private Boolean restored;

	public static UserApp curApp() {
		return curApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		curApp = this;
		// Other processes of the same package also create the Application; only the process named
		// after the package runs the main init.
		if (getPackageName().equals(getProcessName())) {
			doInitAppInMainProcess();
		}
	}

	/** 主进程中的初始化，子类在此初始化各自的组件 */
	public void doInitAppInMainProcess() {
		LogD("init app in main process");
	}

	/** 记录应用已启动；上次启动后未经 doAppExit 退出的，视为恢复启动 */
	public void onAppStart() {
		appExited = false;
		// The flag is read before it is written, otherwise every start would look restored.
		// Example: run 1 reads "0" and is not restored, writes "1", and its process dies without
		// doAppExit; run 2 reads "1" and is restored.
		if (restored == null) {
			restored = "1".equals(getSharePrefParamValue(this, KEY_APP_STARTED, "0"));
		}
		setSharePrefParamValue(this, KEY_APP_STARTED, "1");
	}

	public boolean isRestored() {
		return restored != null && restored;
	}

	public void clearSaveAppInfo() {
		setSharePrefParamValue(this, KEY_APP_STARTED, "0");
	}

	public void doAppExit() {
		clearSaveAppInfo();
		appExited = true;
	}

	public Activity getMainAct() {
		return mainAct;
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogD(String msg) {
		Log.d(TAG, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * All keys share the private "user_app" file. That includes the user fields from saveUserInfo
	 * and the per-game keys the tests read.
	 */
	public static String getSharePrefParamValue(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setSharePrefParamValue(Context context, String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a read right after
		// in the same process already sees the value.
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure is logged and yields 0, so 0 means the version is unknown.
			LogE(TAG, "getVersionCode: " + e);
			return 0;
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 可在任意线程调用，在主线程中显示 Toast */
	public static void showToastInThread(final Context context, final String msg, final boolean longTime) {
		// Posting to the main looper lets a worker thread show a toast, since a toast needs a
		// looper thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void startActivity(Activity from, Class<?> to, boolean finishFrom, Bundle extras) {
		Intent intent = new Intent(from, to);
		if (extras != null) {
			intent.putExtras(extras);
		}
		from.startActivity(intent);
		// The target starts before from is finished. Null extras add nothing.
		if (finishFrom) {
			from.finish();
		}
	}
}
