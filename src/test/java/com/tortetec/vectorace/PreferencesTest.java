/*
 * Checks that each stored setting reaches the code that reads it: the defaults, the sound switches
 * in the race menu and effects, expert and colour-blind choices, the demo banner and the tail
 * length. Every test reads and writes the default shared preferences through Races.prefs and
 * drives races with the Races helpers.
 */
package com.tortetec.vectorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.Menu;
import android.view.View;

import com.tortetec.platform.PreferencesActivity;
import com.tortetec.platform.SoundEffects;
import com.tortetec.vectorace.game.model.Game;
import com.tortetec.vectorace.game.model.Player;
import com.tortetec.vectorace.platform.GameActivity;
import com.tortetec.vectorace.platform.GameView;
import com.tortetec.vectorace.platform.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Draws count frames in a row without tapping, so a human in turn stays waiting.
	 */
	private static void frames(GameView view, int count) {
		for (int i = 0; i < count; i++) {
			Races.frame(view);
		}
	}

	@Test
	public void theSettingsScreenHoldsEveryKeyWithTheCodesDefaults() {
		Robolectric.buildActivity(PreferencesActivity.class).setup();
		// Each fallback is the opposite of the expected value, so a key missing from the store
		// fails the check instead of passing on its fallback.
		assertTrue(Races.prefs().getBoolean("musicPref", false));
		assertTrue(Races.prefs().getBoolean("soundPref", false));
		assertFalse(Races.prefs().getBoolean("expertModePref", true));
		assertFalse(Races.prefs().getBoolean("colorBlindPref", true));
		assertTrue(Races.prefs().getBoolean("demoPref", false));
		// The tail length is stored as the string "3", not as an int.
		assertEquals("3", Races.prefs().getString("vectorTailLenPref", ""));
	}

	@Test
	public void soundAndMusicOffShowInTheRaceMenuAndSilenceTheEffects() throws Exception {
		// commit writes synchronously, so both values are in place before the race reads them.
		Races.prefs().edit().putBoolean("musicPref", false).putBoolean("soundPref", false).commit();
		GameActivity game = Races.start(false).get();
		Menu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		// Item 1 is the sound switch; with both settings off, its title offers to turn sound on.
		assertEquals(game.getString(R.string.menu_sound_on), menu.getItem(1).getTitle().toString());
		// soundPool is private in SoundEffects, so reflection fetches it to reach its Robolectric
		// shadow.
		Field pool = SoundEffects.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		ShadowSoundPool effects = Shadows.shadowOf((SoundPool) pool.get(Races.view(game).getSoundPlayer()));
		Races.view(game).getSoundPlayer().play(1);
		assertFalse(effects.wasResourcePlayed(R.raw.move));
		// The same player plays R.raw.move once soundPref turns true, so the setting is read at
		// each play, not only at start.
		Races.prefs().edit().putBoolean("soundPref", true).commit();
		Races.view(game).getSoundPlayer().play(1);
		assertTrue(effects.wasResourcePlayed(R.raw.move));
	}

	@Test
	public void expertModeAndColourBlindThemesReachTheRaceAndItsScores() {
		Races.prefs().edit().putBoolean("expertModePref", true).putBoolean("colorBlindPref", true).commit();
		Launch.provideMedia();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.showGameOptions();
		main.findViewById(R.id.go).performClick();
		// Pressing Go turns the colour-blind flag into the theme value classic_cb.
		assertEquals("classic_cb", Races.prefs().getString("themePref", ""));
		Intent go = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		GameActivity game = Robolectric.buildActivity(GameActivity.class, go).setup().get();
		assertFalse(Races.session(game).getBoard().isBasicMode());
		Shadows.shadowOf(main).receiveResult(go, Activity.RESULT_OK, new Intent().putExtra("score1", 6).putExtra("score2", 2));
		List<String> scores = new ArrayList<String>();
		// An expert race files its scores under Expert only, so the Basic table for the same track
		// stays empty.
		main.getScoreStore().queryScores("Expert", "mini", new ArrayList<String>(), scores, new ArrayList<String>());
		assertEquals("6", scores.get(0));
		scores.clear();
		main.getScoreStore().queryScores("Basic", "mini", new ArrayList<String>(), scores, new ArrayList<String>());
		assertTrue(scores.isEmpty());
	}

	@Test
	public void theDemoShowsUntilItsButtonTurnsItOff() {
		GameActivity game = Races.start(false).get();
		frames(Races.view(game), 60);
		View status = game.findViewById(R.id.status);
		assertEquals(View.VISIBLE, status.getVisibility());
		// The status button both hides the banner and writes demoPref false.
		game.findViewById(R.id.status_btn).performClick();
		assertFalse(Races.prefs().getBoolean("demoPref", true));
		assertEquals(View.INVISIBLE, status.getVisibility());

		// A new race reads demoPref false and keeps the banner hidden, even after 60 frames.
		game = Races.start(false).get();
		frames(Races.view(game), 60);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.status).getVisibility());
	}

	@Test
	public void theTailLengthLimitsTheHistoryKept() {
		Races.prefs().edit().putBoolean("demoPref", false).putString("vectorTailLenPref", "1").commit();
		GameActivity game = Races.start(false).get();
		GameView view = Races.view(game);
		Game board = Races.session(game).getBoard();
		int moves = 0;
		// A move by actor 2 is counted when the turn passes from 2 to 3; 400 frames bound the loop
		// in case the turns stall.
		for (int frames = 0; frames < 400 && moves < 4; frames++) {
			Races.frame(view);
			int before = board.getPlayerInTurn();
			Races.playHumanTurn(view);
			moves += before == 2 && board.getPlayerInTurn() == 3 ? 1 : 0;
		}
		assertEquals(4, moves);
		// After four moves with a tail length of 1, the renderer holds only 2 entries, so the
		// setting caps the history.
		assertEquals(2, ((Player) board.getActors().get(2)).getRenderer().getSize());
	}
}
