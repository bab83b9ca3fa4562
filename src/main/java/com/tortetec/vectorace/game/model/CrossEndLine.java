/*
 * Decides the end of the race by testing each player's latest move segment against curved wall 0
 * of the level. The player actors are 2 and 3. hasCrossed counts a crossing only after the
 * CrossLineRecord (status source 8) has goal 1 marked for that player. checkStatus turns the two
 * crossing results into penalties on the ScoreBoard (actor 5) and a result code. The waiting flag
 * carries a lone crossing by actor 2 into later calls. reset must run before checkStatus, because
 * the line endpoints stay 0.0 until it copies them. toXml and readFrom round-trip the three flags
 * as 0/1 attributes.
 */
package com.tortetec.vectorace.game.model;

import com.tortetec.b.Geometry;
import com.tortetec.b.Saveable;
import com.tortetec.b.XmlWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Finish-line check on curved wall 0. checkStatus returns 0 after player 2 finishes, 1 after player 3, 2
 * when both do in the same check, and -9 otherwise.
 */
public class CrossEndLine extends Saveable {
	/**
	 * Supplies everything by index: actor 1 is the level, actors 2 and 3 are the players, actor 5
	 * is the scoreboard, and status source 8 is the goal record.
	 */
	private Game race;
	/**
	 * Set when actor 2 crosses and actor 3 does not in the same check. Only reset or readFrom
	 * clears it again.
	 */
	private boolean waiting;

	/**
	 * Holds actor 2's result, and player2Crossed holds actor 3's, which matches the 2/3 that
	 * getCrossingPlayer returns.
	 */
	private boolean player1Crossed;
	private boolean player2Crossed;

	/**
	 * The four fields below hold the endpoints of curved wall 0, copied by reset.
	 */
	private double startX;
	private double startY;
	private double endX;
	private double endY;
	public CrossEndLine(Game race) {
		this.race = race;
	}
	
	private boolean hasCrossed(Player player) {
		CrossLineRecord check = (CrossLineRecord) race.getStatusSources().get(8);
		
		// Until goal 1 is marked for this player, any crossing is ignored. Ids other than 2 and 3
		// skip this gate.
		if (player.getPlayerId() == 2) {
			if (check.isPlayer2FirstGoal() == false) {
				return false;
			}
		} else if (player.getPlayerId() == 3) {
			if (check.isPlayer3FirstGoal() == false) {
				return false;
			}
		}
		
		// Only the last record is tested, and only when its kind (getInfo) is 0, a move. A size of 0
		// tests nothing.
		int i = player.getRenderer().getSize() - 1;
		
		if (i > -1) {
			int kind = player.getRenderer().getInfo(i);
			double x2 = player.getRenderer().getX1(i);
			double y2 = player.getRenderer().getY1(i);
			double x3 = player.getRenderer().getX2(i);
			double y3 = player.getRenderer().getY2(i);
		
			if (kind == 0) {
				// Tests the move segment from (X1,Y1) to (X2,Y2) against the finish line segment.
				if (Geometry.intersects(x2, y2, x3, y3, startX, startY, 
						endX, endY)) {
					
					return true;
				}	
			}	
		}
 
		return false;
	}
	
	public void reset() {
		player1Crossed = false;
		player2Crossed = false;
		waiting = false;
		
		// The cast needs actor 1 to be a Level2, or it throws ClassCastException.
		Level2 level = (Level2) race.getActors().get(1);
		MarkerBatch curve = level.getCurvedWalls();
		
		startX = curve.getX1(0);
		startY = curve.getY1(0);
		endX = curve.getX2(0);
		endY = curve.getY2(0);
	}
	
	
	@Override
	public void readFrom(Document document) {
		// Loads the flags written by toXml, where any nonzero value means true. A missing
		// element or a non-integer attribute throws.
		Element crossEndLine = document.getElementById("crossEndLine");
		
		int player1CrossWrite = Integer.parseInt(crossEndLine
				.getAttribute("crossPlayer1"));

		int player2CrossWrite = Integer.parseInt(crossEndLine
				.getAttribute("crossPlayer2"));
		
		int waitingWrite = Integer.parseInt(crossEndLine
				.getAttribute("waiting"));
		
		if (player1CrossWrite == 0) {
			player1Crossed = false;
		} else {
			player1Crossed = true;
		}
		
		if (player2CrossWrite == 0) {
			player2Crossed = false;
		} else {
			player2Crossed = true;
		}
		
		if (waitingWrite == 0) {
			waiting = false;
		} else {
			waiting = true;
		}
	}

	@Override
	public int checkStatus() {
		Player player1 = (Player) race.getActors().get(2);
		Player player2 = (Player) race.getActors().get(3);
		ScoreBoard scoreBoard = (ScoreBoard) race.getActors().get(5);

		// Actor 2 crossed in an earlier check, so only actor 3 is tested. Each call in this state
		// adds penalties and returns 0 or 2, never -9.
		if (waiting == true) {
			player2Crossed = hasCrossed(player2);
			
			if (player2Crossed) {
				scoreBoard.addPenalty(2, 3);
				scoreBoard.addPenalty(3, 3);
				return 2;
			} else {
				scoreBoard.addPenalty(2, 3);
				return 0;
			}	
		} else {
			// Actor 2's mode is tested first. If it is 2, only actor 3 can finish here, and a miss
			// falls through to -9.
			if (player1.getMode() == 2) {
				player2Crossed = hasCrossed(player2);
				
				if (player2Crossed) {
					scoreBoard.addPenalty(3, 3);
					return 1;
				}
			} else if (player2.getMode() == 2) {
				player1Crossed = hasCrossed(player1);
				
				if (player1Crossed) {
					scoreBoard.addPenalty(2, 3);
					return 0;
				}
			} else {
				// Neither player is in mode 2. For example, actor 2 crossing alone sets waiting
				// and still returns -9, while actor 3 crossing alone gives actor 3 a penalty of 3
				// and returns 1.
				player1Crossed = hasCrossed(player1);
				player2Crossed = hasCrossed(player2);
				
				if (player1Crossed && player2Crossed == false) {
					waiting = true;
				} else if (player1Crossed == false && player2Crossed) {
					scoreBoard.addPenalty(3, 3);
					return 1;
				} else if (player1Crossed && player2Crossed) {
					scoreBoard.addPenalty(2, 3);
					scoreBoard.addPenalty(3, 3);
					return 2;	
				}
			}
		}
		
		return -9;
	}

	@Override
	public String toXml() {
		// Each flag is written as 1 for true and 0 for false.
		int player1CrossWrite = 0;
		int player2CrossWrite = 0;
		int waitingWrite = 0;
		if (player1Crossed) {
			player1CrossWrite = 1;
		} else {
			player1CrossWrite = 0;
		}
		
		if (player2Crossed) {
			player2CrossWrite = 1;
		} else {
			player2CrossWrite = 0;
		}
		
		if (waiting) {
			waitingWrite = 1;
		} else {
			waitingWrite = 0;
		}
		
		String output = "";
		
		output += XmlWriter.startTag("crossEndLine");
		output += XmlWriter.attribute("id", "crossEndLine");
		output += XmlWriter.attribute("crossPlayer1", player1CrossWrite);
		output += XmlWriter.attribute("crossPlayer2", player2CrossWrite);
		output += XmlWriter.attribute("waiting", waitingWrite);
		output += XmlWriter.openTagEnd();
		output += XmlWriter.closeTag("crossEndLine");
		
		return output;
	}

	/**
	 * Returns 3 whenever actor 2's flag is false, including when neither player has crossed.
	 */
	public int getCrossingPlayer() {
		if (player1Crossed) {
			return 2;
		} else {
			return 3;
		}
	}
}
