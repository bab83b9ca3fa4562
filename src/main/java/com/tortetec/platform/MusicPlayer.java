/*
 * Plays a looping media resource, gating start and restart on the "musicPref" boolean in default
 * shared preferences, which is re-read on each call so a value saved elsewhere takes effect.
 */
package com.tortetec.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.io.IOException;

public class MusicPlayer {
	private MediaPlayer player;
	private boolean musicOn;
	SharedPreferences prefs;

	public MusicPlayer(final Context ctx, final int resourceMediaId) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		player = MediaPlayer.create(ctx, resourceMediaId);
		player.setLooping(true);
	}

	private void readPref() {
		musicOn = prefs.getBoolean("musicPref", true);
	}

	public void play() {
		readPref();
		if (musicOn) {player.start();}
	}

	public void setMusicEnabled(final boolean enabled) {
		SharedPreferences.Editor editor = prefs.edit();
		musicOn = enabled;
		editor.putBoolean("musicPref", musicOn);
		// commit writes the preference synchronously before returning.
		editor.commit();
	}

	/**
	 * Music still playing after it was turned off is stopped or paused as well.
	 */
	public void stop() {
		readPref();
		if (musicOn || player.isPlaying()) {player.stop();}
	}

	public void pause() {
		readPref();
		if (musicOn || player.isPlaying()) {player.pause();}
	}

	public void restart() {
		readPref();
		if (musicOn) {
			try {
				// After stop the player must be prepared again before it can start; exceptions
				// from these calls are caught and nothing plays.
				player.prepare();
				player.seekTo(0);
				player.start();
			}
			catch (IllegalStateException e) {}
			catch (IOException e) {}
		}
	}

	public void release() {
		player.release();
	}

	public boolean isMusicEnabled() {
		// Returns the flag from the last read or set; before either has run it is false.
		return musicOn;
	}
}
