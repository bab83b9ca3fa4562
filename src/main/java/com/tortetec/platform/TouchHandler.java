/*
 * Base for touch handling: create picks the richest handler the platform supports and sets the
 * listener that subclasses call.
 */
package com.tortetec.platform;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchHandler {
	TouchListener listener;

	public static TouchHandler create(final Context context, final TouchListener listener) {
		TouchHandler handler;
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// Below Eclair gives single touch, Eclair up to Froyo gives multi-touch, and Froyo or
		// later adds pinch scaling.
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			handler = new SingleTouchHandler();
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			handler = new MultiTouchHandler();
		} else {
			handler = new ScaleTouchHandler(context);
		}
		handler.listener = listener;
		return handler;
	}

	public abstract boolean onTouchEvent(final MotionEvent e);
}
