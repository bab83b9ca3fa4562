/*
 * Walks MainActivity's screens as a user would: home, choosing players, adding and deleting
 * humans, race options, the game-over summary, scores, the instructions and promo pages, the back
 * key and recreation. A fresh MainActivity is built before each test. Each click or selection is
 * followed by idling the main looper, so posted work such as dialogs and list updates runs before
 * the checks. Race results go straight to MainActivity with receiveResult, so no GameActivity runs
 * here.
 */
package com.tortetec.vectorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortetec.platform.PreferencesActivity;
import com.tortetec.vectorace.platform.GameActivity;
import com.tortetec.vectorace.platform.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void home() {
		// Media lengths must be provided before MainActivity builds.
		Launch.provideMedia();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void pick(int id, int position) {
		((android.widget.AdapterView<?>) main.findViewById(id)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	private void tapItem(int position) {
		((GridView) main.findViewById(R.id.playersList)).performItemClick(null, position, 0);
		ShadowLooper.idleMainLooper();
	}

	/** Taps an icon of the add screen and names the new player in the dialog. */
	private void name(int icon, String name) {
		tapItem(icon);
		// The latest dialog Robolectric recorded is the one the icon tap opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name_entry)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private List<String> players(String type) {
		List<String> names = new ArrayList<String>();
		// The second list is filled too but thrown away; only the names are returned.
		main.getScoreStore().queryPlayers(names, new ArrayList<String>(), type);
		return names;
	}

	private String page() {
		// Both pages load through loadDataWithBaseURL, so the shadow returns the HTML shown last.
		return Shadows.shadowOf((WebView) main.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL().data;
	}

	private Intent started() {
		return Shadows.shadowOf(main).getNextStartedActivity();
	}

	private void finishRace(int score1, int score2) {
		main.showGameOptions();
		click(R.id.go);
		Intent go = started();
		// The result is injected as if GameActivity had returned it, with the two scores as
		// extras.
		Shadows.shadowOf(main).receiveResult(go, Activity.RESULT_OK, new Intent().putExtra("score1", score1).putExtra("score2", score2));
	}

	@Test
	public void homeShowsThePlayersSwapsThemAndOpensEachScreen() {
		assertEquals("Player", text(R.id.player1));
		assertNotNull(main.findViewById(R.id.player2Icon).getBackground());
		// With no saved game, continue stays hidden.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.continue_last).getVisibility());
		// The vs button swaps the two players and writes the swap to the preferences.
		click(R.id.vs);
		assertEquals("Android One", text(R.id.player1));
		assertEquals("Player", text(R.id.player2));
		assertEquals("Android One", Races.prefs().getString("current_player1", ""));
		assertEquals("android1", Races.prefs().getString("current_player1_icon", ""));

		// Any saved game_state makes continue visible once the menu is shown again.
		Races.prefs().edit().putString("game_state", "<vectorAce />").commit();
		main.showMenu();
		assertEquals(View.VISIBLE, main.findViewById(R.id.continue_last).getVisibility());
		click(R.id.continue_last);
		assertTrue(started().getBooleanExtra("restore", false));
		main.showMenu();
		click(R.id.new_game);
		assertNotNull(main.findViewById(R.id.gallery));
		main.showMenu();
		click(R.id.change_player2);
		assertNotNull(main.findViewById(R.id.playerType));
		main.showMenu();
		click(R.id.preferences);
		// Preferences starts PreferencesActivity instead of switching screens inside MainActivity.
		assertEquals(PreferencesActivity.class.getName(), started().getComponent().getClassName());
		click(R.id.instructions);
		// Instructions and promo load into the same web view, and the text searched tells them
		// apart.
		assertTrue(page().contains("How to play</h2>\n<p>"));
		main.showMenu();
		click(R.id.promo);
		assertTrue(page().contains("five tracks"));
	}

	@Test
	public void choosingAPlayerSavesItAndReturnsHome() {
		click(R.id.change_player1);
		Spinner types = (Spinner) main.findViewById(R.id.playerType);
		// Player 1 offers two types, Human first, and the grid lists one human, the default
		// Player.
		assertEquals(2, types.getCount());
		assertEquals("Human", types.getItemAtPosition(0));
		assertEquals(1, ((GridView) main.findViewById(R.id.playersList)).getCount());

		main.showMenu();
		click(R.id.change_player2);
		// Player 2 offers three types and lists three computer players.
		assertEquals(3, ((Spinner) main.findViewById(R.id.playerType)).getCount());
		GridView grid = (GridView) main.findViewById(R.id.playersList);
		assertEquals(3, grid.getCount());
		// Tapping item 2 picks Android Three, stores its level as 3, and returns home.
		tapItem(2);
		assertEquals("Android Three", text(R.id.player2));
		assertEquals(3, Races.prefs().getInt("current_player2_level", 0));

		click(R.id.change_player2);
		// Selecting type 2, No one, sets player 2 at once with the android_none icon.
		pick(R.id.playerType, 2);
		assertEquals("No one", text(R.id.player2));
		assertEquals("android_none", Races.prefs().getString("current_player2_icon", ""));
	}

	@Test
	public void addingAHumanNamesItThroughTheDialogAndTheStoreStopsAtTwenty() {
		click(R.id.change_player1);
		click(R.id.addPlayerBtn);
		// The add screen offers five icons.
		assertEquals(5, ((GridView) main.findViewById(R.id.playersList)).getCount());
		tapItem(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the name dialog leads back to the add screen and stores no player with an
		// empty name.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNotNull(main.findViewById(R.id.backBtn));
		assertFalse(players("Humanoid").contains(""));

		name(1, "Ann");
		assertTrue(players("Humanoid").contains("Ann"));
		assertEquals(2, ((GridView) main.findViewById(R.id.playersList)).getCount());

		// Player and Ann make two, and P3 to P20 bring the count to 20, the most the store
		// accepts, so P21 is refused.
		for (int i = 3; i <= 20; i++) {
			assertTrue(main.getScoreStore().addPlayer("P" + i, "person_red", "Humanoid"));
		}
		assertFalse(main.getScoreStore().addPlayer("P21", "person_red", "Humanoid"));
		click(R.id.addPlayerBtn);
		// Through the screen, a 21st name is refused too, and the cannot-add message is shown.
		name(2, "Bob");
		assertFalse(players("Humanoid").contains("Bob"));
		assertEquals(main.getString(R.string.cannot_add_player),
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void deletingAHumanRemovesItsScoresAndNeverTheFirst() {
		main.getScoreStore().addPlayer("Ann", "person_red", "Humanoid");
		// Ann is made the current player 1 and given a score before the delete screen opens.
		main.savePlayer(1, "Ann", "person_red");
		main.getScoreStore().recordScores("mini", "Ann", 4, "Android One", 2, "Basic");
		click(R.id.change_player1);
		click(R.id.deletePlayerBtn);
		GridView grid = (GridView) main.findViewById(R.id.playersList);
		// The delete grid lists only Ann; Player, the first human, is never offered.
		assertEquals(1, grid.getCount());
		assertEquals("Ann", grid.getItemAtPosition(0));
		// Deleting Ann removes her scores and, since she was current, makes Player player 1 again.
		tapItem(0);
		assertFalse(players("Humanoid").contains("Ann"));
		assertTrue(players("Humanoid").contains("Player"));
		List<String> names = new ArrayList<String>();
		main.getScoreStore().queryScores("Basic", "mini", names, new ArrayList<String>(), new ArrayList<String>());
		assertFalse(names.contains("Ann"));
		assertEquals("Player", Races.prefs().getString("current_player1", ""));
	}

	@Test
	public void raceOptionsStepThroughTheTracksShowTargetsAndBestAndGo() {
		// A Basic score of 3 for Player on octogon gives the second track a best to show.
		main.getScoreStore().recordScores("octogon", "Player", 3, "Android One", 8, "Basic");
		main.showGameOptions();
		ShadowLooper.idleMainLooper();
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		assertEquals(5, gallery.getCount());
		// The last gallery item builds an image with a drawable.
		assertNotNull(((android.widget.ImageView) gallery.getAdapter().getView(4, null, gallery)).getDrawable());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.arrow_left).getVisibility());
		click(R.id.arrow_right);
		assertEquals("Octagon", text(R.id.scene_name));
		assertEquals("Target in basic mode: 6 points", text(R.id.scene_points));
		assertEquals("Your best: 3 points", text(R.id.player_points));
		// A best below the target of 6 shows in yellow.
		assertEquals(Color.YELLOW, ((TextView) main.findViewById(R.id.player_points)).getCurrentTextColor());
		// the best is shown only against a computer or no one
		main.savePlayer(2, "Player", "anonymous");
		click(R.id.arrow_left);
		click(R.id.arrow_right);
		assertFalse(text(R.id.player_points).startsWith("Your best"));
		main.savePlayer(2, "No one", "android_none");
		click(R.id.arrow_left);
		click(R.id.arrow_right);
		assertEquals("Your best: 3 points", text(R.id.player_points));
		main.getScoreStore().recordScores("octogon", "Player", 7, "Android One", 1, "Basic");
		click(R.id.arrow_left);
		click(R.id.arrow_right);
		// The best is now 7, above the target of 6, so a well-done line is added and the colour
		// turns white.
		assertTrue(text(R.id.player_points).startsWith("Your best: 7 points\nWell done"));
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.player_points)).getCurrentTextColor());
		// Three more steps right from the second track reach the fifth, Guitar, where the right
		// arrow hides.
		for (int i = 0; i < 3; i++) {
			click(R.id.arrow_right);
		}
		assertEquals("Guitar", text(R.id.scene_name));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.arrow_right).getVisibility());

		// Theme position 1 is night; Go stores theme and track, then starts GameActivity.
		pick(R.id.themeSelector, 1);
		click(R.id.go);
		assertEquals("night", Races.prefs().getString("themePref", ""));
		assertEquals("guitar", Races.prefs().getString("sceneryPref", ""));
		assertEquals(GameActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void gameOverShowsPointsAndTheWinnersStarAndLeadsOn() {
		// At 5 to 3 player 1 wins, so only player1Back gets the star background.
		finishRace(5, 3);
		assertEquals("5 points", text(R.id.player1Score));
		assertEquals("Android One", text(R.id.player2_2));
		assertNotNull(main.findViewById(R.id.player1Back).getBackground());
		assertNull(main.findViewById(R.id.player2Back).getBackground());
		// A 4 to 4 draw gives player 2 the star as well.
		finishRace(4, 4);
		assertNotNull(main.findViewById(R.id.player2Back).getBackground());
		main.savePlayer(2, "No one", "android_none");
		// Against No one, the second score is hidden and player 1 gets no star, even at 4 to 0.
		finishRace(4, 0);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.player2Score).getVisibility());
		assertNull(main.findViewById(R.id.player1Back).getBackground());

		// Play again starts a race directly from the summary.
		click(R.id.play_again);
		assertEquals(GameActivity.class.getName(), started().getComponent().getClassName());
		click(R.id.view_scores);
		assertNotNull(main.findViewById(R.id.scoresList));
		// A fresh result brings the summary back, and its go home button leads to the home screen.
		finishRace(4, 0);
		click(R.id.go_home);
		assertNotNull(main.findViewById(R.id.vs));
	}

	@Test
	public void scoresStartOnTheLastTrackAndListTheModesBoardHighestFirst() {
		// One result per mode on angel; with sceneryPref angel, the scores screen opens on that
		// track, item 2 of the spinner.
		main.getScoreStore().recordScores("angel", "Player", 2, "Android One", 9, "Basic");
		main.getScoreStore().recordScores("angel", "Player", 12, "Android One", 1, "Expert");
		Races.prefs().edit().putString("sceneryPref", "angel").commit();
		main.showScores();
		assertEquals(2, ((Spinner) main.findViewById(R.id.scenery)).getSelectedItemPosition());
		GridView grid = (GridView) main.findViewById(R.id.scoresList);
		// Only the two Basic rows are listed, highest first: Android One with 9, then Player with
		// 2; the Expert 12 is not among them.
		assertEquals(2, grid.getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("Android One", ((TextView) first.findViewById(R.id.label1)).getText().toString());
		assertEquals("9", ((TextView) first.findViewById(R.id.label2)).getText().toString());
		assertEquals("2", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.label2)).getText().toString());
	}

	@Test
	public void backKeyFollowsTheScreenAndRecreationKeepsIt() {
		// Only a key-down event is built, and onKeyDown is called directly, without dispatch.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		click(R.id.change_player1);
		click(R.id.addPlayerBtn);
		// Back from the add screen returns to the player list; back again goes home.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNotNull(main.findViewById(R.id.addPlayerBtn));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNotNull(main.findViewById(R.id.vs));
		click(R.id.change_player2);
		click(R.id.addPlayerBtn);
		// Back from player 2's add screen returns to player 2's list, with its three types.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(3, ((Spinner) main.findViewById(R.id.playerType)).getCount());
		main.showScores();
		// Back from the scores returns to the game-over summary.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNotNull(main.findViewById(R.id.play_again));
		main.showInstructions();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNotNull(main.findViewById(R.id.vs));

		click(R.id.change_player1);
		click(R.id.addPlayerBtn);
		// recreate rebuilds the activity, and the add screen comes back with its prompt.
		controller.recreate();
		main = controller.get();
		assertEquals(main.getString(R.string.add_player_msg), text(R.id.selectMsg));
		main.showScores();
		pick(R.id.scenery, 3);
		controller.recreate();
		main = controller.get();
		// The track chosen on the scores screen, position 3, survives recreation.
		assertEquals(3, ((Spinner) main.findViewById(R.id.scenery)).getSelectedItemPosition());
	}
}
