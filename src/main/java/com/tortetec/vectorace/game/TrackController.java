/*
 * Drives normal play: execute turns on HUD input and, unless a saved game was loaded, resets zoom
 * and centres on actor 2; evaluate passes each -5 frame to the player in turn.
 */
package com.tortetec.vectorace.game;

import com.tortetec.b.Action;
import com.tortetec.b.Session;
import com.tortetec.vectorace.game.overlay.HudOverlay;
import com.tortetec.vectorace.game.model.Game;
import com.tortetec.vectorace.game.model.Player;

public class TrackController extends Action {
	public TrackController(final Session owner) {
		super(owner);
	}

	@Override
	public int evaluate(final int refState) {
		int state = -12;

		if (refState == -5) {
			Game engine = owner.getBoard();
			int playerIndex = engine.getPlayerInTurn();
			Player player = (Player) engine.getActors().get(playerIndex);
			// Players in other modes yield -12.
			if ((player.getMode() == 1) || (player.getMode() == 2)) {
				state = player.resolveTurn(refState);
				// -6 means the player finished the turn; play passes to the other player and -13
				// is reported.
				if (state == -6) {
					engine.switchPlayer();
					state = -13;
				}				
			}
		}

		return state;
	}

	@Override
	public void execute() {
		if (owner.getCanvas().getLoadState() != 1) {
			Game engine = owner.getBoard();
			Player player = (Player) engine.getActors().get(2);
			engine.setZoom(Game.defaultZoom);
			player.centerOnTarget();
		}
		HudOverlay hud = owner.getOverlay();
		hud.setHitTestEnabled(true);
		hud.setUpdatable(true);
		hud.clearHighlights();
		owner.setState(-2);
	}
}
