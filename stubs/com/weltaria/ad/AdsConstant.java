package com.weltaria.ad;

/**
 * Stand-in for the ads service's settings: no ad service is in this project, so no exit ad is shown.
 */
public class AdsConstant {
	public static final boolean ShowExitInterstitialAd = false;
}
