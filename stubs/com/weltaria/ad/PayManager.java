package com.weltaria.ad;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the billing service: nothing can be bought here; it only logs each call.
 */
public class PayManager {
	private static final String TAG = "PayManager stand-in";
	private static final PayManager instance = new PayManager();

	public static PayManager getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		Log.d(TAG, "init " + activity.getClass().getSimpleName());
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void stop() {
		Log.d(TAG, "stop");
	}
}
