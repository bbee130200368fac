package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's helper: there is no native engine to end, so it logs.
 */
public class Cocos2dxHelper {
	public static void nativeDirectorEnd() {
		Log.d("Cocos2dxHelper stand-in", "nativeDirectorEnd");
	}
}
