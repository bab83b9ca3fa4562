/*
 * Runs one game screen around a GameView. Background music comes from this activity's own
 * MusicPlayer, and sound effects come from the view's SoundEffects. The engine's description
 * string is kept in the default shared preferences under "game_state". onPause writes that string,
 * and onResume reads it back, parses it as XML and passes the result to the engine's load. When
 * the game ends, returnResult sends both scores to the launching activity and closes the screen.
 */
package com.tortetec.vectorace.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.platform.MusicPlayer;
import com.tortetec.vectorace.R;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The main activity screen providing the game play.
 */
public class GameActivity extends Activity {
	/** Handle to the main view. */
	private GameView gameView;

	/**
	 * Holds the most recent text animation; each animateText call builds a new one and replaces
	 * it.
	 */
	private Animation textAnimation;

	private MusicPlayer soundPlayer;


	/**
	 * Music and effects act as one switch: if either is on, both go off, and both come back on
	 * only when both were off.
	 */
	private void toggleSound(final MenuItem soundMenuItem) {
		if (soundPlayer.isMusicEnabled() || gameView.getSoundPlayer().isSoundEnabled()) {
			// at least one of them is on, turn both off
			soundPlayer.pause();
			soundPlayer.setMusicEnabled(false);
			gameView.getSoundPlayer().setSoundEnabled(false);
			// set icon
			updateSoundIcon(soundMenuItem, false);
		} else {
			// they are both off, turn them on
			soundPlayer.setMusicEnabled(true);
			soundPlayer.play();
			gameView.getSoundPlayer().setSoundEnabled(true);
			// set icon
			updateSoundIcon(soundMenuItem, true);
		}
	}

	/**
	 * Called from both toggleSound and onCreateOptionsMenu, so the item's icon and title always
	 * follow the combined on/off state of the two players.
	 */
	private void updateSoundIcon(final MenuItem soundMenuItem, final boolean isSoundOn) {
		if (isSoundOn) {
			soundMenuItem.setIcon(R.drawable.ic_lock_silent_mode);
			soundMenuItem.setTitle(R.string.menu_sound_off);
		} else {
			soundMenuItem.setIcon(R.drawable.ic_lock_silent_mode_off);
			soundMenuItem.setTitle(R.string.menu_sound_on);
		}
	}

	private void bindStatusButton() {
		final Button status = (Button) this.findViewById(R.id.status_btn);
		status.setOnClickListener(new GameActivityClickListener(this));
	}

	/**
	 * Turns off demoPref, shows the move-demo hint, then hides the status text and button by
	 * passing empty strings.
	 */
	final void resetMessages() {
		// Get and clear move demo mode, go with default message
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		final SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("demoPref", false);
		e.commit();
		showToast(this.getString(R.string.msg_enable_move_demo));
		setStatus("");
		setStatusButton("");
	}

	/**
	 * MainActivity.onActivityResult treats any non-null data as a finished game and records these
	 * two scores. The "state" extra is always empty.
	 */
	public void returnResult() {
		final Intent data = new Intent();
		data.putExtra("score1", this.gameView.getGameEngine().getFirstScore());
		data.putExtra("score2", this.gameView.getGameEngine().getSecondScore());
		data.putExtra("state", "");

		this.setResult(RESULT_OK, data);

		this.finish();
	}

	/**
	 * A playerId of 1 uses animatedText1, and any other id uses animatedText2. The text moves up
	 * or down by up to 200 px over 2000 ms, clamped to the parent. For example, y=150 with top
	 * ends at 0, and y=500 below a 600-high parent ends at 600. Color.parseColor throws
	 * IllegalArgumentException on a malformed hexcolor.
	 */
	public void animateText(final int playerId, final String text, final float x, final float y, boolean top,
			final String hexcolor) {

		TextView animatedText = null;
		if (playerId == 1) {
			animatedText = (TextView) this.findViewById(R.id.animatedText1);
		} else {
			animatedText = (TextView) this.findViewById(R.id.animatedText2);
		}

		final View parent = (View) animatedText.getParent();

		animatedText.setText(text);
		animatedText.setTextColor(Color.parseColor(hexcolor));
		animatedText.setVisibility(View.VISIBLE);
		float finishY = 0;
		if (top) {
			finishY = Math.max(y - 200, 0);
		} else {
			finishY = Math.min(y + 200, parent.getHeight());
		}
		this.textAnimation = new TranslateAnimation(x, x, y, finishY);

		this.textAnimation.setAnimationListener(new HideOnAnimationEndListener(this, animatedText));
		this.textAnimation.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.accelerate_interpolator));
		this.textAnimation.setDuration(2000);
		animatedText.startAnimation(this.textAnimation);

	}

	/**
	 * An empty string hides the view with INVISIBLE, so it keeps its layout space; a null status
	 * throws on equals.
	 */
	public void setStatus(final String status) {
		final TextView text = (TextView) this.findViewById(R.id.status);
		if (status.equals("")) {
			text.setVisibility(View.INVISIBLE);
		} else {
			text.setVisibility(View.VISIBLE);
			text.setText(status);
		}
	}

	/** Shows a temporary message. */
	public void showToast(final String message) {
		final Toast msg = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		msg.setGravity(Gravity.TOP, 0, 0);
		msg.show();
	}

	/**
	 * Same empty-string rule as setStatus, applied to the status button.
	 */
	public void setStatusButton(final String status) {
		final Button button = (Button) this.findViewById(R.id.status_btn);
		if (status.equals("")) {
			button.setVisibility(View.INVISIBLE);
		} else {
			button.setVisibility(View.VISIBLE);
			button.setText(status);
		}
	}

	/** Handler called after the activity is created. */
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		// Set full screen, no title
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// set the layout from the resources
		this.setContentView(R.layout.game);

		// Retrieve the main view
		this.gameView = (GameView) findViewById(R.id.game);

		// Initialize the sound player
		this.soundPlayer = new MusicPlayer(this.getApplicationContext(), R.raw.music_game);

		// Has to run after setContentView, because findViewById needs the inflated layout to find
		// status_btn.
		this.bindStatusButton();
	}

	/** Handler called when the menu is first created. */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.game_menu, menu);

		// Takes the sound item to be at index 1 of game_menu.
		if (soundPlayer.isMusicEnabled() || gameView.getSoundPlayer().isSoundEnabled()) {
			updateSoundIcon(menu.getItem(1), true);
		} else {
			updateSoundIcon(menu.getItem(1), false);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stop music player
		this.soundPlayer.stop();
		this.soundPlayer.release();
		this.gameView.getSoundPlayer().release();
	}

	/**
	 * Handle selection of an options menu item.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
		case R.id.sound:
			toggleSound(item);
			break;
		case R.id.quit:
			finish();
			break;
		default:
			// Returning false for unknown ids lets the framework keep handling the item.
			ret = false;
			break;
		}
		return ret;
	}

	/** Pause the music and save the game state. */
	@Override
	protected void onPause() {
		super.onPause();
		this.soundPlayer.pause();

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		final SharedPreferences.Editor e = prefs.edit();
		// Also stored in the field, so if the same instance pauses and resumes, onResume reloads
		// this state even without the "restore" extra.
		this.savedState = this.gameView.getGameEngine().getDescription();
		e.putString("game_state", this.savedState);
		e.commit();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** Reload the saved game state from the preferences. */
	@Override
	protected void onRestoreInstanceState(final Bundle state) {
		super.onRestoreInstanceState(state);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Setting stateRestored makes onResume skip the intent check and use this value directly.
		this.savedState = prefs.getString("game_state", "");
		this.stateRestored = true;
	}

	/**
	 * Resume the music and load the saved game, if there is one.
	 */
	@Override
	protected void onResume() {
		Document dom = null;

		super.onResume();

		this.soundPlayer.play();

		// Only on a fresh launch does the intent decide: a true "restore" extra reads the
		// preferences, otherwise savedState keeps its current value.
		if (!this.stateRestored) {
			final Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				final boolean restore = extras.getBoolean("restore");
				if (restore == true) {
					final SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(this.getApplicationContext());
					this.savedState = prefs.getString("game_state", "");
				}
			}
		}

		// An empty string skips load, so the engine keeps the state it was given by reset in
		// GameView.
		if (!this.savedState.equals("")) {
			try {
				// getBytes("UTF-8") declares UnsupportedEncodingException, which the catch below
				// absorbs like any parse error.
				final ByteArrayInputStream bais = new ByteArrayInputStream(this.savedState.getBytes("UTF-8"));
				final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				final DocumentBuilder db = dbf.newDocumentBuilder();

				// Any failure here is swallowed and dom stays null; load then receives null.
				dom = db.parse(bais, null);
			} catch (final Throwable t) {
			}

			this.gameView.getGameEngine().load(dom);
		}
	}

	/** Save the game state to the preferences. */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		final SharedPreferences.Editor e = prefs.edit();
		// Writes a fresh description but leaves the savedState field unchanged.
		e.putString("game_state", this.gameView.getGameEngine().getDescription());
		e.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The XML description last read or written; an empty string means nothing to load.
	 */
	private String savedState = "";

	/**
	 * Set only in onRestoreInstanceState; once true, onResume never looks at the launching
	 * intent's extras.
	 */
	private boolean stateRestored = false;

}
