package com.google.play;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Play store's billing service, which can't be had here. A connection
 * prices the items of the store's catalogue and answers every purchase unpaid. */
public class Billing {
	public static final Map<String, String> catalogue = new HashMap<>();
	public static boolean paid;

	public Billing() {
		Log.i("Billing", "connect");
	}

	public String getPrice(String item_id) {
		return catalogue.getOrDefault(item_id, "");
	}

	public boolean purchase(String item_id) {
		Log.i("Billing", "purchase " + item_id + (paid ? ": paid" : ": unpaid"));
		return paid;
	}
}
