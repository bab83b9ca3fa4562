/*
 * Builds a two-player race from an XML level and routes input, turns, zoom and saving through the
 * actors and status sources it creates. The constructor creates the walls first, then a viewport
 * sized from them, then both players at the level's two start slots. After that come the replay
 * controller, score board, finish flag and three status sources, each stored under a fixed id in
 * the inherited maps. Zoom events change the viewport's pixel step, and move commands go to the
 * player in turn when that player is human and input is enabled. A finished move passes the turn
 * to the other player.
 */
package com.tortetec.vectorace.game.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.tortetec.b.ActorGroup;
import com.tortetec.b.Saveable;
import com.tortetec.b.Widget;
import com.tortetec.b.XmlWriter;
import com.tortetec.render.Painter;
import com.tortetec.vectorace.game.overlay.HudOverlay;

/*
 * Actor ids: 0 viewport, 1 walls, 2 and 3 players, 4 replay controller,
 * 5 score board, 6 finish flag. Status source ids: 7 panel,
 * 8 cross line record, 9 cross end line.
 * Player modes: 0 human, 1 computer, 2 none.
 */
public class Game extends ActorGroup {
	/**
	 * Zoom runs in steps of 3 from 6 up to 45, so maxZoom is reached exactly: (45 - 6) / 3 = 13
	 * steps.
	 */
	public static int minZoom = 6;
	public static int maxZoom = 45;
	public static int defaultZoom = 12;
	public static int zoomStep = 3;
	private boolean inputEnabled;
	private boolean basicMode;
	/**
	 * Actor id of the player whose turn it is, 2 or 3; used directly as a key into actors.
	 */
	private int playerInTurn;
	/**
	 * Starts at minZoom, not defaultZoom.
	 */
	private int zoom;
	public Game( Painter controller, Document xmlDocument, Palette palette, 
			PlayerStyle playerStyle2,
			PlayerStyle playerStyle3,
			LineStyle wallStyle, 
			ResultLineStyle curvedWallStyle, 
			String playerName2, 
			String playerName3, 
			String playerIcon2, 
			String playerIcon3,
			int tailLength,
			boolean basicMode
			) {
		super( controller );
		this.inputEnabled = true;
		this.basicMode = basicMode;
		this.playerInTurn = 2;
		this.zoom = minZoom;
		// The order of this array sets the order in which toXml writes and loadXml reads actors,
		// so walls (1) come before the viewport (0).
		setActorIds( new int[] { 
				1, 
				0, 
				2, 
				3, 
				4, 
				5,
				6,
		} );
		setStatusSourceIds( new int[] { 
				7,
				8,
				9,
		} );
		// Both maps are cleared here, so after the constructor they hold only the entries put
		// below.
		this.actors.clear();
		this.statusSources.clear();

		Level2 walls = new Level2( this, xmlDocument,wallStyle, curvedWallStyle);

		this.actors.put( 1, walls );
		
		// The viewport is sized from the walls' height and width, so the walls must be built
		// first.
		Viewport viewport = new Viewport( this, walls.getHeight(), walls.getWidth(), palette);
		
		this.actors.put( 0, viewport );

		MoveChooser moveChooser2 = AndroidFactory.createOpponent( this, playerIcon2 );

		MoveChooser moveChooser3 = AndroidFactory.createOpponent( this, playerIcon3 );
		
		// A null chooser from the factory means a human player (0), otherwise a computer player
		// (1); the "android_none" icon below overrides either case to 2, an empty slot.
		int playerMode2 = ( moveChooser2 == null )? 0 : 1;
		int playerMode3 = ( moveChooser3 == null )? 0 : 1;
		if (playerIcon2.equals("android_none")) { playerMode2 = 2; }
		if (playerIcon3.equals("android_none")) { playerMode3 = 2; }
		// Player 2 starts at start slot 0 of the level and player 3 at slot 1, each with the
		// level's start velocity.
		Player player2 = new Player(
				this,
				2,
				playerName2, 
				playerMode2, 
				playerStyle2,
				walls.getStartX(0),
				walls.getStartY(0),
				walls.getStartVx(0),
				walls.getStartVy(0),
				1.0,
				moveChooser2,
				tailLength,
				playerIcon2);
		Player player3 = new Player(
				this,
				3,
				playerName3, 
				playerMode3,
				playerStyle3,
				walls.getStartX(1),
				walls.getStartY(1),
				walls.getStartVx(1),
				walls.getStartVy(1),
				1.0,
				moveChooser3,
				tailLength,
				playerIcon3);	
		this.actors.put( 2, player2 );
		this.actors.put( 3, player3 );
		this.actors.put( 4, new ReplayController( this ));
		this.actors.put( 5, new ScoreBoard( this ));
		CrossLineRecord lineRecord = new CrossLineRecord( this );
		Panel panel = new Panel( this );
		CrossEndLine crossEndLine = new CrossEndLine(this);
		this.statusSources.put( 8, lineRecord );
		this.statusSources.put( 7, panel );
		this.statusSources.put( 9, crossEndLine );
		this.actors.put( 6, new FinishFlag(this));
	}
	public static int getMaxZoom() { return maxZoom; }
	public static int getMinZoom() { return minZoom; } 
	/**
	 * Zooms in only while the result stays within maxZoom; for example 42 becomes 45, but at 45
	 * nothing changes. Both axes get the same step.
	 */
	private void zoomIn() { 
		if ( zoom + zoomStep <= maxZoom ) {
			zoom = zoom + zoomStep;
			((Viewport)actors.get(0)).setPixelStepX( zoom );
			((Viewport)actors.get(0)).setPixelStepY( zoom );
		}
	}
	/**
	 * Zooms out only while the result stays at or above minZoom; for example 9 becomes 6, but at 6
	 * nothing changes.
	 */
	private void zoomOut() { 
		if ( zoom - zoomStep >= minZoom ) {
			zoom = zoom - zoomStep;
			((Viewport)actors.get(0)).setPixelStepX( zoom );
			((Viewport)actors.get(0)).setPixelStepY( zoom );
		}
	}
	/**
	 * Returns the viewport's own code for event 12, -8 after a zoom on event 10 or 9, and -7 for
	 * any other event.
	 */
	public int handleInput( int event, double x, double y ) {
		Viewport viewport = (Viewport)actors.get(0);
		int commandCode;
		// event 12 goes to the viewport, 10 zooms in, 9 zooms out
		if ( event == 12 ) {
			commandCode = viewport.handleInput( event, x, y );
		}
		else {
			if ( event == 10 ) { 
				this.zoomIn();
				commandCode = -8;
			}
			else {
				commandCode = -7;
			}
			if ( event == 9 ) { 
				this.zoomOut();
				commandCode = -8;
			}
	 	}
		return commandCode;
	}
	public void reset() {
		((Level2)actors.get(1)).resetWalls();
		((Viewport)actors.get(0)).fit();
		((Player)actors.get(2)).reset();
		((Player)actors.get(3)).reset();
		( (CrossLineRecord)this.statusSources.get( 8 )).reset();
		( (Panel)this.statusSources.get( 7 )).reset();
		( (CrossEndLine)this.statusSources.get( 9 )).reset();
	}
	/**
	 * Unlike zoomIn and zoomOut, this applies the value without checking it against minZoom or
	 * maxZoom, and it goes through setPixelSize.
	 */
	public void setZoom( int zoom ) {
		((Viewport)actors.get(0)).setPixelSize( zoom );
		this.zoom = zoom;
	}
	/**
	 * Hit testing on the HUD is switched off only when neither slot holds a human (mode 1 or 2 for
	 * both); otherwise it is left as it was.
	 */
	public void lockNavigation( HudOverlay hudOverlay ) {
		int modePlayer2 = ((Player)actors.get(2)).getMode();
		int modePlayer3 = ((Player)actors.get(3)).getMode();
		boolean noHumans = ( modePlayer2 == 1 || modePlayer2 == 2 ) &&
						 ( modePlayer3 == 1 || modePlayer3 == 2 );
		if ( noHumans ) {
			hudOverlay.setHitTestEnabled( false );
		}
	}
	/**
	 * Every actor and status source reads its own part of the document, in id-array order. The
	 * document must contain playerInTurn and zoom elements; if either is missing, item(0) returns
	 * null and the cast call fails. Zoom is stored in the field only and is not pushed to the
	 * viewport here.
	 */
	public void loadXml( Document xmlDocument ) {
		for (int i = 0; i < actorIds.length; i++) {
			((Widget)this.actors.get(actorIds[i])).readFrom( xmlDocument );
		}
		for (int i = 0; i < statusSourceIds.length; i++) {
			((Saveable)this.statusSources.get(statusSourceIds[i])).readFrom( xmlDocument );
		}
		Element playerInTurn = (Element)xmlDocument.getElementsByTagName("playerInTurn").item(0);
		this.playerInTurn = Integer.parseInt( playerInTurn.getAttribute("value"));
		Element zoomElement = (Element)xmlDocument.getElementsByTagName("zoom").item(0);
		this.zoom = Integer.parseInt( zoomElement.getAttribute("value"));
	}
	/**
	 * Commands 9, 10, 13 and 14 return -8. Any other command is treated as a move for the player
	 * in turn, but only when that player is human and input is enabled; otherwise the result is
	 * -7.
	 */
	public int handleCommand( int command ) {
		int commandCode;
		// 10 zoom in, 9 zoom out, 13 center on player, 14 toggle input
		if ( command == 10 ) {
			zoomIn();
			commandCode = -8;
		}
		else if ( command == 9 ) {
			zoomOut();
			commandCode = -8;
		}
		else if ( command == 13 ) {
			((Player)actors.get( playerInTurn)).centerCamera();
			commandCode = -8;
		}
		else if ( command == 14 ) {
			this.inputEnabled = ! this.inputEnabled;
			commandCode = -8;
		}
		else {
			int mode = ((Player)actors.get(playerInTurn)).getMode();
			if ( mode == 0 ) {
				if ( this.inputEnabled) {
					commandCode = ((Player)actors.get(playerInTurn)).handleMove( command );
					// -6: the move is done, the other player is next
					if ( commandCode == -6 ) {
						// The turn passes to the other player, and the caller sees -8 rather than
						// -6.
						switchPlayer();
						commandCode = -8;
					}
				}
				else {
					commandCode = -7;
				}
			}
			else {
				commandCode = -7;
			}
		}
		return commandCode;
	}
	/**
	 * Flips between 2 and 3; any value other than 2 becomes 2.
	 */
	public void switchPlayer() {
		if ( this.playerInTurn == 2 ) {
			this.playerInTurn = 3;
		}
		else {
			this.playerInTurn = 2;
		}
	}
	public int getZoom() {
		return this.zoom;
	}
	public int getPlayerInTurn() {
		return this.playerInTurn;
	}
	/**
	 * Builds the save by string concatenation: the XML declaration, then inside one vectorAce root
	 * the actors in actorIds order, the status sources in statusSourceIds order, then playerInTurn
	 * and zoom as value attributes. This matches the order loadXml reads.
	 */
	public String toXml() {
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		xml += XmlWriter.openTag( "vectorAce" );
		for (int i = 0; i < actorIds.length; i++) {
			Widget widget = (Widget)this.actors.get(actorIds[i]);
			xml += widget.toXml();
		}
		for (int i = 0; i < statusSourceIds.length; i++) {
			Saveable status = (Saveable)this.statusSources.get(statusSourceIds[i]);
			// Status sources add only what toXml returns.
			xml += status.toXml();
		}
		xml += XmlWriter.startTag( "playerInTurn" );
		xml += XmlWriter.attribute( "value", 	this.playerInTurn );
		xml += XmlWriter.openTagEnd();
		xml += XmlWriter.closeTag( "playerInTurn" );
		xml += XmlWriter.startTag( "zoom" );
		xml += XmlWriter.attribute( "value", this.zoom );
		xml += XmlWriter.openTagEnd();
		xml += XmlWriter.closeTag( "zoom" );
		xml += XmlWriter.closeTag( "vectorAce" );
		return xml;
	}
	/**
	 * showPending commits every non-zero penalty it shows, so a later commitPendingPenalties adds
	 * nothing more for those players.
	 */
	public void showPendingPenalties() {
		ScoreBoard scoreBoard = (ScoreBoard)getActors().get( 5 );
		scoreBoard.showPending( 2 );
		scoreBoard.showPending( 3 );
	}
	public void commitPendingPenalties() {
		ScoreBoard scoreBoard = (ScoreBoard)getActors().get( 5 );
		scoreBoard.commitPending( 2 );
		scoreBoard.commitPending( 3 );
	}
	public boolean isInputEnabled() {
		return this.inputEnabled;
	}
	public boolean isBasicMode() {
		return this.basicMode;
	}
}
