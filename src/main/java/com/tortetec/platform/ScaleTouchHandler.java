/*
 * Adds pinch detection to multi-touch panning: every event goes first to a ScaleGestureDetector
 * and then to the parent pan logic.
 */
package com.tortetec.platform;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ScaleTouchHandler extends MultiTouchHandler {
	private ScaleGestureDetector detector;

	public ScaleTouchHandler(final Context context) {
		detector = new ScaleGestureDetector(context, new ScaleListener(this));
	}

	@Override
	boolean canPan() {
		// Drag deltas are withheld while a pinch is in progress.
		return !detector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
