/*
 * Draws a square button of 40 dp in the bottom-right corner of the painter's area. imageEnabled
 * selects the enabled or disabled image, and HudOverlay.setInputEnabled sets it. The origin is
 * recomputed on every activate, so the button follows size changes of the drawing area.
 */
package com.tortetec.vectorace.game.overlay;

import com.tortetec.render.Painter;
import com.tortetec.vectorace.R;

public class ButtonSprite extends com.tortetec.b.Hotspot {
	private HudOverlay overlay;
	private boolean visible;
	private boolean imageEnabled;
	public ButtonSprite(HudOverlay overlay) {
		this.imageEnabled = true;
		this.overlay = overlay;
		originX = 0;
		originY = 0;
		size = overlay.getController().dpToPixels(40);
		visible = true;
	}
	
	@Override
	public void activate(int touchCount) {
		if (visible) {
			Painter controller = overlay.getController();
	        
			double width = controller.getWidth();
	        double height = controller.getHeight();

	        // Places the button's top-left corner one size in from the right and bottom edges.
	        originX = width - size;
			originY = height - size;
			
			// imageEnabled only picks the image, and setImageEnabled sets it.
			if (imageEnabled) {
				controller.drawImage(originX, originY, 
						R.drawable.button_enabled, (int) size, (int) size);
			} else {
				controller.drawImage(originX, originY, 
						R.drawable.button_disabled, (int) size, (int) size);
			}
		}
	}

	public void setImageEnabled(boolean b) {
		this.imageEnabled = b;
	}
}
