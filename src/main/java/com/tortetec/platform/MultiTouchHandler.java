/*
 * Extends single-touch panning to multi-touch events by following one pointer by id and reading
 * coordinates at its current index, so a drag carries on when that finger lifts while another
 * stays down.
 */
package com.tortetec.platform;

import android.view.MotionEvent;

public class MultiTouchHandler extends SingleTouchHandler {
	private int activePointerId = -1;
	private int activeIndex = 0;

	@Override
	float pointerX(MotionEvent event) {
		return event.getX(activeIndex);
	}

	@Override
	float pointerY(MotionEvent event) {
		return event.getY(activeIndex);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				activePointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// The replacement is index 1 if index 0 lifted, else index 0; lastX and lastY
					// move to it so the next drag delta does not jump.
					int sampleIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = event.getPointerId(sampleIndex);
					lastX = event.getX(sampleIndex);
					lastY = event.getY(sampleIndex);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				activePointerId = -1;
				break;
			}
		}
		// Indices shift as fingers come and go, so the index is looked up by id before the parent
		// reads coordinates.
		activeIndex = event.findPointerIndex(activePointerId);
		return super.onTouchEvent(event);
	}
}
