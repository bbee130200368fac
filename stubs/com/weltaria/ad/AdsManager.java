package com.weltaria.ad;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ads service: it shows no ads and only logs each call.
 */
public class AdsManager {
	private static final String TAG = "AdsManager stand-in";
	private static final AdsManager instance = new AdsManager();

	public static AdsManager getInstance() {
		return instance;
	}

	public void initAds(Activity activity) {
		Log.d(TAG, "initAds " + activity.getClass().getSimpleName());
	}

	public void startRquestAds(Activity activity) {
		Log.d(TAG, "startRquestAds");
	}

	public void exitInterstitial() {
		Log.d(TAG, "exitInterstitial");
	}

	public void stop() {
		Log.d(TAG, "stop");
	}
}
