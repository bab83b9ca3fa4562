/*
 * Test helpers that run a race as a device would. frame paints GameView into an off-screen bitmap
 * and advances the main looper 16 ms. tap finds a screen point that the session's overlay maps to
 * a command and sends a down and an up there. playHumanTurn picks the human's move with a computer
 * chooser and taps it, and race repeats frame and playHumanTurn. All of them reach the game
 * through the view's engine and session, so the activity must already be built with setup.
 */
package com.tortetec.vectorace;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.tortetec.b.Session;
import com.tortetec.vectorace.game.model.AndroidFactory;
import com.tortetec.vectorace.game.model.MoveChooser;
import com.tortetec.vectorace.game.model.Player;
import com.tortetec.vectorace.platform.GameActivity;
import com.tortetec.vectorace.platform.GameView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Drives a race the way the device does: frames through GameView.draw, taps through its touch events. */
public class Races {

	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts GameActivity as MainActivity does. */
	public static ActivityController<GameActivity> start(boolean restore) {
		Launch.provideMedia();
		// The restore extra tells GameActivity whether to load the saved race; continue sends
		// true.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("restore", restore);
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	public static GameView view(Activity activity) {
		return (GameView) activity.findViewById(R.id.game);
	}

	public static Session session(Activity activity) {
		return view(activity).getGameEngine().getSession();
	}

	/** Draws one frame; the clock moves on 16 ms, as between a device's frames. */
	public static void frame(GameView view) {
		// The bitmap takes the view's size, so the view must already be laid out, or createBitmap
		// rejects the zero size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Moving the looper clock on lets work posted for those 16 ms run before the next frame.
		ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
	}

	/** Touches the view at a point that the overlay's hotspot takes as the given command. */
	public static void tap(GameView view, int command) {
		Session session = view.getGameEngine().getSession();
		// The screen is scanned in 2 px steps, column by column, and the first point the overlay
		// accepts gets the touch.
		for (int x = 0; x < view.getWidth(); x += 2) {
			for (int y = 0; y < view.getHeight(); y += 2) {
				if (session.getOverlay().hitTest(command, x, y)) {
					long now = SystemClock.uptimeMillis();
					view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
					return;
				}
			}
		}
		// No matching point means the command has no hotspot on screen, and the test fails.
		throw new AssertionError("no hotspot for " + command);
	}

	/** When a human player is to move, taps the move that a computer player would choose. */
	public static void playHumanTurn(GameView view) {
		Session session = view.getGameEngine().getSession();
		Player human = (Player) session.getBoard().getActors().get(session.getBoard().getPlayerInTurn());
		// Returns at once unless the player in turn has mode 0 and the overlay accepts taps; the
		// code treats mode 0 as a human.
		if (human.getMode() != 0 || !session.getOverlay().isHitTestEnabled()) {
			return;
		}
		// A stuck player gets move 4, without asking the chooser.
		int move = 4;
		if (!human.isStuck()) {
			// An android1 chooser is built for the board and pointed at the human, so its pick
			// becomes the human's tap.
			MoveChooser pilot = AndroidFactory.createOpponent(session.getBoard(), "android1");
			pilot.setPlayer(human);
			move = pilot.chooseNext();
			// A negative or blocked choice makes dir walk up from 0 to the first free move: a
			// choice of -1, with 0 blocked and 1 free, gives 1.
			for (int dir = 0; move < 0 || (Boolean) human.getMoveBlocked().get(move); dir++) {
				move = dir;
			}
		}
		tap(view, move);
	}

	/** Draws frames, and plays the human's turns, until the activity finishes (1000 frames at most). */
	public static void race(Activity activity) {
		GameView view = view(activity);
		int frames = 0;
		// frames++ < 1000 caps the loop, so a race that never ends returns with the activity still
		// open.
		while (!activity.isFinishing() && frames++ < 1000) {
			frame(view);
			playHumanTurn(view);
		}
	}
}
