package com.a.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker that the app calls under this name. The real service is not
 * rebuilt here: this one only writes each call to the log, so the calls run and send nothing.
 */
public class h {

	private static final h INSTANCE = new h();

	/** The one shared tracker. */
	public static h a() {
		return INSTANCE;
	}

	/** Starts a session with the account id and dispatch period in seconds. */
	public void a(final String account, final int period, final Context context) {
		Log.i("tracker", "start " + account);
	}

	/** Tracks an event. */
	public void a(final String category, final String action, final String label, final int value) {
		Log.i("tracker", category + " " + action + " " + label + " " + value);
	}

	/** Tracks a page view. */
	public void a(final String page) {
		Log.i("tracker", page);
	}
}
