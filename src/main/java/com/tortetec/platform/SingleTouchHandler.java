/*
 * Turns raw touch events into press and drag callbacks: a down event reports the point, each move
 * reports the offset from the previous point.
 */
package com.tortetec.platform;

import android.view.MotionEvent;

public class SingleTouchHandler extends TouchHandler {
	float lastX;
	float lastY;

	float pointerX(MotionEvent e) {
		return e.getX();
	}

	float pointerY(MotionEvent e) {
		return e.getY();
	}

	boolean canPan() {
		return true;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent e) {
		int action = e.getAction();

		if (action == MotionEvent.ACTION_DOWN) {

			lastX = pointerX(e);
			lastY = pointerY(e);
			listener.onPress(lastX, lastY);
		} else if (action == MotionEvent.ACTION_MOVE) {
			float currX = pointerX(e);
			float currY = pointerY(e);

			if (canPan()) {
				// Last (100, 50) and now (110, 45) give onDrag(10, -5); lastX and lastY advance
				// even when panning is blocked, so no jump follows a pinch.
				listener.onDrag((currX - lastX), (currY - lastY));
			}
			lastX = currX;
			lastY = currY;
		}
		return true;
	}
}
