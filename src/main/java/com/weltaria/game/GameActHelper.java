/*
 * Loads the game's native library and holds a static start parameter for the game. GameActTest
 * expects it to be the id from the intent GameAct was last started or re-delivered with.
 */
package com.weltaria.game;

import android.content.Context;

import com.weltaria.common.UserApp;

/**
 * 游戏原生库的加载，及传给游戏的启动参数
 */
public class GameActHelper {
	private static final String TAG = "GameActHelper";
	private static final String NATIVE_LIBRARY = "cocos2dcpp";
	private static String globeIntent;

	public static void onLoadNativeLibraries(Context context) {
		try {
			// Throwable is caught, so an UnsatisfiedLinkError from a missing or incompatible
			// library is only logged and does not crash the caller.
			System.loadLibrary(NATIVE_LIBRARY);
		} catch (Throwable e) {
			UserApp.LogE(TAG, "load native library " + NATIVE_LIBRARY + " failed: " + e);
		}
	}

	public static void setGlobeIntent(String msg) {
		globeIntent = msg;
	}

	/** 游戏取启动参数（游戏 id） */
	public static String getGlobeIntent() {
		return globeIntent;
	}
}
