package com.tortetec.vectorace.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tortetec.platform.MusicPlayer;
import com.tortetec.platform.PreferencesActivity;
import com.tortetec.vectorace.R;

/**
 * The Activity for the main menu.
 */
public class MainActivity extends Activity {

	/** Key for the current page key in the instance store. */
	private static final String SCREEN_KEY = "main.key1";

	/** Key for the player 1 page key in the instance store. */
	private static final String PLAYER1_KEY = "main.key2";

	/** Key for the player 2 page key in the instance store. */
	private static final String PLAYER2_KEY = "main.key3";

	/** Key for the game over page key in the instance store. */
	private static final String GAME_OVER_KEY = "main.key4";

	/** Key for the scores page key in the instance store. */
	private static final String SCORES_KEY = "main.key5";

	/** Key for the options page key in the instance store. */
	private static final String OPTIONS_KEY = "main.key6";

	private ScoreStore scoreStore;

	private MusicPlayer menuSoundPlayer;

	/**
	 * Screen codes as replayed by onResume: 1 home, 2 and 3 player selection, 4 preferences, 5
	 * instructions, 6 promo, 7 options screen, 8 after a finished game, 9 scores. Code 0 replays
	 * nothing.
	 */
	private int currentScreen = 0;

	private HomeScreen menuScreen;

	private SelectPlayerScreen playerScreen1;

	private SelectPlayerScreen playerScreen2;

	/**
	 * showScores and the back key on code 9 use it.
	 */
	private ScoresScreen scoresScreen;

	/**
	 * Receives the game result and supplies the two scores.
	 */
	private GameOverScreen gameOverScreen;

	private InstructionsPage instructionsScreen;

	private GameOptionsScreen optionsScreen;

	private PromoPage promoScreen;

	private GoogleAnalyticsTracker tracker;

	private void saveScores() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Yields "Expert" or "Basic", the mode value stored with each score.
		final String mode = this.scoreStore.modeName(prefs.getBoolean("expertModePref", false));

		final String scenery = prefs.getString("sceneryPref", "mini");

		// Replace players
		final String p1 = prefs.getString("current_player1", DefaultPlayerNames.getDefaultHumanName(this
				.getApplicationContext()));
		final String p2 = prefs.getString("current_player2", DefaultPlayerNames.getDefaultAndroidName(this
				.getApplicationContext()));

		// Save scores
		final int score1 = this.gameOverScreen.getPlayer1Score();
		final int score2 = this.gameOverScreen.getPlayer2Score();
		// The scores are only valid after restoreState, which onActivityResult calls first.
		this.scoreStore.recordScores(scenery, p1, score1, p2, score2, mode);
	}

	/**
	 * Clears the saved game so a later resume cannot reload the finished race. Setting code 8
	 * makes onResume repeat this step.
	 */
	private void showGameOver() {
		this.clearSavedGame();
		this.currentScreen = 8;
		this.gameOverScreen.showGameOver();
	}

	private void clearSavedGame() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		final SharedPreferences.Editor e = prefs.edit();
		e.putString("game_state", "");
		e.commit();
	}

	public ScoreStore getScoreStore() {
		return this.scoreStore;
	}

	/**
	 * For example, a name that is the third entry of android_names stores level 3, and any other
	 * name stores 0.
	 */
	public void savePlayer(final int player, final String name, final String icon) {

		// level is the 1-based position in the android names, 0 if not found
		int level = 0;

		final String[] androidNames = this.getResources().getStringArray(R.array.android_names);
		for (int i = 0; i < androidNames.length; i++) {
			if (androidNames[i].equals(name)) {
				level = i + 1;
				break;
			}
		}

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		final SharedPreferences.Editor e = prefs.edit();

		if (player == 1) {
			e.putString("current_player1", name);
			e.putInt("current_player1_level", level);
			e.putString("current_player1_icon", icon);
			this.tracker.trackEvent("DataSet2", "Select Player 1", icon, 1);
		} else {
			e.putString("current_player2", name);
			e.putInt("current_player2_level", level);
			e.putString("current_player2_icon", icon);
			this.tracker.trackEvent("DataSet2", "Select Player 2", icon, 1);
		}
		e.commit();

		// Clears the saved game, so resuming after a player change restores nothing.
		this.clearSavedGame();
	}

	public GoogleAnalyticsTracker getTracker() {
		return this.tracker;
	}

	public void showMenu() {
		this.currentScreen = 1;
		this.menuScreen.showHome();
	}

	public void showGameOptions() {
		this.currentScreen = 7;
		this.optionsScreen.showOptions();
	}

	public void resumeGame() {
		// Request code 1 is used for resume and 0 for a new game; onActivityResult does not tell
		// them apart.
		final Intent playGameIntent = new Intent(this, GameActivity.class);
		playGameIntent.putExtra("restore", true);
		this.startActivityForResult(playGameIntent, 1);
	}

	public void startNewGame() {
		final Intent playGameIntent = new Intent(this, GameActivity.class);
		playGameIntent.putExtra("restore", false);
		this.startActivityForResult(playGameIntent, 0);
	}

	public void showPreferences() {
		startActivity(new Intent(this, PreferencesActivity.class));
		this.tracker.trackPageView("/Options");
	}

	public void showInstructions() {
		this.currentScreen = 5;
		this.instructionsScreen.showInstructions();
		this.tracker.trackPageView("/Instructions");
	}

	public void showPromo() {
		this.currentScreen = 6;
		this.promoScreen.show();
		this.tracker.trackPageView("/Promo");
	}

	public void showSelectPlayer1() {
		this.currentScreen = 2;
		this.playerScreen1.resumeMode();
	}

	public void showSelectPlayer2() {
		this.currentScreen = 3;
		this.playerScreen2.resumeMode();
	}

	public void showScores() {
		this.currentScreen = 9;
		this.scoresScreen.show();
	}

	/** Handler for communicating with child activities. */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when GameActivity finished without returnResult, for instance through its
		// quit menu item.
		if (data == null) {
			// show options game over screen
			this.showGameOptions();
		} else {
			this.gameOverScreen.restoreState(data);
			this.saveScores();
			this.showGameOver();
		}
	}

	/** Handler called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.tracker = GoogleAnalyticsTracker.getInstance();

		// Set full screen, no title
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Created before the screens, which can reach it through getScoreStore.
		this.scoreStore = new ScoreStore(this.getApplicationContext());
		this.menuSoundPlayer = new MusicPlayer(this.getApplicationContext(), R.raw.music_menus);
		this.menuSoundPlayer.play();

		// Initialize all the screens
		this.menuScreen = new HomeScreen(this);
		this.playerScreen1 = new SelectPlayerScreen(this, 1);
		this.playerScreen2 = new SelectPlayerScreen(this, 2);
		this.optionsScreen = new GameOptionsScreen(this);
		this.promoScreen = new PromoPage(this);
		this.instructionsScreen = new InstructionsPage(this);
		this.gameOverScreen = new GameOverScreen(this);
		this.scoresScreen = new ScoresScreen(this);

		// Start at the home screen
		this.showMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.menuSoundPlayer.stop();
		this.menuSoundPlayer.release();
	}

	/** Handler called when a key is pressed while in an activity. */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = true;

		// Back on the home screen goes to the default handling, which closes the activity; on
		// every other screen it is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// what are we doing right now?
			switch (this.currentScreen) {
			case 1:
				ret = super.onKeyDown(keyCode, event);
				break;
			case 2:
				this.playerScreen1.goBack();
				break;
			case 3:
				this.playerScreen2.goBack();
				break;
			case 9:
				this.scoresScreen.reset();
				this.showGameOver();
				break;
			default:
				this.menuSoundPlayer.play();
				this.showMenu();
				break;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/** Pause the music. */
	@Override
	protected void onPause() {
		super.onPause();
		this.menuSoundPlayer.pause();
	}

	/** Restart the music. */
	@Override
	protected void onRestart() {
		super.onRestart();
		this.menuSoundPlayer.restart();
	}

	/** Restore the screen states. */
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Runs after onCreate, so all screens already exist here. A missing key gives code 0.
		this.currentScreen = savedInstanceState.getInt(SCREEN_KEY, 0);

		this.playerScreen1.restoreState(savedInstanceState.getParcelable(PLAYER1_KEY));
		this.playerScreen2.restoreState(savedInstanceState.getParcelable(PLAYER2_KEY));
		this.gameOverScreen.restoreState(savedInstanceState.getParcelable(GAME_OVER_KEY));
		this.scoresScreen.restoreState(savedInstanceState.getParcelable(SCORES_KEY));
		this.optionsScreen.restoreState(savedInstanceState.getParcelable(OPTIONS_KEY));
	}

	/**
	 * Resume the music and show the current screen again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Played again here because onPause paused it.
		this.menuSoundPlayer.play();

		switch (this.currentScreen) {
		case 1:
			this.showMenu();
			break;
		case 2:
			this.showSelectPlayer1();
			break;
		case 3:
			this.showSelectPlayer2();
			break;
		case 4:
			this.showPreferences();
			break;
		case 5:
			this.showInstructions();
			break;
		case 6:
			this.showPromo();
			break;
		case 7:
			this.showGameOptions();
			break;
		case 8:
			this.showGameOver();
			break;
		case 9:
			this.showScores();
			break;
		default:
			break;
		}
	}

	/**
	 * Save the current view page that is being shown.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(SCREEN_KEY, this.currentScreen);
		outState.putParcelable(PLAYER1_KEY, this.playerScreen1.saveState());
		outState.putParcelable(PLAYER2_KEY, this.playerScreen2.saveState());
		outState.putParcelable(GAME_OVER_KEY, this.gameOverScreen.saveState());
		outState.putParcelable(SCORES_KEY, this.scoresScreen.saveState());
		outState.putParcelable(OPTIONS_KEY, this.optionsScreen.saveState());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
