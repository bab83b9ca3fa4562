/*
 * Loads short sound effects into a SoundPool and plays them by index whenever the "soundPref"
 * preference, re-read before each play, is on.
 */
package com.tortetec.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.tortetec.vectorace.R;

public class SoundEffects {
	private SoundPool soundPool;
	private int[] soundIds;
	private boolean soundOn;
	SharedPreferences prefs;

	public SoundEffects(final Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		soundIds = new int[4];
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Index 0 is the collision sound and index 1 the move sound, so play(1) plays the move
		// sound.
		soundIds[0] = soundPool.load(ctx, R.raw.collision, 1);
		soundIds[1] = soundPool.load(ctx, R.raw.move, 1);
		// Reading here makes isSoundEnabled valid right after construction.
		readPref();
	}

	private void readPref() {
		soundOn = prefs.getBoolean("soundPref", true);
	}

	public void play(final int id) {
		readPref();
		if (soundOn) {
			int soundId = soundIds[id];
			// Full volume on both channels, priority 0, no loop, normal rate.
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}

	public void setSoundEnabled(final boolean enabled) {
		SharedPreferences.Editor editor = prefs.edit();
		soundOn = enabled;
		editor.putBoolean("soundPref", soundOn);
		editor.commit();
	}

	public boolean isSoundEnabled() {
		return soundOn;
	}

	public void release() {
		soundPool.release();
	}
}
