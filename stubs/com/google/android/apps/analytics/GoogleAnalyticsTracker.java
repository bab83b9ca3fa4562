/*
 * startNewSession ignores the period and the context here, while the real tracker uses them to
 * send queued hits.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker that the app calls. The real service is not rebuilt here:
 * this one only writes each call to the log, so the calls run and send nothing.
 */
public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	/** The one shared tracker. */
	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/** Starts a session with the account id and dispatch period in seconds. */
	public void startNewSession(final String account, final int period, final Context context) {
		Log.i("tracker", "start " + account);
	}

	/** Tracks an event. */
	public void trackEvent(final String category, final String action, final String label, final int value) {
		Log.i("tracker", category + " " + action + " " + label + " " + value);
	}

	/** Tracks a page view. */
	public void trackPageView(final String page) {
		Log.i("tracker", page);
	}
}
