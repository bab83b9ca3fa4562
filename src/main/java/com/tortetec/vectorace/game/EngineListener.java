/*
 * Animates the end-of-game view: execute records the winner's position and the board's zoom, then
 * evaluate, on each -5 frame, moves the viewport in nine steps 500 ms apart toward the track's
 * centre at a zoom that fits all walls, and reports -14 once done.
 */
package com.tortetec.vectorace.game;

import android.os.SystemClock;

import com.tortetec.b.Action;
import com.tortetec.b.Session;
import com.tortetec.vectorace.R;
import com.tortetec.vectorace.game.overlay.HudOverlay;
import com.tortetec.vectorace.game.model.CrossEndLine;
import com.tortetec.vectorace.game.model.Game;
import com.tortetec.vectorace.game.model.LineBatch;
import com.tortetec.vectorace.game.model.Level2;
import com.tortetec.vectorace.game.model.Player;
import com.tortetec.vectorace.game.model.Viewport;

public class EngineListener extends Action {
	private double startX;
	private double startY;
	private double targetX;
	private double targetY;
	private int startZoom;
	private int targetZoom;
	private double steps;
	private int step;
	private boolean finished;
	private long nextStepTime;

	public EngineListener(Session owner) {
		super(owner);
		active = false;
	}

	@Override
	public int evaluate(int refState) {
		// Any refState other than -5 yields -12.
		int state = -12;

		if (refState == -5) {
			if (SystemClock.uptimeMillis() < nextStepTime) {
				// Each frame of the pan, the last one too, stays 500 ms while the drawing thread
				// goes on.
				state = -13;
			} else if (finished) {
				state = -14;
			} else {
				Game engine = owner.getBoard();
		        Viewport viewport = (Viewport) engine.getActors().get(0);
				// steps is a double, so this is real division: step 3 gives progress 1/3.
				double progress = step / steps;
				double x = (1 - progress) * startX + progress * targetX;
				double y = (1 - progress) * startY + progress * targetY;
				double zoom = (1 - progress) * startZoom + progress * targetZoom;
				engine.setZoom((int) zoom);
				viewport.centerOn(x, y);
				// The first frame dispatches -13 and marks this action active.
				if (step == 0) {
					owner.dispatch(-13);
					active = true;
				}
				engine.getController().setStatus(R.string.msg_game_over);
				step ++;
				// The pan takes about 4.5 s.
				nextStepTime = SystemClock.uptimeMillis() + 500;
				// step runs 0 to 8, so finished is set after the ninth frame; the next evaluate
				// after its wait returns -14.
				if (step == steps) {
					finished = true;
				}
				state = -13;
			}
		}

		return state;
	}

	@Override
	public void execute() {
		Game engine = owner.getBoard();
		HudOverlay hud = owner.getOverlay();
		hud.setHitTestEnabled(false);
		hud.setUpdatable(false);
		// The winner is the actor whose index status source 9 reports as the crossing player.
		Player winner = (Player) engine.getActors().get(
			((CrossEndLine) engine.getStatusSources().get(9)).getCrossingPlayer());
		LineBatch walls = ((Level2) engine.getActors().get(1)).getWalls();

		steps = 9.0;
		step = 0;
		startZoom = engine.getZoom();
		double width = engine.getController().getWidth();
		double height = engine.getController().getHeight();
		// Fit zoom is the smaller of width and height over the walls' extent, rounded and at least
		// 1: 800 by 480 over walls 200 by 100 gives min(4, 4.8) = 4.
		targetZoom = (int) Math.max(1L, Math.round(Math.min(width / (walls.maxX() - walls.minX()), height / (walls.maxY() - walls.minY()))));
		startX = winner.getX1();
		startY = winner.getY1();
		targetX = Math.round((walls.minX() + walls.maxX()) / 2.0);
		targetY = Math.round((walls.minY() + walls.maxY()) / 2.0);
		owner.setState(-13);

		finished = false;
	}
}
