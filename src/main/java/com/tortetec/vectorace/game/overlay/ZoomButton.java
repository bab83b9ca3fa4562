/*
 * Draws zoom-out (id 9) or zoom-in (id 10) as a 40 dp image in the bottom-left area. Other ids
 * draw nothing. In portrait, both sit on the bottom edge, with zoom-in at x 0 and zoom-out just
 * right of it. In landscape, they stack at the left edge with zoom-out at the bottom.
 * HudOverlay.refresh sets visibility from the zoom limits.
 */
package com.tortetec.vectorace.game.overlay;

import com.tortetec.render.Painter;
import com.tortetec.vectorace.R;

public class ZoomButton extends com.tortetec.b.Hotspot {
	private HudOverlay overlay;
	private boolean visible;
	private int action;
	public ZoomButton(HudOverlay overlay, int id) {
		this.overlay = overlay;
		originX = 0;
		originY = 0;
		size = overlay.getController().dpToPixels(40);
		this.action = id;
		visible = true;
	}
	
	@Override
	public void activate(int touchCount) {
		if (visible) {
			Painter controller = overlay.getController();
        
	        double width = controller.getWidth();
	        double height = controller.getHeight();
	        boolean portrait;
	        
	        if (height >= width) {
	        	portrait = true;
	        } else {
	        	portrait = false;
	        }
	        
	    	switch (action) {
		    	case 9: 
		    		if (portrait) {
		    			// Leaves a 2-pixel gap to the right of the zoom-in button.
		    			originX = size + 2;
		    			originY = height - size;
		    		} else {
		    			originX = 0;
		    			originY = height - size;
		    		}
		    		
		    		controller.drawImage(originX, originY, 
							R.drawable.zoom_out, (int) size, (int) size);
		    		
		    		break;
		    	case 10:
		    		if (portrait) {
		    			originX = 0;
		    			originY = height - size;
		    		} else {
		    			originX = 0;
		    			// Stacks above zoom-out with a 2-pixel gap.
		    			originY = height - size * 2 - 2;
		    		}
		    		
		    		controller.drawImage(originX, originY, 
							R.drawable.zoom_in, (int) size, (int) size);
		    		
		    		break;
		    	default:  
	    	}
		}	
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
