/*
 * Robolectric tests of app start. One follows the launcher to the home screen and checks the two
 * default player names. The other builds the splash activity and checks that its logo animation
 * starts only once the main looper runs its posted work.
 */
package com.tortetec.vectorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.tortetec.platform.StartupActivity;
import com.tortetec.vectorace.platform.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesHomeWithDefaultPlayers() throws Exception {
		Activity home = Launch.launch().get();
		assertTrue(home instanceof MainActivity);
		assertEquals("Player", ((TextView) home.findViewById(R.id.player1)).getText().toString());
		assertEquals("Android One", ((TextView) home.findViewById(R.id.player2)).getText().toString());
	}

	@Test
	public void theLogoAnimatesOnTheUiThread() throws Exception {
		ActivityController<StartupActivity> splash = Robolectric.buildActivity(StartupActivity.class).setup();
		AnimationDrawable logo = (AnimationDrawable) splash.get().findViewById(R.id.logo).getBackground();
		// Waiting in real time does not start the animation, so the start must come from work
		// posted to the main looper, which here runs only when the looper is idled below.
		Thread.sleep(300);
		assertFalse(logo.isRunning());
		ShadowLooper.idleMainLooper();
		assertTrue(logo.isRunning());
		// Drives the activity through the rest of its lifecycle so it is torn down after the test.
		splash.pause().stop().destroy();
	}
}
