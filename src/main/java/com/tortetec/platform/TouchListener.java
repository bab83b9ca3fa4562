/*
 * Callbacks a TouchHandler delivers: a press point, a drag offset, and a pinch scale with its
 * spans and focus.
 */
package com.tortetec.platform;

public interface TouchListener {
	public void onPress(final float x, final float y);

	public void onDrag(final float dx, final float dy);
	
	public void onScale(final float scaleFactor, final float spanCurrent, final float spanPrevious,
		final float focusX, final float focusY);	
}
