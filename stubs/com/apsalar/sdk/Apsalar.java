package com.apsalar.sdk;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for the Apsalar analytics SDK, which can't be had here: it logs each event it is sent. */
public class Apsalar {
	public static void event(String name, Object... args) {
		Log.i("Apsalar", name + " " + Arrays.toString(args));
	}
}
