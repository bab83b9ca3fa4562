package com.tortetec.vectorace.game.overlay;

import com.tortetec.render.Painter;
import com.tortetec.vectorace.R;

public class ButtonSprite extends com.tortetec.b.Hotspot {
	private HudOverlay overlay;
	private boolean visible;
	private boolean enabled3;
	public ButtonSprite(HudOverlay overlay) {
		this.enabled3 = true;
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

	        // The position is recomputed on every activate from the current screen size, so the
	        // button stays in the bottom-right corner after a resize.
	        originX = width - size;
			originY = height - size;
			
			// enabled3 only picks the image, and setEnabled2 sets it.
			if (enabled3) {
				controller.drawImage(originX, originY, 
						R.drawable.button_enabled, (int) size, (int) size);
			} else {
				controller.drawImage(originX, originY, 
						R.drawable.button_disabled, (int) size, (int) size);
			}
		}
	}

	public void setEnabled2(boolean b) {
		this.enabled3 = b;
	}
}
