/*
 * Draws the finish flag once per update at the end point (X2,Y2) of curved wall 0, converted to
 * screen coordinates by the viewport (actor 0). The flag is a square 3*factor pixels wide, lifted
 * by its own height so its bottom edge meets that point. No state is saved or loaded.
 */
package com.tortetec.vectorace.game.model;

import com.tortetec.b.Widget;
import com.tortetec.vectorace.R;

import org.w3c.dom.Document;

public class FinishFlag extends Widget {
	private double flagX;
	private double flagY;
	private Game race;
	public FinishFlag(Game race) {
		this.race = race;
	}
	
	@Override
	public void readFrom(Document doc) {
		
	}

	@Override
	public String toXml() {
		return "";
	}

	@Override
	public void update(int deltaTime) {
		Level2 level = ((Level2) race.getActors().get(1));
		Viewport viewport = ((Viewport) race.getActors().get(0));
		int checkSize = race.getController().dpToPixels(Layout.size);
        // Divides Layout.size in pixels by the viewport's column count for that size, truncated to
        // an int.
        int factor = (int) (checkSize / viewport.toColumns(checkSize));
        
		flagX = viewport.toScreenX(level.getCurvedWalls().getX2( 0 ));
        flagY = viewport.toScreenY(level.getCurvedWalls().getY2( 0 )) - 3 * factor;
      
        race.getController().drawImage(flagX, flagY, 
				R.drawable.flag_100, 3 * factor, 3 * factor);
	}

}
