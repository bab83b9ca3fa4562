/*
 * Keeps, for players 2 and 3, one flag per goal marker that records whether that player's latest
 * move has touched it, and charges a score penalty the first time each goal is touched.
 * checkStatus runs the check for both players. It reads the goal markers from game actor 1, the
 * players from actors 2 and 3, and the score board from actor 5. The flags survive reset and are
 * saved and restored as crossSpot elements by toXml and readFrom. The constructor needs actor 1 in
 * place, because it sizes both maps from that actor's goal count.
 */
package com.tortetec.vectorace.game.model;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.tortetec.b.Geometry;
import com.tortetec.b.Saveable;
import com.tortetec.b.XmlWriter;

public class Panel extends Saveable {

    private Game game;
    /**
     * Raw maps from an autoboxed Integer goal index to a Boolean crossed flag, one map per player.
     */
    private Map player2Crossed;
    private Map player3Crossed;

    Panel(Game game) {
        this.game = game;
        player2Crossed = new HashMap();
        player3Crossed = new HashMap();
        // Every goal index from 0 to count-1 starts as false. isCrossed, checkCrossing and
        // toXml unbox these values, so a missing index throws NullPointerException.
        MarkerBatch goals = ((Level2) game.getActors().get(1)).getCurvedWalls();
        for (int i = 0; i < goals.getCount(); i++) {
            player2Crossed.put(i, false);
            player3Crossed.put(i, false);
        }
    }

    private void checkCrossing(int playerId) {
        // Only the player's next goal, from getGoal, is tested, and only against the newest
        // segment in its renderer. An empty renderer gives lastMove -1, and then nothing happens.
        MarkerBatch goals = ((Level2) game.getActors().get(1)).getCurvedWalls();
        Player player = (Player) game.getActors().get(playerId);
        ScoreBoard scores = (ScoreBoard) game.getActors().get(5);
        int nextGoal = player.getGoal();
        int lastMove = player.getRenderer().getSize() - 1;
        if (lastMove > -1) {
            double x1 = player.getRenderer().getX1(lastMove);
            double y1 = player.getRenderer().getY1(lastMove);
            double x2 = player.getRenderer().getX2(lastMove);
            double y2 = player.getRenderer().getY2(lastMove);
            boolean crossing = Geometry.collinearOverlap(goals.getMarkerX(nextGoal), goals.getMarkerY(nextGoal), x1, y1, x2, y2);
            if (crossing) {
                // In basic mode the penalty is 0, but the goal is still marked as crossed below.
                int penalty = game.isBasicMode() ? 0 : 2;
                switch (playerId) {
                    case 2:
                        // The penalty is added only while the flag is false, so touching the same
                        // goal again on later turns charges nothing. Player ids other than 2 and 3
                        // match no case and change nothing.
                        if ((Boolean) player2Crossed.get(nextGoal) == false) {
                            scores.addPenalty(playerId, penalty);
                        }
                        player2Crossed.put(nextGoal, true);
                        break;
                    case 3:
                        if ((Boolean) player3Crossed.get(nextGoal) == false) {
                            scores.addPenalty(playerId, penalty);
                        }
                        player3Crossed.put(nextGoal, true);
                        break;
                }
            }
        }
    }

    public void reset() {
        //nothing
    }

    @Override
    public void readFrom(Document doc) {
        // Matches crossSpot elements anywhere in the document, and each one overwrites the flag
        // for its player and goal. Status 0 means not crossed, and any other number means crossed.
        // A missing or non-numeric attribute makes parseInt throw NumberFormatException, and
        // player ids other than 2 and 3 are skipped.
        NodeList spots = doc.getElementsByTagName("crossSpot");
        int length = spots.getLength();
        for (int i = 0; i < length; i++) {
            Element spot = (Element) spots.item(i);
            int playerId = Integer.parseInt(spot.getAttribute("player"));
            int goal = Integer.parseInt(spot.getAttribute("goal"));
            int status = Integer.parseInt(spot.getAttribute("status"));
            if (playerId == 2) {
                if (status == 0) {
                    player2Crossed.put(goal, false);
                } else {
                    player2Crossed.put(goal, true);
                }
            } else if (playerId == 3) {
                if (status == 0) {
                    player3Crossed.put(goal, false);
                } else {
                    player3Crossed.put(goal, true);
                }
            }
        }
    }

    /**
     * The <code>Panel</code> simulates this boolean array interface.
     */
    public boolean isCrossed(int playerId, int goal) {
        // Any player id other than 2 or 3 gets false without a map lookup.
        switch (playerId) {
            case 2:
                if ((Boolean) player2Crossed.get(goal)) {
                    return true;
                }
                break;
            case 3:
                if ((Boolean) player3Crossed.get(goal)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public int checkStatus() {
        // Both players are checked on every call, player 2 first. The returned value does not
        // depend on either check.
        checkCrossing(2);
        checkCrossing(3);
        return -9;
    }

    /**
     * Emits one crossSpot per goal, all of player 2 first and then player 3. This is the same
     * format readFrom reads back.
     */
    @Override
    public String toXml() {
        String xml = "";
        xml += XmlWriter.openTag("crossSpots");

        // The loop assumes the keys are exactly 0..size-1. A goal index outside that range, loaded
        // by readFrom, grows size without filling the gap.
        int size = player2Crossed.size();
        for (int i = 0; i < size; i++) {
            xml += XmlWriter.startTag("crossSpot");
            xml += XmlWriter.attribute("player", 2);
            xml += XmlWriter.attribute("goal", i);
            if ((Boolean) player2Crossed.get(i) == false) {
                xml += XmlWriter.attribute("status", 0);
            } else {
                xml += XmlWriter.attribute("status", 1);
            }
            xml += XmlWriter.openTagEnd();
            xml += XmlWriter.closeTag("crossSpot");
        }

        size = player3Crossed.size();
        for (int i = 0; i < size; i++) {
            xml += XmlWriter.startTag("crossSpot");
            xml += XmlWriter.attribute("player", 3);
            xml += XmlWriter.attribute("goal", i);
            if ((Boolean) player3Crossed.get(i) == false) {
                xml += XmlWriter.attribute("status", 0);
            } else {
                xml += XmlWriter.attribute("status", 1);
            }
            xml += XmlWriter.openTagEnd();
            xml += XmlWriter.closeTag("crossSpot");
        }

        xml += XmlWriter.closeTag("crossSpots");
        return xml;
    }
}
