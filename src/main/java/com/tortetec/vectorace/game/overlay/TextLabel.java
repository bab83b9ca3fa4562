/*
 * Places one of nine square labels on a 3x3 grid chosen by its id, then draws it through
 * drawButton. The grid is as wide as the short side and is centred along the long side. Ids 0-2
 * form the row nearest the bottom, 6-8 the top row, and in each row the ids run left to right.
 * Neighbouring cells are control/2 apart.
 */
package com.tortetec.vectorace.game.overlay;

import com.tortetec.render.Painter;

public class TextLabel extends com.tortetec.b.Hotspot {
	private HudOverlay overlay;
	/**
	 * The constructor's id picks the grid cell.
	 */
	private int alignment;
	private boolean visible;
	private String text;
	private boolean highlighted;
	public TextLabel(HudOverlay overlay, int id) {
		this.overlay = overlay;
		originX = 0;
		originY = 0;
		size = overlay.getController().dpToPixels(40);
		alignment = id;
		visible = true;
	}
	
	@Override
	public void activate(int touchCount) {
		Painter controller = overlay.getController();
        
		double width = controller.getWidth();
        double height = controller.getHeight();
        boolean portrait;
        double control;
        
        if (height >= width) {
        	portrait = true;
        } else {
        	portrait = false;
        }
        
        // control is the short side minus the label size; height becomes the long side
        if (portrait) {
        	control = width - size;
        } else {
        	control = height - size;
        	height = width;
        }
		
    	// Portrait example with width 480, height 800 and size 40: control is 440. Columns fall at
    	// x = 0, 220 and 440, and rows at y = 600 for ids 0-2, 380 for 3-5 and 160 for 6-8.
    	switch (alignment) {
	    	case 0: 
	    		if (portrait) {
	    			originX = 0;
	    			originY = (control + height - size) / 2;
	    		} else {
	    			// In landscape, height holds the long side here, so x spreads control/2 either
	    			// side of the horizontal centre.
	    			originX = (height - control - size) / 2;
	    			originY = control;
	    		}
	    		
	    		break;
	    	case 1:
	    		if (portrait) {
	    			originX = control / 2;
	    			originY = (control + height - size) / 2;
	    		} else {
	    			originX = (height - size) / 2;
	    			originY = control;
	    		}
	    		
	    		break;
	    	case 2:
	    		if (portrait) {
	    			originX = control;
	    			originY = (control + height - size) / 2;
	    		} else {
	    			originX = (height + control - size) / 2;
	    			originY = control;
	    		}
	    		
	    		break;
	    	case 3: 
	    		if (portrait) {
	    			originX = 0;
	    			originY = (height - size) / 2;
	    		} else {
	    			originX = (height - control - size) / 2;
	    			originY = control / 2;
	    		}
	    		
	    		break;
	    	case 4:
	    		if (portrait) {
	    			originX = control / 2;
	    			originY = (height - size) / 2;
	    		} else {
	    			originX = (height - size) / 2;
	    			originY = control / 2;
	    		}
	    		
	    		break;
	    	case 5:
	    		if (portrait) {
	    			originX = control;
	    			originY = (height - size) / 2;
	    		} else {
	    			originX = (height + control - size) / 2;
	    			originY = control / 2;
	    		}
	    		
	    		break;
	    	case 6: 
	    		if (portrait) {
	    			originX = 0;
	    			originY = (height - control - size) / 2;
	    		} else {
	    			originX = (height - control - size) / 2;
	    			originY = 0;
	    		}
	    		
	    		break;
	    	case 7:
	    		if (portrait) {
	    			originX = control / 2;
	    			originY = (height - control - size) / 2;
	    		} else {
	    			originX = (height - size) / 2;
	    			originY = 0;
	    		}
	    		
	    		break;
	    	case 8:
	    		if (portrait) {
	    			originX = control;
	    			originY = (height - control - size) / 2;
	    		} else {
	    			originX = (control + height - size) / 2;
	    			originY = 0;
	    		}
	    		
	    		break;
	    	default:  
	    		// An id outside 0-8 is drawn at the top-left corner.
	    		originX = 0;
	    		originY = 0;
    	}
    	
    	// The box is drawn even when not visible; the visible and highlighted flags are passed on
    	// to drawButton.
    	controller.drawButton(originX, originY, originX + size, originY + size, text, visible, highlighted);
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
