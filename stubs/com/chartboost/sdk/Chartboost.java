package com.chartboost.sdk;

import android.util.Log;

/** Stand-in for the Chartboost ad SDK, which can't be had here: it logs each ad it is asked to show. */
public class Chartboost {
	public static void showInterstitial(String location) {
		Log.i("Chartboost", "showInterstitial " + location);
	}

	public static void showRewardedVideo(String location) {
		Log.i("Chartboost", "showRewardedVideo " + location);
	}
}
