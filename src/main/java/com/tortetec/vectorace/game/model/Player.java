package com.tortetec.vectorace.game.model;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.tortetec.b.Geometry;
import com.tortetec.b.Widget;
import com.tortetec.b.XmlWriter;
import com.tortetec.render.Painter;

/**
 * The Player represents the player's state, behavior and game history.
 */
public class Player extends Widget {

	/**
	 * The target point's x coordinate.
	 */
	private double targetX;

	/**
	 * The target point's y coordinate.
	 */
	private double targetY;

	/**
	 * The type of moves players have in the grid.
	 */
	private int moveDirs[] = {0, 1, 2, 3, 4, 5, 6, 7, 8};

	/**
	 * The reference to the main game instance.
	 */
	private Game game;

	/**
	 * <pre>
	 * The players state:
	 *
	 * 0 - old x position,
	 * 1 - old y position,
	 * 2 - new x position (old + velocity x),
	 * 3 - new y position (old + velocity y),
	 * 4 - velocity x,
	 * 5 - velocity y,
	 * 6 - gear size
	 * </pre>
	 */
	private double state[];

	/**
	 * The blocked flags of the moves, by direction.
	 */
	private Map moveBlocked;

	/**
	 * The player history renderer.
	 */
	private PlayerHistory renderer;

	/**
	 * The number of moves that the history draws.
	 */
	private int tailLength;

	/**
	 * The player id.
	 */
	private int playerId;

	/**
	 * The player label.
	 */
	private String label;

	/**
	 * The player icon.
	 */
	private String icon;

	/**
	 * The player mode.
	 */
	private int mode;

	/**
	 * The player's line and arrow style.
	 */
	private PlayerStyle style;

	/**
	 * The initial position of the player x1.
	 */
	private double initX;

	/**
	 * The initial position of the player y1.
	 */
	private double initY;

	/**
	 * The initial velocity of the player vx.
	 */
	private double initVx;

	/**
	 * The initial velocity of the player vy.
	 */
	private double initVy;

	/**
	 * The initial player gear size.
	 */
	private double initGear;

	/**
	 * The chooser.
	 */
	private MoveChooser chooser;

	/**
	 * The goal is the index of the current marker point.
	 */
	private int goal;


    /**
     * Creates the player with the given parameters.
     */
    public Player(Game game, int playerId, String label, int mode, PlayerStyle style, double x1, double y1,
			          double vx, double vy, double gear, MoveChooser chooser, int tailLength, String icon) {
    	// The state stays all zeros and moveBlocked stays empty until reset() or readFrom() runs.
    	// handleMove, isStuck and drawChoices read a flag for every direction and fail on the
    	// missing entries.
    	this.game = game;
    	this.state = new double[7];
    	moveBlocked = new HashMap();
        renderer = new PlayerHistory(game, this);
        this.tailLength = tailLength;
        this.playerId = playerId;
        this.label = label;
        this.icon = icon;
        this.mode = mode;
        this.style = style;
        initX = x1;
        initY = y1;
        initVx = vx;
        initVy = vy;
        initGear = gear;
        this.chooser = chooser;
        if (this.chooser != null) {
        	// The chooser gets its back reference here; chooseNext reads this player's position,
        	// target point and blocked flags.
        	this.chooser.setPlayer(this);
        }
        goal = 0;
		// Widget 1 of the game must already be a Level2, since the target point is read from its
		// marker batch at goal 0.
		loadTargetPoint();
    }

	/**
	 * Sets target point from the marker.
	 */
	private void loadTargetPoint() {
		// The target point is the marker of the current goal. Call this again whenever goal
		// changes, so that targetX and targetY stay in step.
		MarkerBatch m = ((Level2) game.getActors().get(1))
				.getCurvedWalls();
		targetX = m.getMarkerX(goal);
		targetY = m.getMarkerY(goal);
	}

    /**
     * Updates flag of allowed moves, for the new player position.
     */
    private void updateMoveBlocked() {
    	boolean isValid;
    	// All nine directions are covered, so moveBlocked holds keys 0..8 afterwards; isStuck
    	// relies on that.
    	for (int i = 0 ; i < moveDirs.length ; i++) {
    		double to[] = offsetPoint(state, moveDirs[i]);
    		// Each move is judged from the old position state[0..1] to its grid point, against the
    		// walls near the current goal.
    		isValid = isMoveValid(state, to, goal);
    		markMove(moveDirs[i], isValid);
    	}
    }

    /**
     * Asks the chooser for the next move.
     *
     * @return The calculated move.
     */
    private int chooseMove() {
		return chooser.chooseNext();
	}

    /**
     * Sets the new state of player's prediction position and direction.
     */
    private void setState(double x1, double y1,	double vx,	double vy, double gear) {
	    state[0] = x1;
	    state[1] = y1;
	    state[2] = state[0] + vx;
	    state[3] = state[1] + vy;
		state[4] = vx;
		state[5] = vy;
		state[6] = gear;
	}

    /**
     * Marks the move as blocked, unless it is valid.
     */
    private void markMove(int dir, boolean isValid) {
    	if (isValid) {
    		// The stored flag means blocked, so a valid move stores false.
    		moveBlocked.put(dir, Boolean.valueOf(false));
    	} else {
    		moveBlocked.put(dir, Boolean.valueOf(true));
    	}
    }

    /**
     * Applies the state and marks moves according to it.
     */
    private void applyState(boolean withRecord) {
    	// Sound 0 plays here only when both players are in mode 1; resolveTurn plays it in the
    	// opposite case.
    	if ((mode == 1) && (getOtherMode() == 1)) {
    		game.getController().playSound(0);
    	}
    	if (withRecord) {
    		// Record kind 1 with direction -1 marks a stop rather than a directional move.
    		renderer.addRecord(1, -1, state[0], state[1],
	    			                                         state[2], state[3]);
    	}
    	// The velocity is zeroed so the predicted point equals the current one, and the next grid
    	// of moves is centred on the player itself.
    	setState(state[0], state[1], 0, 0, state[6]);
    	updateMoveBlocked();
    }

    /**
	 * Checks whether the move is allowed.
	 *
	 * @return false if the move hits a straight wall or the edge of the map,
	 * or crosses a curved wall ending on the other side than its reference point; true otherwise.
	 */
    private boolean isMoveValid(double start[], double to[], int lastGoal) {
    	boolean result = false;
    	// Codes 4, 5 and 10 block the move. 3 (no move or no hit) and 6 (a curved wall crossed
    	// towards its reference point) allow it.
    	switch (classifyMove(start, to, lastGoal)) {
    		case 3: result = true; break;
    		case 4:
    		case 5:
    		case 10: result = false; break;
    		case 6: result = true; break;
    		default: result = true; break;
    	}
    	return result;
    }

    /**
     * Offsets the given point in the given direction.
     * The directions 0-8 form a 3x3 grid around the predicted position, row by row.
     *
     * @return The array of two values: x1 and y1 of the new point.
     */
    private double[] offsetPoint(double state[], int dir) {
    	// A direction outside 0..8 matches no case and returns the old position unchanged.
    	double newPoint[] = {state[0], state[1]};
    	// The grid spacing is the gear size state[6], centred on the predicted position. Example:
    	// with predicted (10, 5) and gear 1, direction 0 gives (9, 6), 4 gives (10, 5) and 8 gives
    	// (11, 4).
    	switch (dir) {
    		case 1: {
    			newPoint[0] = state[2];
    			newPoint[1] = state[3] + state[6];
    			break;
    		}
    		case 7: {
    			newPoint[0] = state[2];
    			newPoint[1] = state[3] - state[6];
    			break;
    		}
    		case 4: {
    			newPoint[0] = state[2];
    			newPoint[1] = state[3];
    			break;
    		}
    		case 3: {
    			newPoint[0] = state[2] - state[6];
    			newPoint[1] = state[3];
    			break;
    		}
    		case 5: {
    			newPoint[0] = state[2] + state[6];
    			newPoint[1] = state[3];
    			break;
    		}
    		case 0: {
    			newPoint[0] = state[2] - state[6];
    			newPoint[1] = state[3] + state[6];
    			break;
    		}
    		case 2: {
    			newPoint[0] = state[2] + state[6];
    			newPoint[1] = state[3] + state[6];
    			break;
    		}
    		case 6: {
    			newPoint[0] = state[2] - state[6];
    			newPoint[1] = state[3] - state[6];
    			break;
    		}
    		case 8: {
    			newPoint[0] = state[2] + state[6];
    			newPoint[1] = state[3] - state[6];
    			break;
    		}
    	}
        return newPoint;
    }

    /**
     * Calculates the zoom that keeps both given points on the screen.
     *
     * @param prevX the first point x
     * @param prevY the first point y
     * @param newX the second point x
     * @param newY the second point y
     */
    private int computeScale(double prevX, double prevY, double newX, double newY) {
    	double fw = game.getController().getWidth();
    	double fh = game.getController().getHeight();
		// The +9 keeps the divisor positive when the points coincide. Example: on an 800x600
		// painter with points 100 apart in x and 50 in y, min(800/109, 600/59) = min(7.34, 10.17)
		// rounds to 7.
		int scaleDx = (int) Math.max(1L, Math.round(Math.min(fw / (Math.abs(newX - prevX) + 9.0),	fh / (Math.abs(newY - prevY) + 9.0))));
		// The result always lies between 1 and Game.defaultZoom.
		scaleDx = scaleDx > Game.defaultZoom ? Game.defaultZoom : scaleDx;
		return scaleDx;
    }

	/**
	 * Checks the move in relation to the map walls, straight and curved.
	 *
	 * @param from the previous location, the array of two values: x1 and y1
	 * @param to the current location, the array of two values: x1 and y1
	 * @param goal the current goal index point
	 *
	 * @return The code with result of the current check:
	 * <pre>
	 * 3 - no move, or no hit.
	 * 4 - hits a straight wall.
	 * 5 - crosses a curved wall, ending on the other side than its reference point.
	 * 6 - crosses a curved wall, ending on the same side as its reference point.
	 * 10 - hits the edge of the map.
	 * </pre>
	 */
	private int classifyMove(double from[], double to[], int goal) {
		int result = 0;
		Viewport viewport = (Viewport) game.getActors().get(0);
		Level2 level = ((Level2) game.getActors().get(1));
		double prevX = from[0];
		double prevY = from[1];
		double newX = to[0];
		double newY = to[1];
		// the player does not move
		if ((prevX == newX) && (prevY == newY)) {
			result = 3;
		} else {
			// the player hit on the border lines
			if ((newX <= 1) || (newX >= viewport.getRight() - 1.0)
					|| (newY <= 1)
					|| (newY >= viewport.getBottom() - 1.0)) {
				result = 10;
			} else {
				// cnt is the last curved wall index; the wrap-around tests below count past it
				// back to 0.
				int cnt = level.getCurvedWalls().getCount() - 1;
				// hit on the straight walls whose index is near the goal, wrapping around the last one
				for (int i = 0; i < level.getWalls().getCount(); i++) {
					int wallGoal = level.getWalls().getGoal(i);
					// A straight wall is checked only if its goal value is within 2 of the goal,
					// counted around the ring of curved walls. Example: with 10 curved walls (cnt
					// 9), goal 0 checks wall goals 0, 1, 2, 8 and 9, and goal 9 checks 7, 8, 9, 0 and
					// 1.
					if ((Math.abs(wallGoal - goal) <= 2)
							|| ((goal <= 2) && (wallGoal >= cnt - 1 + goal))
							|| ((goal >= cnt - 2)
									&& (wallGoal <= 1 - (cnt - goal)))) {
						double x1 = level.getWalls().getX1(i);
						double y1 = level.getWalls().getY1(i);
						double x2 = level.getWalls().getX2(i);
						double y2 = level.getWalls().getY2(i);
						// Crossing a straight wall and ending on it both count as a hit. The first
						// hit returns at once, so straight walls win over curved ones.
						if (Geometry.intersects(prevX, prevY, newX, newY, x1, y1,
								x2, y2)
								|| Geometry.collinearOverlap(newX, newY, x1, y1, x2,
										y2)) {
							return 4;
						}
					}
				}
				// crossing of the curved walls
				for (int j = 0; j < level.getCurvedWalls().getCount(); j++) {
					double x1 = level.getCurvedWalls().getX1(j);
					double y1 = level.getCurvedWalls().getY1(j);
					double x2 = level.getCurvedWalls().getX2(j);
					double y2 = level.getCurvedWalls().getY2(j);
					double x3 = level.getCurvedWalls().getX3(j);
					double y3 = level.getCurvedWalls().getY3(j);
					// A move that ends on the curved wall line is not treated as a crossing here.
					if (Geometry.intersects(prevX, prevY, newX, newY, x1, y1, x2,
							y2)
							&& !Geometry.collinearOverlap(newX, newY, x1, y1, x2,
									y2)) {
						// The end point and the reference point (x3, y3) lie on opposite sides
						// exactly when the segment joining them crosses the wall: that gives 5,
						// otherwise 6.
						return Geometry.intersects(newX, newY, x3, y3, x1, y1,
								x2, y2) ? 5 : 6;
					}
				}
				result = 3;
			}
		}
		return result;
	}

	/**
	 * Calculates next index of the curved walls.
	 *
	 * @param previous the previous index
	 */
	private int nextIndex(int previous) {
		int lastIndex = ((Level2) game.getActors().get(1))
				.getCurvedWalls().getCount() - 1;
		// The index wraps from the last curved wall back to 0. Example: with 5 walls, 4 gives 0.
		return previous == lastIndex ? 0 : previous + 1;
	}

    /**
     * Calculates next player position according to the given move.
     */
    private void applyDirection(int dir, boolean withRecord) {
    	// The target is taken around the predicted position, before the state changes.
    	double to[] = offsetPoint(state, dir);
    	if (withRecord) {
		    renderer.addRecord(0, dir, state[0], state[1],
				                                               to[0], to[1]);
    	}
    	// calculate the new position and velocity vector
    	state[4] = to[0] - state[0];
    	state[5] = to[1] - state[1];
    	state[0] = to[0];
    	state[1] = to[1];
    	state[2] = state[0] + state[4];
    	state[3] = state[1] + state[5];
    	double speed = Math.hypot(state[4], state[5]);
    	((ScoreBoard) game.getActors().get(5)).recordSpeed(playerId, speed);
    }

    /**
     * Returns the distance between the current point and the nearest wall.
     */
    public double currentTrackDistance() {
    	// The distance is measured along the segment from the current to the predicted position.
    	return trackDistance(state[0], state[1], state[2], state[3]);
    }

    /**
     * Draws the player's initial move, as an arrow when the style has an arrow image, else as a curve.
     */
    public void drawPrediction() {
    	Viewport viewport = (Viewport) game.getActors().get(0);
    	// The arrow starts one initial velocity behind the initial position.
    	double screenPrevX = viewport.toScreenX(initX - initVx);
    	double screenPrevY = viewport.toScreenY(initY - initVy);
    	double screenCurrentX = viewport.toScreenX(initX);
    	double screenCurrentY = viewport.toScreenY(initY);
    	if (!style.getArrowImage().equals("")) {
    		renderer.drawArrow(screenPrevX, screenPrevY, screenCurrentX, screenCurrentY);
    	} else {
    		renderer.drawCurve(screenPrevX, screenPrevY, screenCurrentX, screenCurrentY);
    	}
    }

    /**
     * Returns player icon.
     */
    public String getIcon() {
    	return icon;
    }

    /**
     * Retrieves the smallest intersection parameter of the given line segment with the straight walls of the current level.
     *
     * @return The smallest parameter as distance, or -1 if no wall is crossed.
     */
    public double trackDistance(double prevX, double prevY, double newX, double newY) {
		double shortest = -1;
		Level2 level = (Level2) game.getActors().get(1);
		for (int i = 0; i < level.getWalls().getCount(); i++) {
			double param = Geometry.intersectionParameter(prevX, prevY, newX, newY,	level.getWalls().getX1(i), level.getWalls().getY1(i), level.getWalls().getX2(i), level.getWalls().getY2(i));
			// Results of -1 are skipped, and the smallest remaining parameter is kept.
			if ((param != -1) && ((shortest == -1) || (param < shortest))) {
				shortest = param;
			}
		}
		return shortest;
	}

    /**
     * Returns XML-representation of the player.
     * The representation includes the player's state, the current goal and the history.
     *
     * @return The String with XML-document content for the player.
     */
    @Override
    public String toXml() {
    	String xml = "";
    	xml += XmlWriter.startTag("player");
    	// This id must match the lookup in readFrom.
    	xml += XmlWriter.attribute("id", "player_" + playerId);
    	xml += XmlWriter.attribute("x1", state[0]);
    	xml += XmlWriter.attribute("y1", state[1]);
    	xml += XmlWriter.attribute("x2", state[2]);
    	xml += XmlWriter.attribute("y2", state[3]);
    	xml += XmlWriter.attribute("vx", state[4]);
    	xml += XmlWriter.attribute("vy", state[5]);
    	xml += XmlWriter.attribute("gear", state[6]);
    	// The goal is saved so that readFrom can restore the target point.
    	xml += XmlWriter.attribute("goal", goal);
    	xml += XmlWriter.openTagEnd();
    	xml += renderer.toXml();
    	xml += XmlWriter.closeTag("player");
        return xml;
    }

    /**
     * Redraws the player according to the given game command code.
     *
     * @param contextCode the game command code.
     */
    @Override
    public void update(int contextCode) {
    	// Players in mode 2 draw nothing.
    	if (mode != 2) {
    		if (contextCode == -3) {
    			drawPrediction();
    		} else if ((contextCode >= -12) && (contextCode <= -4)) {
    			// the codes -12..-4 stand for the move directions 0..8
    			if (playerId == 2) {
    				centerOnCurrent();
    				drawPrediction();
    				drawChoices(contextCode);
    				// The code maps to a direction: -4 gives 0 and -12 gives 8.
    				drawMoveTo(-(contextCode + 4));
    			}
    			if (playerId == 3) {
    				drawPrediction();
    			}
    		} else if (contextCode == -13) {
    			renderer.replay(contextCode);
    		} else {
    			// Move boxes are drawn only for the player in turn, while the history is replayed
    			// for both.
    			if (game.getPlayerInTurn() == playerId) {
    				drawChoices(contextCode);
    			}
    			renderer.replay(contextCode);
    		}
    	}
    }

	/**
	 * Loads the player's internal state from the given DOM.
	 * @param to the DOM to read the data from.
	 */
	@Override
	public void readFrom(Document to) {
		// getElementById finds the element only if its id attribute is declared as an ID in the
		// document; otherwise it returns null. A missing attribute reads as "", which parseDouble
		// rejects with NumberFormatException.
		Element first = to.getElementById("player_" + playerId);
		state[0] = Double.parseDouble(first.getAttribute("x1"));
		state[1] = Double.parseDouble(first.getAttribute("y1"));
		state[2] = Double.parseDouble(first.getAttribute("x2"));
		state[3] = Double.parseDouble(first.getAttribute("y2"));
		state[4] = Double.parseDouble(first.getAttribute("vx"));
		state[5] = Double.parseDouble(first.getAttribute("vy"));
		state[6] = Double.parseDouble(first.getAttribute("gear"));
		goal = Integer.parseInt(first.getAttribute("goal"));
		renderer.loadRecords(first);
		// goal is loaded before loadTargetPoint and the state before updateMoveBlocked, so the target
		// point and the blocked flags match the loaded data.
		loadTargetPoint();
		updateMoveBlocked();
	}

    /**
     * Offsets the given point in the given direction by the value of the given linear offset.
     *
     * @param point the given point (x, y) to be moved.
     * @param dir the direction of the move.
     * @param offset the given offset
     */
	public void offsetByStep(double point[], int dir, int offset) {
		// The point is moved in place using the same layout as offsetPoint: 0..2 add to y, 6..8
		// subtract from y, and 0, 3, 6 subtract from x. An unknown direction leaves the point as
		// is.
		double baseX = point[0];
		double baseY = point[1];
		switch (dir) {
			case 0:
				point[0] = baseX - offset;
				point[1] = baseY + offset;
				break;
			case 1:
				point[0] = baseX;
				point[1] = baseY + offset;
				break;
			case 2:
				point[0] = baseX + offset;
				point[1] = baseY + offset;
				break;
			case 3:
				point[0] = baseX - offset;
				point[1] = baseY;
				break;
			case 4:
				point[0] = baseX;
				point[1] = baseY;
				break;
			case 5:
				point[0] = baseX + offset;
				point[1] = baseY;
				break;
			case 6:
				point[0] = baseX - offset;
				point[1] = baseY - offset;
				break;
			case 7:
				point[0] = baseX;
				point[1] = baseY - offset;
				break;
			case 8:
				point[0] = baseX + offset;
				point[1] = baseY - offset;
				break;
		}
	}

    /**
     * Returns a point ahead of the player's predicted position, shifted along the velocity
     * by a sixteenth or an eighth of the area visible at the given scale (the fitted area when the scale is 0).
     */
    public double[] scaledTarget(double scale) {
        double result[] = new double[2];
        Viewport viewport = (Viewport) game.getActors().get(0);
    	double fw = game.getController().getWidth();
        double fh = game.getController().getHeight();
        double screenW, screenH;
        // A scale of 0 means the fitted area is used instead of dividing by the scale.
        if (scale != 0) {
            screenW = fw / scale;
            screenH = fh / scale;
        } else {
            screenW = viewport.toColumns(fw);
            screenH = viewport.toRows(fh);
        }
        // The look-ahead is 1/16 of the visible area on landscape screens and 1/8 otherwise.
        double factor = (screenW > screenH) ? 16.0 : 8.0;
        double prevX = state[0];
        double prevY = state[1];
        double newX = state[2];
        double newY = state[3];
        // the player is moving
        if ((prevX != newX) || (prevY != newY)) {
            // vertical move
            if (prevX == newX) {
                if (newY < prevY) {
                	newY = Math.round(newY - (screenH / factor));
                } else {
                	newY = Math.round(newY + (screenH / factor));
                }
            } else if (prevY == newY) {
                // horizontal move
                if (newX < prevX) {
    	        	newX = Math.round(newX - (screenW / factor));
                } else {
                	newX = Math.round(newX + (screenW / factor));
                }
            } else {
                // difference in vector coordinates
                double dX = Math.abs(newX - prevX);
                double dY = Math.abs(newY - prevY);
                double ox = screenW / factor;
                double oy = screenH / factor;
                // scale the shifts by the proportions of the velocity
                if (dX > dY) {
                    oy *= (dY / dX);
                } else if (dX < dY) {
                    ox *= (dX / dY);
                }
                if (newX < prevX) {
                	newX = Math.round(newX - ox);
                } else {
                    newX = Math.round(newX + ox);
                }
                if (newY < prevY) {
                	newY = Math.round(newY - oy);
                } else {
                	newY = Math.round(newY + oy);
                }
            }
        }
        result[0] = newX;
        result[1] = newY;
        return result;
    }

    /**
     * Forecasts the player's location after performing the given move from the given point.
     * Corrects the new coordinates of the given point by the forecasted ones.
     *
     * @return The array of forecasted values:
     * <pre>
     * 0 - new x position,
     * 1 - new y position,
     * 2 - new x position (old + velocity x),
     * 3 - new y position (old + velocity y),
     * 4 - velocity x,
     * 5 - velocity y,
     * 7 - move is valid: 1 or 0,
     * 8 - the last move crossed the goal line: 1 or 0,
     * 9 - the goal marker lies on the last move: 1 or 0,
     * 10 - next goal
     * </pre>
     */
    public double[] advance(double point[], String path, int dir) {
    	// The point array is updated in place and returned. It needs at least 11 entries, with the
    	// gear in point[6] and the goal index in point[10].
    	MarkerBatch m = ((Level2) game.getActors().get(1)).getCurvedWalls();
    	// The goal-line and marker tests use the last move, which runs from one velocity behind
    	// the current point to the point itself, before the new move is applied.
    	double px1 = point[0] - point[4];
    	double py1 = point[1] - point[5];
    	double px2 = point[0];
    	double py2 = point[1];
    	int goal = (int) point[10];
    	double x3 = m.getX3(goal);
    	double y3 = m.getY3(goal);
    	double x4 = m.getX4(goal);
    	double y4 = m.getY4(goal);
    	double cx = m.getMarkerX(goal);
    	double cy = m.getMarkerY(goal);

		boolean crossCurve = Geometry.intersects(px1, py1, px2, py2, x3, y3,
			x4, y4);
		if (crossCurve) {
			 point[8] = 1;
		} else {
	         point[8] = 0;
		}

		// Flags whether the goal marker lies on that last move.
		boolean hitInner = Geometry.collinearOverlap(cx, cy, px1, py1, px2, py2);
		if (hitInner) {
	         point[9] = 1;
		} else {
	         point[9] = 0;
		}

		if (crossCurve) {
			 // point[10] advances only when the goal line was crossed; the validity check below
			 // still uses the earlier goal.
			 point[10] = nextIndex(goal);
		} else {
			 point[10] = goal;
		}

		double to[] = offsetPoint(point, dir);
		// Validity is judged before the point is overwritten, because isMoveValid reads the old
		// position from it.
		boolean validMove = isMoveValid(point, to, goal);
		point[4] = to[0] - point[0];
		point[5] = to[1] - point[1];
		point[0] = to[0];
		point[1] = to[1];
		point[2] = point[0] + point[4];
		point[3] = point[1] + point[5];

		if (validMove) {
			point[7] = 1;
		} else {
	        point[7] = 0;
		}
	    return point;
	}

	/**
	 * Calculates the x marker coordinate for given marker index.
	 * @param goal the marker index
	 */
	public double getTrackX(int goal) {
		MarkerBatch m = ((Level2) game.getActors().get(1)).getCurvedWalls();
		return m.getMarkerX(goal);
	}

    /**
     * Resets digest for the start of the level.
     */
    public void reset() {
    	// setState and the goal must come before updateMoveBlocked, because the blocked flags are
    	// computed from the new state and the walls near goal 0.
    	setState(initX, initY, initVx, initVy, initGear);
        goal = 0;
        updateMoveBlocked();
        renderer.setMaxSize(tailLength);
        // The target point follows the goal reset to 0.
        loadTargetPoint();
    }

    /**
     * Returns a point ahead of the player's predicted position, shifted along the velocity
     * by a quarter of the area visible at the given scale (the fitted area when the scale is 0).
     */
    public double[] inverseScaledTarget(double scale) {
	    double result[] = new double[2];
	    Viewport viewport = (Viewport) game.getActors().get(0);
		double fw = game.getController().getWidth();
	    double fh = game.getController().getHeight();
	    double screenW, screenH;
	    if (scale != 0) {
	        // This works like scaledTarget, but always shifts by a quarter of the visible area.
	        // Example: with a fitted area of 400x300 and a move straight to the right, x grows by
	        // 100.
	        screenW = fw / scale;
	        screenH = fh / scale;
	    } else {
	        screenW = viewport.toColumns(fw);
	        screenH = viewport.toRows(fh);
	    }
	    double prevX = state[0];
	    double prevY = state[1];
	    double newX = state[2];
	    double newY = state[3];
	    // the player is moving
	    if ((prevX != newX) || (prevY != newY)) {
	        // vertical move
	        if (prevX == newX) {
	            if (newY < prevY) {
	            	newY = Math.round(newY - (screenH / 4));
	            } else {
	            	newY = Math.round(newY + (screenH / 4));
	            }
	        } else if (prevY == newY) {
	            // horizontal move
	            if (newX < prevX) {
		        	newX = Math.round(newX - (screenW / 4));
	            } else {
	            	newX = Math.round(newX + (screenW / 4));
	            }
	        } else {
	            // difference in vector coordinates
	            double dX = Math.abs(newX - prevX);
	            double dY = Math.abs(newY - prevY);
	            double ox = screenW / 4;
	            double oy = screenH / 4;
	            // scale the shifts by the proportions of the velocity
	            if (dX > dY) {
	                oy *= (dY / dX);
	            } else if (dX < dY) {
	                ox *= (dX / dY);
	            }
	            if (newX < prevX) {
	            	newX = Math.round(newX - ox);
	            } else {
	                newX = Math.round(newX + ox);
	            }
	            if (newY < prevY) {
	            	newY = Math.round(newY - oy);
	            } else {
	            	newY = Math.round(newY + oy);
	            }
	        }
	    }
	    result[0] = newX;
	    result[1] = newY;
	    return result;
	}

	/**
	 * Calculates the y marker coordinate for given marker index.
	 * @param goal the marker index
	 */
	public double getTrackY(int goal) {
		MarkerBatch m = ((Level2) game.getActors().get(1)).getCurvedWalls();
		return m.getMarkerY(goal);
	}

	/**
	 * Sets next goal of the curved walls.
	 */
	public void advanceGoal() {
        // loadTargetPoint moves the target point to the new goal's marker.
        this.goal = nextIndex(goal);
        loadTargetPoint();
	}

    /**
     * Returns current goal index of the curved walls.
     */
	public int getGoal() {
		return goal;
	}

    /**
     * Executes move in the given direction, and updates the player.
     *
     * @return the move's result code.
     */
    public int handleMove(int dir) {
    	// dir must be 0..8, the only keys in moveBlocked. The view is centred ahead of the other
    	// player when that player is in mode 0, otherwise ahead of this one.
    	if (getOtherMode() == 0) {
    		getOther().centerOnTarget();
    	} else {
    		centerOnTarget();
    	}

    	// the chosen move is blocked
        if ((Boolean) moveBlocked.get(dir)) {
        	// no move is left - stop the player
        	if (isStuck()) {
        		// For a blocked choice: if every move is blocked, the player stops and -6 ends the
        		// turn; otherwise -7 asks for another choice.
        		applyState(true);
            	return -6;
            } else {
            	return -7;
            }
        // the chosen move is allowed
        } else {
    		applyDirection(dir, true);
    		// This must follow applyDirection so that isStuck sees the flags for the new
    		// position.
    		updateMoveBlocked();
            // A move that leaves no allowed move costs a -3 penalty at once.
            if (isStuck()) {
    			// there are no more allowed player moves
	    		game.getController().playSound(0);
	            ((ScoreBoard) game.getActors().get(5)).addPenalty(playerId, -3);
            }
            return -6;
        }
	}

    /**
     * Gets the target point's x coordinate.
     */
	public double getTargetX() {
		return targetX;
	}

	/**
	 * Executes the chooser's move for the player and updates the player by the result of the move.
	 * The turn lasts at least half a second.
	 *
	 * @return the move's result code.
	 */
	public int resolveTurn(int from) {
		// A player in mode 2 skips the turn, but -6 is still returned.
		if (mode != 2) {
	    	/* centers the view, either between both players, or ahead of the player */
	    	int gotoOpponent = getOtherMode();
	    	if (gotoOpponent == 1) {
	    		// To keep both players in view, the view is centred on the midpoint of their
	    		// current positions with a zoom that fits both.
	    		double midX = (state[0] + getOther().getX1()) / 2;
	            double midY = (state[1] + getOther().getY1()) / 2;
	    		int scale = computeScale(state[0], state[1], getOther().getX1(), getOther().getY1());
	    		Viewport viewport = (Viewport) game.getActors().get(0);
	    		game.setZoom(scale);
	    		viewport.centerOn(midX, midY);
	    	} else if (gotoOpponent == 2) {
	    		centerOnTarget();
	    	}

	    	/* check for end */
	    	if (isStuck()) {
    	    	// A stopped player records a stop and resets the search, so its next choice heads
    	    	// for the target point.
    	    	applyState(true);
    	        chooser.resetSearch();
	    	} else {
	        	/* choose the move and keep the pause */
	        	long start = System.currentTimeMillis();
	        	// chooser must be set here, although the constructor accepts null.
	        	int option = chooseMove();
	        	long timeSpan = System.currentTimeMillis() - start;
	        	if (timeSpan < 500) {
	        		try {
	                    Thread.sleep(500 - timeSpan);
	                } catch (InterruptedException e) {
	                }
	        	}

	        	// -1 means no move was found: the player gets a -3 penalty without moving.
	        	if (option == -1) {
	                /* no move was found */
	            	if ((mode != 1) || (getOtherMode() != 1)) {
	            		game.getController().playSound(0);
	            	}
	                ((ScoreBoard) game.getActors().get(5)).addPenalty(playerId, -3);
	            } else {
	            	/* perform the chosen move */
	            	applyDirection(option, true);
	            	// The flags are recomputed before isStuck is checked.
	            	updateMoveBlocked();
	            	if (isStuck()) {
	    	            /* there are no moves allowed */
	                	if ((mode != 1) || (getOtherMode() != 1)) {
	                		game.getController().playSound(0);
	                	}
	                    ((ScoreBoard) game.getActors().get(5)).addPenalty(playerId, -3);
	            	}
	            }
	        }
		}
		return -6;
	}

	/**
	 * Gets the target point's y coordinate.
	 */
	public double getTargetY() {
		return targetY;
	}

	/**
	 * Draws all moves on the given game instance.
	 * The highlighted move is marked with blue color, blocked moves are marked translucent,
	 * all other moves are marked with player's style color.
	 *
	 * @param contextCode the game command code; the codes -12..-4 highlight the move -(contextCode + 4).
	 */
	public void drawChoices(int contextCode) {
    	Viewport viewport = (Viewport) game.getActors().get(0);
    	Painter painter = game.getController();
    	String colors[] = new String[moveDirs.length];
        for (int i = 0 ; i < moveDirs.length ; i++) {
            colors[i] = style.getColor();
        }
        if ((contextCode >= -12) && (contextCode <= -4)) {
        	// Codes -4..-12 map to colour slots 0..8.
        	colors[-(contextCode + 4)] = "#0000FF";
        }
	    for (int i = 0 ; i < moveDirs.length ; i++) {
	        double to[] = offsetPoint(state, moveDirs[i]);
	        to[0] = viewport.toScreenX(to[0]);
	        to[1] = viewport.toScreenY(to[1]);
	        if ((Boolean) moveBlocked.get(moveDirs[i])) {
		        // Each box is 4 screen pixels wide, centred on the grid point.
		        painter.drawBox(to[0] - 2.0, to[1] - 2.0, to[0] + 2.0, to[1] + 2.0,
		        	                "#20000000", true);
	        } else {
		        painter.drawBox(to[0] - 2.0, to[1] - 2.0, to[0] + 2.0, to[1] + 2.0,
			                                       colors[i], true);
	        }
	    }
	}

	/**
	 * Draws the curve from the current position of the player to one of the next the moves.
	 *
	 * @param dir the type of the next move.
	 */
	public void drawMoveTo(int dir) {
    	Viewport viewport = (Viewport) game.getActors().get(0);
    	double prevX = viewport.toScreenX(state[0]);
    	double prevY = viewport.toScreenY(state[1]);
    	double to[] = offsetPoint(state, dir);
    	double newX = viewport.toScreenX(to[0]);
    	double newY = viewport.toScreenY(to[1]);
    	renderer.drawCurve(prevX, prevY, newX, newY);
	}

	/**
	 * Checks whether there are no more allowed player moves.
	 *
	 * @return true if no moves are available.
	 */
	public boolean isStuck() {
		// This is true only when all nine directions are blocked. A missing key gives null and
		// fails on unboxing.
		boolean finished = true;
		for (int i = 0 ; i < moveDirs.length ; i++) {
        	if (!(Boolean) moveBlocked.get(moveDirs[i])) {
        		finished = false;
        		break;
        	}
	    }
        return finished;
	}

	/**
	 * Centers camera between the player's current and predicted positions.
	 */
	public void centerCamera() {
		Viewport viewport = (Viewport) game.getActors().get(0);
		viewport.centerOn((state[2] - state[0]) / 2 + state[0], (state[3] - state[1]) / 2 + state[1]);
	}


	/**
     * Centers camera a quarter of the view ahead of the player's predicted position.
     */
    public void centerOnTarget() {
    	Viewport viewport = (Viewport) game.getActors().get(0);
	    double to[] = inverseScaledTarget(0);
	    double x = to[0];
	    double y = to[1];
	    viewport.centerOn(x, y);
	}

	/**
	 * Centers camera slightly ahead of the player's predicted position.
	 */
	public void centerOnCurrent() {
    	Viewport viewport = (Viewport) game.getActors().get(0);
	    double to[] = scaledTarget(0);
	    double x = to[0];
	    double y = to[1];
	    viewport.centerOn(x, y);
	}

	/**
	 * Gets player's id: 2 or 3.
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * Returns the line and arrow style of the player.
	 */
	public PlayerStyle getStyle() {
		return style;
	}

	/**
	 * Returns mode of the player.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Gets mode of the enemy player.
	 */
	public int getOtherMode() {
		// The two players are expected at widgets 2 and 3; any id other than 2 is answered with
		// widget 2.
		return playerId == 2 ? ((Player) game.getActors().get(3)).getMode() :
			                            ((Player) game.getActors().get(2)).getMode();
	}

	/**
	 * Gets the link to the enemy of the player.
	 */
	public Player getOther() {
		return playerId == 2 ? (Player) game.getActors().get(3) :
			                            (Player) game.getActors().get(2);
	}

	/**
	 * Gets the x coordinate of the old position of the player.
	 */
	public double getX1() {
		return state[0];
	}

	/**
	 * Gets the y coordinate of the old position of the player.
	 */
	public double getY1() {
		return state[1];
	}

	/**
	 * Gets the x coordinate of the new position of the player.
	 */
	public double getX2() {
		return state[2];
	}

	/**
	 * Gets the y coordinate of the new position of the player.
	 */
	public double getY2() {
		return state[3];
	}

	/**
	 * Gets the x projection of the player's velocity vector.
	 */
	public double getVx() {
		return state[4];
	}

	/**
	 * Gets the y projection of the player's velocity vector.
	 */
	public double getVy() {
		return state[5];
	}

	/**
	 * Gets the history renderer for the player.
	 */
	public PlayerHistory getRenderer() {
		return renderer;
	}

	/**
	 * Gets the map of the moves to their blocked flags.
	 */
	public Map getMoveBlocked() {
		return moveBlocked;
	}

	/**
	 * Gets the move directions.
	 */
	public int[] getMoveDirs() {
		return moveDirs;
	}

	/**
	 * Returns a copy of the current state of the player: positions, velocity vector, gear size.
	 */
	public double[] getStateCopy() {
		// This is a fresh array, so callers may change it without touching this player.
		double temp[] = new double[7];
		for (int i = 0 ; i < 7 ; i++) {
			temp[i] = state[i];
		}
		return temp;
	}

	/**
	 * Returns the value of the player's speed.
	 */
	public double getSpeed() {
		return Math.hypot(state[4], state[5]);
	}
}
