/*
 * Keeps per-player scores, pending penalties and speed records in maps keyed by player ids 2 and
 * 3, and draws a score row for each player. Penalties build up through addPenalty and reach the
 * score only through commitPending. showPending animates the pending amount at the player's
 * position and then commits it. Scores and speed records are saved and restored as score elements;
 * pending penalties are not saved. update places the two rows across the top in portrait and
 * stacked on the right edge in landscape.
 */
package com.tortetec.vectorace.game.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.tortetec.b.Widget;
import com.tortetec.b.XmlWriter;
import com.tortetec.render.Painter;

public class ScoreBoard extends Widget {
	private Game game;
	/**
	 * Integer player id to Integer score.
	 */
	private Map scores;
	/**
	 * Integer player id to Integer points not yet added to the score.
	 */
	private Map pendingPenalties;
	/**
	 * Integer player id to Double best speed.
	 */
	private Map speedRecords;

	public ScoreBoard( Game game ) {
		this.game = game;
		this.scores = new HashMap();
		this.pendingPenalties = new HashMap(); 
		this.speedRecords = new HashMap();
		// reset seeds ids 2 and 3 in all three maps, so lookups for those ids find a value from
		// the start.
		reset();
	}
	/**
	 * Draws the player's icon, flag and score text at the given pixel positions; the whole row is
	 * skipped for an empty slot.
	 */
	private void drawRow(
			int playerId,
			int x,
			int y,
			int flagX,
			int flagY,
			int scoreX,
			int scoreY,
			boolean switchOrder ) {
		Player player = (Player)game.getActors().get( playerId );
		// mode 2: no player in this slot
		if ( player.getMode() == 2 ) {
			return;
		}
		String color = player.getStyle().getColor();
		String flagAlias = player.getStyle().getImage();
		String score = Integer.toString( getScore( playerId ) );
		// The icon is Layout.spacing dp square and the flag is Layout.margin dp square, both
		// converted to pixels.
		game.getController().drawIcon(
				x,
				y,
				player.getIcon(),
				game.getController().dpToPixels(Layout.spacing),
				game.getController().dpToPixels(Layout.spacing) );
		game.getController().drawIcon(
				flagX,
				flagY,
				flagAlias,
				game.getController().dpToPixels(Layout.margin),
				game.getController().dpToPixels(Layout.margin)  );
		game.getController().drawText(
				scoreX,
				scoreY,
				game.getController().dpToPixels(18),
				color,
				score,
				switchOrder );		
	}
	/**
	 * Writes one score element per entry in scores. HashMap iteration order is unspecified, so the
	 * element order may differ between saves.
	 */
	@Override
	public String toXml() {
		String xml = "";
		xml += XmlWriter.openTag( "scores" );
		Iterator i = this.scores.entrySet().iterator();
		while ( i.hasNext()) {
			Map.Entry entry = (Map.Entry)i.next();
			xml += XmlWriter.startTag( "score" );
			xml += XmlWriter.attribute( "id",((Integer)entry.getKey()).intValue() );
			xml += XmlWriter.attribute( "score", ((Integer)entry.getValue()).intValue() );
			// Every id in scores must also be in speedRecords; reset and readFrom fill both maps
			// together.
			xml += XmlWriter.attribute( "speedRecord", ((Double)this.speedRecords.get(entry.getKey())).doubleValue() );
			xml += XmlWriter.openTagEnd();
			xml += XmlWriter.closeTag( "score" );
		} 
		xml += XmlWriter.closeTag( "scores" );
		return xml;
	}
	/**
	 * A screen wider than it is tall, or square, uses the landscape branch.
	 */
	@Override
	public void update( int polygonCount ) {
		Painter controller = game.getController();
		if ( controller.getWidth() < controller.getHeight()) {
			// portrait: both rows side by side along the top
			int flagX = Layout.spacing + 80 + 10;
			// Before dpToPixels, with spacing 40 and margin 20: flagX = 40 + 80 + 10 = 130 and scoreX
			// = 20 + 130 + 10 = 160.
			int scoreX = Layout.margin + flagX + 10;
			drawRow(
					2,			
					controller.dpToPixels(80),
					controller.dpToPixels(1),
					controller.dpToPixels(flagX),
					controller.dpToPixels(10),
					controller.dpToPixels(scoreX),
					controller.dpToPixels(28),
					true );
			// With scoreX 160: nextX = 160 + 18 + 30 = 208, nextFlagX = 40 + 208 + 10 = 258, and
			// nextScoreX = 20 + 258 + 10 = 288, all in dp before conversion.
			int nextX = scoreX + 18 + 30;
			int nextFlagX = Layout.spacing + nextX + 10;
			int nextScoreX = Layout.margin + nextFlagX + 10;
			drawRow(
					3,
					controller.dpToPixels(nextX),
					controller.dpToPixels(1),
					controller.dpToPixels(nextFlagX),
					controller.dpToPixels(10),
					controller.dpToPixels(nextScoreX),
					controller.dpToPixels(28),
					true );
		}
		else {
			// landscape: rows stacked along the right edge
			int x = (int)controller.getWidth() - controller.dpToPixels(40);
			// The x values here are already in pixels, offset from the right edge; the y values
			// are kept in dp and converted at each call.
			int flagX = (int)controller.getWidth() - controller.dpToPixels(30);
			int flagY = Layout.spacing + 10 + 10;
			int scoreX = (int)controller.getWidth() - controller.dpToPixels(20);
			// With spacing 40 and margin 20: flagY = 40 + 10 + 10 = 60 and scoreY = 20 + 60 + 10 +
			// 18 - 5 = 103.
			int scoreY = Layout.margin + flagY + 10 + 18 - 5;
			drawRow(
					2,
					x,
					controller.dpToPixels(10),
					flagX,
					controller.dpToPixels(flagY),
					scoreX,
					controller.dpToPixels(scoreY),
					false );
			// nextY = 103 + 18 + 30 = 151, nextFlagY = 40 + 151 + 10 = 201, and nextScoreY = 20 +
			// 201 + 10 + 18 - 5 = 244.
			int nextY = scoreY + 18 + 30;
			int nextFlagY = Layout.spacing + nextY + 10;
			int nextScoreY = Layout.margin + nextFlagY + 10 + 18 - 5;
			drawRow(
					3,
					x,
					controller.dpToPixels(nextY),
					flagX,
					controller.dpToPixels(nextFlagY),
					scoreX,
					controller.dpToPixels(nextScoreY),
					false );
		}
	}
	/**
	 * The record is replaced only by a strictly greater speed; an equal speed leaves it unchanged.
	 * The id must be in speedRecords, otherwise unboxing the null result throws
	 * NullPointerException.
	 */
	public void recordSpeed( int playerId, double speed ) {
		if ( speed > ((Double)this.speedRecords.get( playerId )).doubleValue()) {
			addPenalty( playerId, 0 );
			this.speedRecords.put( playerId, speed);
		}
	}
	/**
	 * Adds to the pending sum only: pending 2 plus 3 points becomes 5, and the score is unchanged
	 * until commitPending.
	 */
	public void addPenalty( int playerId, int points ) {
		int sum = ((Integer)this.pendingPenalties.get(playerId)).intValue();
		sum += points;
		this.pendingPenalties.put( playerId, sum );
	}
	/**
	 * Resets first, so ids missing from the document stay at 0 and pending penalties are cleared.
	 * Every score element in the whole document is read, whatever its parent.
	 */
	@Override
	public void readFrom(Document xmlDocument) {
			reset();
			NodeList scoreNodes = xmlDocument.getElementsByTagName("score");
			int count = scoreNodes.getLength();
			for ( int i = 0; i < count; i++ ) {
					Element score = (Element)scoreNodes.item(i);
					scores.put( Integer.parseInt( score.getAttribute("id")) , Integer.parseInt(score.getAttribute("score")));
					this.speedRecords.put( Integer.parseInt(score.getAttribute("id")), Double.parseDouble(score.getAttribute("speedRecord")));
			}
	}
	public void reset() {
		this.scores.clear();
		this.pendingPenalties.clear();
		this.speedRecords.clear();
		scores.put(2, 0);
		scores.put(3, 0);
		this.pendingPenalties.put( 2, 0 );
		this.pendingPenalties.put( 3, 0 );
		this.speedRecords.put( 2, 0.0 );
		this.speedRecords.put( 3, 0.0 );
	}
	
	/**
	 * Moves the pending points into the score: a score of 4 with 5 pending becomes 9, and pending
	 * goes back to 0.
	 */
	public void commitPending( int playerId ) {
		int score = ((Integer)scores.get(playerId)).intValue();
		int penalty = ((Integer)this.pendingPenalties.get(playerId)).intValue();
		this.scores.put(playerId, score +  penalty);
		this.pendingPenalties.put(playerId, 0 );
	}
	/**
	 * Does nothing when pending is 0. Otherwise the text is placed at the screen position of the
	 * player's second point, aligned with 2 for player 3 and 1 for everyone else. Positive amounts
	 * get a "+" prefix, while negative amounts already carry their "-". The amount is committed
	 * afterwards.
	 */
	public void showPending( int playerId ) {
		int points = ((Integer)this.pendingPenalties.get(playerId)).intValue();
		if ( points != 0 ) {
			Player player = (Player)game.getActors().get( playerId );
			Viewport viewport = (Viewport)game.getActors().get(0);
			float x = (float)viewport.toScreenX( player.getX2() );
			float y = (float)viewport.toScreenY( player.getY2() );
			int align = (player.getPlayerId() ==  3)? 2 : 1;
			if ( points > 0 ) {
				game.getController().animateText( align, "+" + points, x, y, true, player.getStyle().getColor() );
			}
			else {
				game.getController().animateText( align, "" + points, x, y, false, player.getStyle().getColor() );
			}
			commitPending( playerId );
		}
	}
	/**
	 * Works only for ids present in scores; any other id makes the unboxing throw
	 * NullPointerException.
	 */
	public int getScore( int playerId ) {
		return ((Integer)this.scores.get(playerId)).intValue();
	}
}
