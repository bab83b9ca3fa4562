/*
 * Records, for players 2 and 3, which goal lines on the level's curved walls they have crossed,
 * and moves each player's goal forward. Each curved wall index has two segments: the first
 * (X1..Y2) is the goal line and the second (X3..Y4) the advance line. checkStatus tests both
 * players' latest move segment against the current goal. A first crossing of a nonzero goal line
 * costs a penalty of 1 and marks the goal. Crossing the advance line, or a crossing reported by
 * the Panel, calls advanceGoal. CrossEndLine reads goal 1 through isPlayer2FirstGoal and
 * isPlayer3FirstGoal.
 */
package com.tortetec.vectorace.game.model;

import com.tortetec.b.Geometry;
import com.tortetec.b.Saveable;
import com.tortetec.b.XmlWriter;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CrossLineRecord extends Saveable {
	/**
	 * Actor 1 must already be a Level2 when the constructor runs, because the maps are sized from
	 * its curved walls.
	 */
	Game race;
	/**
	 * Maps a goal index to a Boolean that is true once that goal line has been crossed.
	 * player3Goals does the same for player 3.
	 */
	private Map player2Goals;
	private Map player3Goals;
	public CrossLineRecord(Game race) {
		this.race = race;
		
		player2Goals = new HashMap();
		player3Goals = new HashMap();
		
		MarkerBatch curvedWalls = ( (Level2) race.getActors().get(1)).getCurvedWalls();
		
		// Keys start at 1 and are contiguous, because toXml writes keys 1..size and looks
		// each one up.
		for (int i = 1; i < curvedWalls.getCount(); i++) {
			// With a wall count of n, the keys run from 1 to n-1. A count of 1 or less leaves the
			// maps empty, so isPlayer2FirstGoal unboxes null and throws NullPointerException.
			player2Goals.put(i, false);
			player3Goals.put(i, false);
		}
	}
	
	private void checkCrossings(int playerId) {
		Level2 level = (Level2) race.getActors().get(1);
		MarkerBatch curvedWalls = level.getCurvedWalls();
		Player player = ((Player) race.getActors().get(playerId));
		ScoreBoard scoreBoard = (ScoreBoard) race.getActors().get(5);
		
		// This value must be a key in the goal maps whenever its goal line is crossed and it is
		// nonzero, or the Boolean cast unboxes null and throws.
		int nextGoal = player.getGoal();
		
		int i = player.getRenderer().getSize() - 1;
		
		if (i > -1) {
			double x2 = player.getRenderer().getX1(i);
			double y2 = player.getRenderer().getY1(i);
			double x3 = player.getRenderer().getX2(i);
			double y3 = player.getRenderer().getY2(i);
		
			if (Geometry.intersects(x2, y2, x3, y3, curvedWalls.getX1(nextGoal), curvedWalls
					.getY1(nextGoal), curvedWalls.getX2(nextGoal), curvedWalls.getY2(nextGoal))) {
					
				// Goal 0 is never penalised or marked. Its first segment is the line CrossEndLine
				// treats as the finish.
				if (nextGoal != 0) {
					// The first crossing of a goal line costs a penalty
					switch (playerId) {
						case 2:
							if (((Boolean) player2Goals.get(nextGoal)).booleanValue() == false) {
								scoreBoard.addPenalty(
										playerId, 1);
							}
							
							player2Goals.put(nextGoal, true);	
							
							break;
						case 3:
							if (((Boolean) player3Goals.get(nextGoal)).booleanValue() == false) {
								scoreBoard.addPenalty(
									playerId, 1);
							}
							
							player3Goals.put(nextGoal, true);
							
							break;
						default:
					}
				}
			}	
			
			// The advance line is tested even for goal 0, and it is tested whether or not the goal
			// line was crossed in this same move.
			if (Geometry.intersects(x2, y2, x3, y3, curvedWalls.getX3(nextGoal), curvedWalls
					.getY3(nextGoal), curvedWalls.getX4(nextGoal), curvedWalls.getY4(nextGoal))) {
				player.advanceGoal();
			} else {
				// Without a crossing of the second segment, a marker crossing recorded by the
				// panel (status source 7) can still advance the goal.
				if (((Panel) race.getStatusSources().get(7)).isCrossed(playerId, nextGoal)) {
					player.advanceGoal();
				}
			}
		}
	}

	public void reset() {
		
	}

	@Override
	public void readFrom(Document document) {
		NodeList crossLines = document.getElementsByTagName("crossLine");
		final int crossLineCount = crossLines.getLength();
		
		// Entries are merged into the maps. Goals missing from the document keep their values, and
		// player ids other than 2 and 3 are ignored.
		for (int i = 0; i < crossLineCount; i++) {
			final Element crossLine = (Element) crossLines.item(i);
			final int player = Integer.parseInt(crossLine
				.getAttribute("player"));
			
			final int zone = Integer.parseInt(crossLine
					.getAttribute("goal"));
			
			final int status = Integer.parseInt(crossLine
					.getAttribute("status"));
			
			if (player == 2) {
				if (status == 0) {
					player2Goals.put(zone, false);
				} else {
					player2Goals.put(zone, true);
				}
			} else if (player == 3) {
				if (status == 0) {
					player3Goals.put(zone, false);
				} else {
					player3Goals.put(zone, true);
				}
			} 					
		}
	}

	@Override
	public int checkStatus() {
		// Player 2 is always processed before player 3. The return value is always -9, meaning no
		// result.
		checkCrossings(2);
		checkCrossings(3);
		
		return -9;
	}

	@Override
	public String toXml() {
		String output = "";
		output += XmlWriter.openTag("crossLines");
		
		final int objectCount2 = player2Goals.size();
		
		// Loops over keys 1..size, so the keys must stay contiguous from 1. A readFrom that adds a
		// key outside that range would break the lookup.
		for (int i = 1; i <= objectCount2; i++) {
			output += XmlWriter.startTag("crossLine");
			output += XmlWriter.attribute("player", 2);
			output += XmlWriter.attribute("goal", i);
			
			if (((Boolean)player2Goals.get(i)).booleanValue() == false) {
				output += XmlWriter.attribute("status", 0);
			} else {
				output += XmlWriter.attribute("status", 1);
			}
			output += XmlWriter.openTagEnd();
			output += XmlWriter.closeTag("crossLine");
		}
		
		final int objectCount3 = player3Goals.size();
		
		for (int i = 1; i <= objectCount3; i++) {
			output += XmlWriter.startTag("crossLine");
			output += XmlWriter.attribute("player", 3);
			output += XmlWriter.attribute("goal", i);
			
			if (((Boolean)player3Goals.get(i)).booleanValue() == false) {
				output += XmlWriter.attribute("status", 0);
			} else {
				output += XmlWriter.attribute("status", 1);
			}
			output += XmlWriter.openTagEnd();
			output += XmlWriter.closeTag("crossLine");
		}
		
		output += XmlWriter.closeTag("crossLines");
		return output;
	}

	public boolean isPlayer2FirstGoal() {
		// Throws NullPointerException when key 1 is absent, as described in the constructor.
		return ((Boolean) player2Goals.get(1)).booleanValue();
	}
	
	public boolean isPlayer3FirstGoal() {
		return ((Boolean) player3Goals.get(1)).booleanValue();
	}
}
