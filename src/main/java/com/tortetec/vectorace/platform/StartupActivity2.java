package com.tortetec.vectorace.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tortetec.vectorace.R;

import java.util.Timer;

public class StartupActivity2 extends Activity {

	/**
	 * Static, so it is shared by every instance in the process. It blocks a second launch until
	 * the next onCreate resets it.
	 */
	private static boolean launched = false;

	/**
	 * Always finishes the splash, even when MainActivity was already started.
	 */
	final void launchMain() {
		// Launch the main activity
		if (!launched) {
			startActivity(new Intent(this, MainActivity.class));
			launched = true;
		}
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize Google Analytics
		final GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", 180, this);
		tracker.trackEvent("DataSet2", "Visit", "", 1);

		launched = false;

		// Set full screen, no title
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Show the splash screen, launch the main activity after a delay
		this.setContentView(R.layout.startup2);
		// Non-daemon timer; the task runs on the timer's own thread after 2000 ms.
		final Timer timer = new Timer(false);
		timer.schedule(new StartupTimerTask(this), 2000);
	}

	/** Handler called when a key is pressed while in an activity. */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;

		// Back is consumed, so the splash cannot be left with it before the timer fires.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}
