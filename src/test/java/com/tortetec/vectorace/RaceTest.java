package com.tortetec.vectorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.tortetec.vectorace.game.model.Player;
import com.tortetec.vectorace.platform.GameActivity;
import com.tortetec.vectorace.platform.MainActivity;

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
		Launch.provideMedia();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the race as the home screen's button does and returns the intent MainActivity sent. */
	private Intent pressed(MainActivity main, int button) {
		main.findViewById(button).performClick();
		return Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
	}

	@Test
	public void humanAgainstComputerRacesToTheFinishAndTheResultIsRecorded() {
		MainActivity main = home();
		main.showGameOver();
		Intent go = pressed(main, R.id.go);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, go).setup().get();

		Races.race(game);

		ShadowActivity shadow = Shadows.shadowOf(game);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		int score1 = result.getIntExtra("score1", -99);
		int score2 = result.getIntExtra("score2", -99);
		assertEquals(Races.view(game).getGameEngine().getFirstScore(), score1);
		assertEquals(Races.view(game).getGameEngine().getSecondScore(), score2);
		// the finish gives its crosser 3 points
		assertTrue(Math.max(score1, score2) >= 3);

		Shadows.shadowOf(main).receiveResult(go, Activity.RESULT_OK, result);
		assertEquals(score1 + " points", ((TextView) main.findViewById(R.id.player1Score)).getText().toString());
		assertEquals(score2 + " points", ((TextView) main.findViewById(R.id.player2Score)).getText().toString());
		List<String> players = new ArrayList<String>();
		List<String> scores = new ArrayList<String>();
		main.getScoreStore().queryScores("Basic", "mini", players, scores, new ArrayList<String>());
		assertTrue(players.contains("Player") && players.contains("Android One"));
		assertTrue(scores.contains(String.valueOf(score1)) && scores.contains(String.valueOf(score2)));
	}

	@Test
	public void raceMenuSwitchesSoundAndQuitReturnsToTheOptions() {
		MainActivity main = home();
		main.showGameOver();
		Intent go = pressed(main, R.id.go);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, go).setup().get();
		Menu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		MenuItem sound = menu.getItem(1);
		assertEquals(game.getString(R.string.menu_sound_off), sound.getTitle().toString());

		game.onOptionsItemSelected(sound);
		assertEquals(game.getString(R.string.menu_sound_on), sound.getTitle().toString());
		assertFalse(Races.prefs().getBoolean("musicPref", true));
		assertFalse(Races.prefs().getBoolean("soundPref", true));
		game.onOptionsItemSelected(sound);
		assertEquals(game.getString(R.string.menu_sound_off), sound.getTitle().toString());
		assertTrue(Races.prefs().getBoolean("musicPref", false) && Races.prefs().getBoolean("soundPref", false));

		game.onOptionsItemSelected(menu.getItem(0));
		assertTrue(game.isFinishing());
		Shadows.shadowOf(main).receiveResult(go, Activity.RESULT_CANCELED, null);
		assertNotNull(main.findViewById(R.id.gallery));
	}

	@Test
	public void continueBringsTheSameRaceBack() {
		MainActivity main = home();
		main.showGameOver();
		ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class, pressed(main, R.id.go)).setup();
		Player human = (Player) Races.session(first.get()).getBoard().getActors().get(2);
		for (int frames = 0; human.getRenderer().getSize() < 3 && frames < 500; frames++) {
			Races.frame(Races.view(first.get()));
			Races.playHumanTurn(Races.view(first.get()));
		}
		first.pause().stop();
		String saved = Races.prefs().getString("game_state", "");
		assertTrue(saved.contains("playerHistoryRecord"));

		main.showMenu();
		Intent resume = pressed(main, R.id.continue_last);
		GameActivity again = Robolectric.buildActivity(GameActivity.class, resume).setup().get();
		String description = Races.view(again).getGameEngine().getDescription();
		assertEquals(saved, description);
		Player back = (Player) Races.session(again).getBoard().getActors().get(2);
		assertEquals(human.getX1(), back.getX1(), 0);
		assertEquals(human.getGoal(), back.getGoal());
		assertNotEquals(0, back.getRenderer().getSize());
	}
}
