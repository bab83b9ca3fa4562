/*
 * Draws a light in the top-left corner, inset 1 dp, whose colour reflects the ratio of current to
 * reference. HudOverlay.refresh sets these from the player's track distance and speed. contains
 * always returns false, so touches never hit it.
 */
package com.tortetec.vectorace.game.overlay;

import com.tortetec.render.Painter;
import com.tortetec.vectorace.R;

public class PaceLight extends com.tortetec.b.Hotspot {
	private HudOverlay overlay;
	private boolean visible;
	private double reference;
	private double current;
	public PaceLight(HudOverlay overlay) {
		this.overlay = overlay;
		originY = overlay.getController().dpToPixels(1);
		originX = originY;
		size = overlay.getController().dpToPixels(40);
		current = 0;
		reference = 0;
		visible = true;
	}
	
	public void setCurrent(double current) {
		this.current = current;
	}

	@Override
	public void activate(int touchCount) {
		Painter controller = overlay.getController();
		
		if (visible) {
			// The light colour follows the ratio of current to reference
			double check = 4;
			
			// A reference of 0 keeps the ratio at 4, so the light is green. For example, current 6
			// and reference 2 give 3, which is yellow.
			if (reference != 0) {
				check = current / reference;
			}
			
			if (check < 2) {
				controller.drawImage(originX, originY, 
						R.drawable.redlight, (int) size, (int) size);
			} else if (check < 4) {
				controller.drawImage(originX, originY, 
						R.drawable.yellowlight, (int) size, (int) size);
			} else {
				controller.drawImage(originX, originY, 
						R.drawable.greenlight, (int) size, (int) size);

			}
		}
	}

	@Override
	public boolean contains(double x2, double y2) {
		return false;
	}

	public void setReference(double speed) {
		this.reference = speed;
	}
}
