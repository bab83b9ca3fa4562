/*
 * Forwards each pinch step from a ScaleGestureDetector to the owning ScaleTouchHandler's listener
 * as scale factor, spans and focus point.
 */
package com.tortetec.platform;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ScaleTouchHandler owner;

	ScaleListener(final ScaleTouchHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(final ScaleGestureDetector detector) {
		owner.listener.onScale(detector.getScaleFactor(), 
			detector.getCurrentSpan(), 
			detector.getPreviousSpan(),
			detector.getFocusX(), 
			detector.getFocusY());
		// Returning true makes the detector measure the next factor from this event.
		return true;
	}
}
