package com.tapjoy;

import android.util.Log;

/** Stand-in for the Tapjoy offer-wall SDK, which can't be had here: it keeps the player's points. */
public class Tapjoy {
	public static int balance;

	public static void showOffers() {
		Log.i("Tapjoy", "showOffers");
	}

	public static int getBalance() {
		Log.i("Tapjoy", "getBalance " + balance);
		return balance;
	}

	public static void spend(int points) {
		Log.i("Tapjoy", "spend " + points);
		balance -= points;
	}
}
