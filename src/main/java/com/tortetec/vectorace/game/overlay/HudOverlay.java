/*
 * Builds the heads-up hotspots: text labels 0-8, zoom-in button 10, zoom-out button 9, the pace
 * light 11 and the corner button 14. refresh reads the player whose turn it is from the Game. In
 * modes 1 and 2 it disables every hotspot and stops. Otherwise it enables them, updates label text
 * and visibility, the status message, the zoom buttons and the pace light. setPressActive writes
 * the status message.
 */
package com.tortetec.vectorace.game.overlay;

import com.tortetec.b.ActorGroup;
import com.tortetec.b.GroupNode;
import com.tortetec.b.Hotspot;
import com.tortetec.render.Painter;
import com.tortetec.vectorace.R;
import com.tortetec.vectorace.game.model.Game;
import com.tortetec.vectorace.game.model.Player;

public class HudOverlay extends GroupNode {
	/**
	 * Each slot id is also the TextLabel's grid position.
	 */
	private int[] slotIds;
	private boolean pressActive;
	public HudOverlay(Painter controller) {
        super(controller);
        
		slotIds = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		pressActive = false;
		// Each id listed here needs an entry in children, or refresh calls setEnabled on null.
		setChildIds(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14 });
		
		// Clears any children the superclass created, so only the hotspots added below exist.
		children.clear();
		
		for (int i = 0; i < slotIds.length; i++) {
			children.put(slotIds[i], new TextLabel(this, slotIds[i]));
		}
		
		children.put(10, new ZoomButton(this, 10));
		children.put(9, new ZoomButton(this, 9));
		children.put(11, new PaceLight(this));
		children.put(14, new ButtonSprite(this));
	}
	
	public void reset() {
		
	}
	
	public void highlightSlot(int slot) {
		((TextLabel) children.get(slot)).setHighlighted(true);
	}
	
	public void refresh(ActorGroup rootActor) {
		Game game = (Game) rootActor;
		Player player = ((Player) game.getActors().get(
				game.getPlayerInTurn()));
		
		if (player.getMode() == 1 || 
			player.getMode() == 2
		) {
			for (int i = 0; i < childIds.length; i++) {
				((Hotspot) children.get(childIds[i]))
					.setEnabled(false);
			}
			
			return;
		}
		
		for (int i = 0; i < childIds.length; i++) {
			((Hotspot) children.get(childIds[i]))
				.setEnabled(true);
			
			// Runs after the enable on every pass, so its setting of the slot labels wins. When
			// the game accepts input, the labels end up enabled and the corner button shows its
			// disabled image.
			this.setInputEnabled(!game.isInputEnabled());
		}	
		
		for (int i = 0; i < slotIds.length; i++) {
			TextLabel label = ((TextLabel) children.get(slotIds[i]));
			
			// All nine labels get the same text, the player's style colour.
			label.setText(player.getStyle().getColor());

			// moveBlocked needs a Boolean for every slot id 0-8, or booleanValue throws.
			if (((Boolean) player.getMoveBlocked().get(slotIds[i])).booleanValue()) {
				label.setVisible(false);
			} else {
				label.setVisible(true);
			}
			
			if (player.isStuck()) {
				setPressActive(true);
			} else {
				setPressActive(false);
			}
		}
		
		// Zoom-in (10) shows only below the maximum zoom, and zoom-out (9) shows only above the
		// minimum.
		if (game.getZoom() < Game.getMaxZoom()) {
			((ZoomButton) children.get(10)).setVisible(true);
		} else {
			((ZoomButton) children.get(10)).setVisible(false);
		}
		
		if (game.getZoom() > Game.getMinZoom()) {
			((ZoomButton) children.get(9)).setVisible(true);
		} else {
			((ZoomButton) children.get(9)).setVisible(false);
		}	
		
		((PaceLight) children.get(11)).setReference(player.getSpeed());
		((PaceLight) children.get(11)).setCurrent(player.currentTrackDistance());
	}
	/**
	 * Writes the empty message only on a change from true to false. That way the false that
	 * refresh passes on each call does not overwrite other status text.
	 */
	public void setPressActive(boolean active) {
		if (active) {
			getController().setStatus(R.string.msg_press_any);
		} else {
			if (pressActive) {
				getController().setStatus(R.string.msg_empty);
			}
		}
		
		pressActive = active;
	}

	public void setInputEnabled(boolean b) {
		((ButtonSprite) children.get(14)).setImageEnabled(b);
		
		for (int i = 0; i < slotIds.length; i++) {
			((Hotspot) children.get(slotIds[i]))
				.setEnabled(!b);
		}	
	}
	public boolean getPressActive() {
		return pressActive;
	}

	public void clearHighlights() {
		for(int i = 0; i < slotIds.length; i++) {
			((TextLabel) children.get(slotIds[i])).setHighlighted(false);
		}
	}
}
