/*
 * Walks the app's start-up chain one activity at a time. launch builds the launcher, and follow
 * runs the main looper until that activity finishes and returns the intent it started. launch then
 * builds the next activity from that intent, and stops when one stays open. provideMedia has to
 * run before anything is built, and screenshot renders the activity that stays.
 */
package com.tortetec.vectorace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tortetec.platform.StartupActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app with Robolectric as its host: the launcher activity from the manifest, its timers,
 * each activity it starts in turn, and a picture of the screen it ends on, target/screen.png.
 * Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * Gives every raw sound a length, as a device's media player would read it: ten minutes, so the
	 * looping music never wraps round during a run.
	 */
	public static void provideMedia() {
		// The lambda ignores the data source, so every sound gets the same info: 600000 ms is the
		// ten minutes, and the second argument gives no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/**
	 * Lets the activity's timers run until it finishes (five seconds at most), ends it as Android
	 * would, and returns the intent of the activity it started, or null.
	 */
	static Intent follow(ActivityController<? extends Activity> controller) throws InterruptedException {
		Activity activity = controller.get();
		// 100 rounds of 50 ms make the five-second limit; each round lets real time pass, then
		// runs what the main looper has queued.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// If the activity is still running after the limit, it is the one that stays, and the loop
		// in launch ends.
		if (!activity.isFinishing()) {
			return null;
		}
		controller.pause().stop().destroy();
		// getNextStartedActivity takes the recorded intent off the queue, so a later call does not
		// return it again.
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the launcher through each activity it starts, and returns the one that stays. */
	public static ActivityController<? extends Activity> launch() throws Exception {
		provideMedia();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
		for (Intent next = follow(controller); next != null; next = follow(controller)) {
			// The intent names its target only by class name, so the class is loaded and checked
			// to be an Activity before Robolectric can build it.
			Class<? extends Activity> kind = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			controller = Robolectric.buildActivity(kind, next).setup();
		}
		return controller;
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Math.max keeps the bitmap at least 1 by 1, because createBitmap rejects a zero size when
		// the window was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create missing folders, so the parent folder is made first.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void start() throws Exception {
		Activity screen = launch().get();
		// The relative path resolves against the directory the test run starts in.
		File file = new File("target/screen.png");
		screenshot(screen, file);
		System.out.println("Started " + screen.getClass().getName() + "; its screen is in " + file.getAbsolutePath());
	}
}
