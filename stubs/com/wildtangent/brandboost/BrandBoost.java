package com.wildtangent.brandboost;

import android.util.Log;

/** Stand-in for WildTangent's BrandBoost offer SDK, which can't be had here: it holds the key of
 * the sponsored item that waits for the player, if any. */
public class BrandBoost {
	public static String itemKey;

	public String retrieveItemKey() {
		Log.i("BrandBoost", "retrieveItemKey " + itemKey);
		return itemKey;
	}

	public void showHover() {
		Log.i("BrandBoost", "showHover");
	}

	public void hideHover() {
		Log.i("BrandBoost", "hideHover");
	}
}
