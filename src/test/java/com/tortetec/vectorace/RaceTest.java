/*
 * Plays whole races through GameActivity as MainActivity launches them, and checks what comes
 * back. The tests cover the scores handed to MainActivity and its store, the race menu's sound
 * switch and quit, restoring a saved race, every pairing of human, computer and no one, and the
 * view controls. A race starts from the intent MainActivity passed to startActivityForResult, and
 * its result is handed back with receiveResult, because Robolectric does not carry results between
 * activities.
 */
package com.tortetec.vectorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.widget.TextView;

import com.tortetec.platform.MusicPlayer;
import com.tortetec.vectorace.game.EngineListener;
import com.tortetec.vectorace.game.TrackController;
import com.tortetec.vectorace.game.model.Game;
import com.tortetec.vectorace.game.model.Player;
import com.tortetec.vectorace.game.model.Viewport;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	private MainActivity home() {
		// Media lengths are set before MainActivity builds, so the shadow media player can prepare
		// its sounds.
		Launch.provideMedia();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Presses a button of MainActivity that starts a race and returns the intent MainActivity sent. */
	private Intent pressed(MainActivity main, int button) {
		main.findViewById(button).performClick();
		// Races are started for a result, so their intent is read from the for-result queue, not
		// the plain one.
		return Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** Opens the race options and presses Go. */
	private Intent go(MainActivity main) {
		main.showGameOptions();
		return pressed(main, R.id.go);
	}

	@Test
	public void humanAgainstComputerRacesToTheFinishAndTheResultIsRecorded() {
		MainActivity main = home();
		Intent go = go(main);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, go).setup().get();
		GameView view = Races.view(game);
		// Frames run until the session's current step is an EngineListener, the stage that the
		// timing check below measures; 1000 frames cap the loop.
		for (int frames = 0; !(Races.session(game).currentStep() instanceof EngineListener) && frames < 1000; frames++) {
			Races.frame(view);
			Races.playHumanTurn(view);
		}
		// the pan over the track at the end holds no frame back
		long start = System.currentTimeMillis();
		Races.frame(view);
		Races.frame(view);
		// Two frames within 500 ms of wall time show that this step does not block in draw.
		assertTrue(System.currentTimeMillis() - start < 500);

		Races.race(game);

		ShadowActivity shadow = Shadows.shadowOf(game);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		// The -99 fallbacks make a missing extra show up as a mismatch with the engine's scores.
		int score1 = result.getIntExtra("score1", -99);
		int score2 = result.getIntExtra("score2", -99);
		assertEquals(Races.view(game).getGameEngine().getFirstScore(), score1);
		assertEquals(Races.view(game).getGameEngine().getSecondScore(), score2);

		Shadows.shadowOf(main).receiveResult(go, Activity.RESULT_OK, result);
		assertEquals(score1 + " points", ((TextView) main.findViewById(R.id.player1Score)).getText().toString());
		assertEquals(score2 + " points", ((TextView) main.findViewById(R.id.player2Score)).getText().toString());
		List<String> players = new ArrayList<String>();
		List<String> scores = new ArrayList<String>();
		// Both racers, the default Player and Android One, are filed on the mini track in Basic
		// mode.
		main.getScoreStore().queryScores("Basic", "mini", players, scores, new ArrayList<String>());
		assertTrue(players.contains("Player") && players.contains("Android One"));
		assertTrue(scores.contains(String.valueOf(score1)) && scores.contains(String.valueOf(score2)));
	}

	@Test
	public void raceMenuSwitchesSoundAndQuitReturnsToTheOptions() throws Exception {
		MainActivity main = home();
		Intent go = go(main);
		ActivityController<GameActivity> race = Robolectric.buildActivity(GameActivity.class, go).setup();
		GameActivity game = race.get();
		Menu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		// Item 1 is the sound switch, and item 0 (used below) quits the race.
		MenuItem sound = menu.getItem(1);
		assertEquals(game.getString(R.string.menu_sound_off), sound.getTitle().toString());

		// One toggle flips both musicPref and soundPref together.
		game.onOptionsItemSelected(sound);
		assertEquals(game.getString(R.string.menu_sound_on), sound.getTitle().toString());
		assertFalse(Races.prefs().getBoolean("musicPref", true));
		assertFalse(Races.prefs().getBoolean("soundPref", true));
		game.onOptionsItemSelected(sound);
		assertEquals(game.getString(R.string.menu_sound_off), sound.getTitle().toString());
		assertTrue(Races.prefs().getBoolean("musicPref", false) && Races.prefs().getBoolean("soundPref", false));
		// music turned off while it plays stops with the race's pause all the same
		Field field = GameActivity.class.getDeclaredField("soundPlayer");
		field.setAccessible(true);
		MusicPlayer music = (MusicPlayer) field.get(game);
		field = MusicPlayer.class.getDeclaredField("player");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(music);
		assertTrue(player.isPlaying());
		music.setMusicEnabled(false);
		race.pause();
		assertFalse(player.isPlaying());

		// Quitting finishes the activity itself; the cancelled result then brings MainActivity
		// back to the options screen with its track gallery.
		game.onOptionsItemSelected(menu.getItem(0));
		assertTrue(game.isFinishing());
		Shadows.shadowOf(main).receiveResult(go, Activity.RESULT_CANCELED, null);
		assertNotNull(main.findViewById(R.id.gallery));
	}

	@Test
	public void continueBringsTheSameRaceBack() {
		MainActivity main = home();
		ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class, go(main)).setup();
		// Actor 2 is the human here; play goes on until its renderer holds 3 entries, so there is
		// history to save.
		Player human = (Player) Races.session(first.get()).getBoard().getActors().get(2);
		for (int frames = 0; human.getRenderer().getSize() < 3 && frames < 500; frames++) {
			Races.frame(Races.view(first.get()));
			Races.playHumanTurn(Races.view(first.get()));
		}
		// Pausing and stopping the race is what writes its state to game_state.
		first.pause().stop();
		String saved = Races.prefs().getString("game_state", "");
		assertTrue(saved.contains("playerHistoryRecord"));

		// The menu is shown first so the continue button is in the layout when it is pressed.
		main.showMenu();
		Intent resume = pressed(main, R.id.continue_last);
		GameActivity again = Robolectric.buildActivity(GameActivity.class, resume).setup().get();
		String description = Races.view(again).getGameEngine().getDescription();
		// The restored engine's description equals the saved text exactly, so a save and restore
		// round trip loses nothing the description holds.
		assertEquals(saved, description);
		Player back = (Player) Races.session(again).getBoard().getActors().get(2);
		assertEquals(human.getX1(), back.getX1(), 0);
		assertEquals(human.getGoal(), back.getGoal());
		// A non-empty renderer shows that the tail came back too, not only the position and goal.
		assertNotEquals(0, back.getRenderer().getSize());
	}

	@Test
	public void everyPairingThePlayerScreensAllowRacesToTheFinish() {
		// Each row holds player 1's name and icon, then player 2's: human against human, a human
		// alone, a computer alone, and computer against computer.
		String[][] pairings = { { "Player", "anonymous", "Ann", "person_red" }, { "Player", "anonymous", "No one", "android_none" },
				{ "Android Two", "android2", "No one", "android_none" }, { "Android One", "android1", "Android Three", "android3" } };
		for (String[] pairing : pairings) {
			Races.prefs().edit().putBoolean("demoPref", false).putString("current_player1", pairing[0])
					.putString("current_player1_icon", pairing[1]).putString("current_player2", pairing[2])
					.putString("current_player2_icon", pairing[3]).commit();
			ActivityController<GameActivity> race = Races.start(false);
			Races.race(race.get());
			// Player 2's name is the assert message, so a failure names the pairing.
			assertEquals(pairing[2], Activity.RESULT_OK, Shadows.shadowOf(race.get()).getResultCode());
			// Each race is destroyed before the next one starts, so only one GameActivity is live.
			race.pause().stop().destroy();
		}
	}

	@Test
	public void zoomButtonsPinchDragAndDoubleTapMoveTheView() {
		Races.prefs().edit().putBoolean("demoPref", false).commit();
		GameActivity game = Races.start(false).get();
		GameView view = Races.view(game);
		Game board = Races.session(game).getBoard();
		// Frames run until the session reaches its TrackController step, which has no frame limit
		// here; the zoom checks start from there.
		while (!(Races.session(game).currentStep() instanceof TrackController)) {
			Races.frame(view);
		}
		Races.frame(view);
		assertEquals(12, board.getZoom());
		// Command 10 raises the zoom from 12 to 15, and command 9 brings it back to 12.
		Races.tap(view, 10);
		assertEquals(15, board.getZoom());
		Races.tap(view, 9);
		assertEquals(12, board.getZoom());

		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// PointerProperties ids start at 0, so only the second finger needs its id set.
		fingers[1].id = 1;
		for (int step = 0; step <= 5; step++) {
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			// The fingers start 20 px apart, at x 150 and 170, and each moves 20 px outward per
			// step, so the gap grows from 20 to 220 by step 5: a spread, read as zooming in.
			at[0].x = 150 - 20 * step;
			at[1].x = 170 + 20 * step;
			at[0].y = at[1].y = 250;
			// Step 0 sends the first finger's ACTION_DOWN with one pointer, then the second
			// finger's POINTER_DOWN with index 1 shifted into the action; later steps are moves.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			if (step == 0) {
				view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step + 10, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// Only the direction is checked, since the exact zoom depends on the scale the detector
		// computes.
		assertTrue(board.getZoom() > 12);

		Viewport viewport = (Viewport) board.getActors().get(0);
		double before = viewport.toScreenX(0);
		// A time base 1000 ms later keeps the drag's events after the pinch's.
		now = SystemClock.uptimeMillis() + 1000;
		// The finger moves 60 px right and 60 px down, and the view follows it, so world x 0 moves
		// right on screen.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 240, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 220, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 220, 300, 0));
		assertTrue(viewport.toScreenX(0) > before);

		now = SystemClock.uptimeMillis() + 2000;
		for (int tap = 0; tap < 2; tap++) {
			// Two down-up pairs, 100 ms apart and 30 ms long each, fall within Android's
			// double-tap timeout.
			view.dispatchTouchEvent(MotionEvent.obtain(now + 100 * tap, now + 100 * tap, MotionEvent.ACTION_DOWN, 160, 240, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(now + 100 * tap, now + 100 * tap + 30, MotionEvent.ACTION_UP, 160, 240, 0));
		}
		// the view is centred on the player in turn, whichever the taps left to move
		Player inTurn = (Player) board.getActors().get(board.getPlayerInTurn());
		// The midpoint of the player's two points must land at the view's centre, within a
		// tolerance equal to the zoom value.
		assertEquals(view.getWidth() / 2, viewport.toScreenX((inTurn.getX1() + inTurn.getX2()) / 2), board.getZoom());
		assertEquals(view.getHeight() / 2, viewport.toScreenY((inTurn.getY1() + inTurn.getY2()) / 2), board.getZoom());
	}
}
