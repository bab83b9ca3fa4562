/*
 * Runs a turn-start camera move and, in demo mode, a walkthrough of the move slots. execute sets
 * the targets; evaluate acts on every fourth -5 call, first panning from the track centre at fit
 * zoom to the turn player's target at a fixed zoom over ten steps, then in demo mode highlighting
 * and selecting slots 0 to 8 in turn, and finally returns -14.
 */
package com.tortetec.vectorace.game;

import com.tortetec.b.Action;
import com.tortetec.b.Session;
import com.tortetec.vectorace.R;
import com.tortetec.vectorace.game.overlay.HudOverlay;
import com.tortetec.vectorace.game.model.Game;
import com.tortetec.vectorace.game.model.Level2;
import com.tortetec.vectorace.game.model.LineBatch;
import com.tortetec.vectorace.game.model.Player;
import com.tortetec.vectorace.game.model.Viewport;

public class ShipController extends Action {
	/**
	 * With waitLimit 3, three calls in a row only count up and return -13, and the fourth does the
	 * work and resets the count.
	 */
	int waitTicks;
	int waitLimit;
	double steps;
	int step;
	double centerX;
	double centerY;
	double endX;
	double endY;
	int targetZoom;
	int fitZoom;
	/**
	 * HUD slot numbers, matching the move slots 0 to 8 that Canvas2.handleTap accepts.
	 */
	private int[] moveDirs = {0, 1, 2, 3, 4, 5, 6, 7, 8};
	int moveCount;
	int moveIndex;
	int moveTick;
	int ticksPerMove;

	public ShipController(Session owner) {
		super(owner);
		active = false;
	}

	@Override
	public int evaluate(int refState) {
		int state = -12;

		if (refState == -5) {
			if (waitTicks != waitLimit) {
				waitTicks++;
				state = -13;
			} else {
				active = true;
				waitTicks = 0;

				Game engine = owner.getBoard();
				HudOverlay hud = owner.getOverlay();
				Viewport viewport = (Viewport) engine.getActors().get(0);
				LineBatch walls = ((Level2) engine.getActors().get(1)).getWalls();

				// step reaches 10 only after the pan has drawn steps 0 to 9, the last at progress
				// 1.
				if (step == steps + 1) {
					if (engine.getController().isDemoMode()) {
						// execute made the HUD non-updatable, so the first demo call shows the
						// demo status, highlights the first slot and re-enables updates; later
						// calls step through the moves.
						if (!hud.isUpdatable()) {
							engine.getController().setStatus(R.string.msg_move_demo);
							engine.getController().setStatusButton(R.string.msg_disable_move_demo);
							hud.setUpdatable(true);
							highlightMove();
							state = -13;
						} else {
							state = advanceMove();
							if (state == -14) {
								engine.getController().setStatus(R.string.msg_empty);
								engine.getController().setStatusButton(R.string.msg_empty);
							}
						}
					} else {
						// If demo mode is off, the demo ends right after the pan.
						state = -14;
					}
				} else {
					if (step == 0) {
						double width = engine.getController().getWidth();
						double height = engine.getController().getHeight();
						// Fit zoom is computed on the first frame only, using the painter size at
						// that moment.
						fitZoom = (int) Math.max(1L, Math.round(Math.min(width / (walls.maxX() - walls.minX()), height / (walls.maxY() - walls.minY()))));
					}
					// Progress is step/9: step 0 shows the track centre at fit zoom, step 9 the
					// target at targetZoom.
					double progress = step / steps;
					double x = (1 - progress) * centerX + progress * endX;
					double y = (1 - progress) * centerY + progress * endY;
					double zoom = (1 - progress) * fitZoom + progress * targetZoom;
					engine.setZoom((int) zoom);
					viewport.centerOn(x, y);
					step++;
					state = -13;
				}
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

		int playerIndex = engine.getPlayerInTurn();
		Player player = (Player) engine.getActors().get(playerIndex);
		LineBatch walls = ((Level2) engine.getActors().get(1)).getWalls();

		moveCount = moveDirs.length;
		moveIndex = 0;
		steps = 9.0;
		step = 0;
		waitLimit = 3;
		waitTicks = 0;
		ticksPerMove = 4;
		moveTick = 0;

		// The zoom is 18 in demo mode and 12 otherwise. The target point uses
		// the matching scaling.
		if (engine.getController().isDemoMode()) {
			targetZoom = 18;
		} else {
			targetZoom = 12;
		}
		double[] target;
		if (engine.getController().isDemoMode()) {
			target = player.scaledTarget(targetZoom);
		} else {
			target = player.inverseScaledTarget(targetZoom);
		}
		endX = target[0];
		endY = target[1];
		centerX = Math.round((walls.minX() + walls.maxX()) / 2.0);
		centerY = Math.round((walls.minY() + walls.maxY()) / 2.0);
		owner.setState(-3);
	}

	public void highlightMove() {
		HudOverlay hud = owner.getOverlay();
		// Does nothing once all slots are done.
		if (moveIndex < moveCount) {
			hud.clearHighlights();
			hud.highlightSlot(moveDirs[moveIndex]);
		}
	}

	public int advanceMove() {
		int state = -13;
		HudOverlay hud = owner.getOverlay();

		if (moveIndex < moveCount) {
			// Each slot maps to a session state: slot 0 gives -4, slot 5 gives -9.
			int refState = -(moveDirs[moveIndex] + 4);
			owner.setState(refState);
			// Each slot is held for ticksPerMove + 1 = 5 working calls, which is 20 evaluate calls
			// given the wait of 3.
			if (moveTick != ticksPerMove) {
				moveTick++;
			} else {
				moveTick = 0;
				moveIndex++;
				if (moveIndex < moveCount) {
					hud.clearHighlights();
					hud.highlightSlot(moveDirs[moveIndex]);
				} else {
					hud.clearHighlights();
				}
			}
		} else {
			// All nine slots have been shown, so the demo ends.
			state = -14;
		}
		return state;
	}
}
