package com.tortetec.vectorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.tortetec.vectorace.platform.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesHomeWithDefaultPlayers() throws Exception {
		Activity home = Launch.launch().get();
		assertTrue(home instanceof MainActivity);
		assertEquals("Player", ((TextView) home.findViewById(R.id.player1)).getText().toString());
		assertEquals("Android One", ((TextView) home.findViewById(R.id.player2)).getText().toString());
	}
}
