/*
 * Timer task that ends the splash screen: on the UI thread it stops the logo's frame animation and
 * asks StartupActivity to open the main screen.
 */
package com.tortetec.platform;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.tortetec.vectorace.R;

import java.util.TimerTask;

class LaunchTask extends TimerTask {
	final StartupActivity owner;

	LaunchTask(final StartupActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The timer's own thread hands the view to the UI thread.
		owner.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView imgView = (ImageView)owner.findViewById(R.id.logo);
				// The cast needs the logo background to be an AnimationDrawable, as
				// StartupActivity.onCreate sets it.
				AnimationDrawable animation = (AnimationDrawable)imgView.getBackground();
				animation.stop();
				owner.openMainScreen();
			}
		});
	}
}
