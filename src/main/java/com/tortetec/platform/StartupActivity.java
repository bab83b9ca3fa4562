/*
 * Full-screen splash activity: shows the logo, starts its frame animation shortly after creation
 * through a timer task, and after a delay opens StartupActivity2 and finishes itself.
 */
package com.tortetec.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tortetec.vectorace.R;
import com.tortetec.vectorace.platform.StartupActivity2;

import java.util.Timer;

public class StartupActivity extends Activity {
	private Timer animTimer;
	private Timer launchTimer;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.startup);
		ImageView imgView = (ImageView)findViewById(R.id.logo);
		// This must happen here, before LogoAnimTask and LaunchTask cast the background to an
		// animation.
		imgView.setBackgroundResource(R.drawable.tortetec_anim);

		// The animation starts 50 ms after creation and the main screen opens after 3 s. Both
		// timers use non-daemon threads, cancelled when the activity is destroyed.
		animTimer = new Timer(false);
		animTimer.schedule(new LogoAnimTask(this), 50);
		launchTimer = new Timer(false);
		launchTimer.schedule(new LaunchTask(this), 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops tasks not yet run, so leaving early does not open the main screen
		// later.
		animTimer.cancel();
		launchTimer.cancel();
	}

	final void openMainScreen() {
		startActivity(new Intent(this, StartupActivity2.class));
		// Finishing keeps the splash out of the back stack.
		finish();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;

		// The back key is consumed so the splash cannot be left early; other keys get default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
