/*
 * Maps taps and drags from the view to Session inputs, reads scores from the board's scoreboard,
 * and records whether a saved game was loaded so the frame loop can move past the first step.
 */
package com.tortetec.vectorace.game;

import com.tortetec.b.Session;
import com.tortetec.render.Painter;
import com.tortetec.vectorace.game.overlay.HudOverlay;
import com.tortetec.vectorace.game.model.Game;
import com.tortetec.vectorace.game.model.LineStyle;
import com.tortetec.vectorace.game.model.Palette;
import com.tortetec.vectorace.game.model.PlayerStyle;
import com.tortetec.vectorace.game.model.ResultLineStyle;
import com.tortetec.vectorace.game.model.ScoreBoard;

import org.w3c.dom.Document;

/**
 * Owns the Session and drives it each frame: hand the painter to the board and HUD, run the
 * current step, then process, where the drawing happens.
 */
public class Canvas2 {
	private Session session;
	/**
	 * 0 until load is called, then 1.
	 */
	private int loadState;

	public Canvas2(
			Painter painter,
			Document doc,
			Palette palette,
			PlayerStyle firstPlayerStyle,
			PlayerStyle secondPlayerStyle,
			LineStyle wallStyle,
			ResultLineStyle curvedWallStyle,
			String firstPlayerName,
			String secondPlayerName,
			String firstPlayerIcon,
			String secondPlayerIcon,
			int tailLength,
			boolean basicMode
	) {
		session = new Session(this, 0, 0, 100, 100, painter, doc, palette, firstPlayerStyle, secondPlayerStyle, wallStyle, curvedWallStyle, firstPlayerName, secondPlayerName,	firstPlayerIcon, secondPlayerIcon, tailLength, basicMode);
		loadState = 0;
	}

	public void reset() {
		Game board = session.getBoard();
		HudOverlay hud = session.getOverlay();
		board.reset();
		hud.reset();
	}

	public void draw(Painter painter) {
		Game board = session.getBoard();
		HudOverlay hud = session.getOverlay();
		// The painter is handed over every frame, so board and HUD draw with the one passed to
		// this call.
		board.setController(painter);
		hud.setController(painter);

		// After a load, a session still at its first step is advanced past it.
		if ((session.currentStep().getIndex() == 0) && (loadState == 1)) {
			session.advance();
		}

		// A step runs each frame until it reports done; process runs regardless.
		if (!session.currentStep().isDone()) {
			session.currentStep().run();	
		}

		session.process();		
	}

	public void load(Document doc) {
		// Set before session.load so anything reading getLoadState sees the load;
		// TrackController.execute then skips its zoom reset and re-centering.
		loadState = 1;
		session.load(doc);
	}

	public boolean handleTap(double x, double y) {
		boolean result = false;
		boolean isMove = false;

		HudOverlay hud = session.getOverlay();

		// While a press is active, any tap is sent as input 4 and never reported as a move.
		if (hud.getPressActive()) {
			result = session.canProceed(4);
			isMove = false;
		} else if (hud.hitTest(0, x, y)) {
			result = session.canProceed(0);
			isMove = true;
		} else if (hud.hitTest(1, x, y)) {
			result = session.canProceed(1);
			isMove = true;
		} else if (hud.hitTest(2, x, y)) {
			result = session.canProceed(2);
			isMove = true;
		} else if (hud.hitTest(3, x, y)) {
			result = session.canProceed(3);
			isMove = true;
		} else if (hud.hitTest(4, x, y)) {
			result = session.canProceed(4);
			isMove = true;
		} else if (hud.hitTest(5, x, y)) {
			result = session.canProceed(5);
			isMove = true;
		} else if (hud.hitTest(6, x, y)) {
			result = session.canProceed(6);
			isMove = true;
		} else if (hud.hitTest(7, x, y)) {
			result = session.canProceed(7);
			isMove = true;
		} else if (hud.hitTest(8, x, y)) {
			result = session.canProceed(8);
			isMove = true;			
		} else if (hud.hitTest(10, x, y)) {
			result = session.canProceed(10);
			isMove = false;
		} else if (hud.hitTest(9, x, y)) {
			result = session.canProceed(9);
			isMove = false;
		} else if (hud.hitTest(14, x, y)) {
			result = session.canProceed(14);
			isMove = false;
		} else {
			// A tap on no slot sets isMove, but result stays false, so false is returned.
			isMove = true;
		}
	
		// only an accepted tap on a move slot reports true
		return result && isMove;
	}

	public String getDescription() {
		return session.describe();
	}

	public boolean handleDrag(double x, double y) {
		HudOverlay hud = session.getOverlay();
		// Drags go to the session as input 12 only while HUD hit testing is on; otherwise false.
		return hud.isHitTestEnabled() ? session.sendInput(12, x, y) : false;  
	}

	public int getLoadState() {
		return loadState;
	}
	
	public Session getSession() {
		return session;
	}

	public int getFirstScore() {
		// The scoreboard is actor 5 on the board; the first score is read at index 2 and the
		// second at index 3.
		return ((ScoreBoard) session.getBoard().getActors().get(5)).getScore(2);
	}

	public int getSecondScore() {
		return ((ScoreBoard) session.getBoard().getActors().get(5)).getScore(3);
	}
}
