/*
 * Each test calls race() first, which resets a Game on the mini track with a painter that draws
 * nothing and then loads a saved race that places players 2 and 3. The test then drives moves with
 * handleCommand and reads the outcome through its return value, computeStatus, the players and the
 * score board. In the assertions here, -7 means a refused move that keeps the same player in turn,
 * -8 means an accepted move that passes the turn, and -9 means the race goes on. score() must
 * commit pending penalties before it reads the board.
 */
package com.tortetec.vectorace.game.model;

import static org.junit.Assert.assertEquals;

import com.tortetec.render.Painter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The race rules on the mini track, from positions loaded as a saved race is: blocked moves,
 * checkpoints, markers, the stuck penalty and the finish.
 */
public class RulesTest {

	/** A painter on a 480 by 480 screen that draws nothing. */
	private static final Painter SCREEN = (Painter) Proxy.newProxyInstance(Painter.class.getClassLoader(),
			new Class[] { Painter.class }, (proxy, method, args) -> {
				// Every double-returning call gives 480.0, int calls give 1, boolean calls give
				// false, and everything else, void and object returns included, gives null.
				Class<?> type = method.getReturnType();
				return type == double.class ? 480.0 : type == int.class ? (Object) 1 : type == boolean.class ? false : null;
			});

	private static Document parse(byte[] xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	/**
	 * The second point is the position plus the velocity, so player(2, 17, 5, 0, -1, 1) writes
	 * x2=17 and y2=4. Gear is always 1.0 and the history is empty.
	 */
	private static String player(int id, int x, int y, int vx, int vy, int goal) {
		return "<player id=\"player_" + id + "\" x1=\"" + x + "\" y1=\"" + y + "\" x2=\"" + (x + vx) + "\" y2=\"" + (y + vy)
				+ "\" vx=\"" + vx + "\" vy=\"" + vy + "\" gear=\"1.0\" goal=\"" + goal + "\"><playerHistory></playerHistory></player>";
	}

	/** Players 2 and 3 of the mini track at the given places, player 2 in turn; "passed" marks both past checkpoint 1. */
	private static Game race(boolean expert, String secondIcon, String second, String third, boolean passed) throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// folder for the track to load.
		Document track = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/res/raw/mini_scenery.xml"));
		// The last argument is the negation of expert, so race(false, ...) passes true.
		Game game = new Game(SCREEN, track, new Palette(), new PlayerStyle(), new PlayerStyle(), new LineStyle(),
				new ResultLineStyle(), "First", "Second", "anonymous", secondIcon, 3, !expert);
		game.reset();
		// With passed false, crossLines stays empty.
		String crossed = passed ? "<crossLine player=\"2\" goal=\"1\" status=\"1\" /><crossLine player=\"3\" goal=\"1\" status=\"1\" />" : "";
		// The grid is 40 by 30 squares of 12 pixels each. The end-line counters are zero, so no
		// one has crossed the finish yet.
		game.loadXml(parse(("<vectorAce><grid bottom=\"30\" right=\"40\" pixelStepX=\"12\" pixelStepY=\"12\" activePositionX=\"0\""
				+ " activePositionY=\"0\" />" + second + third + "<crossLines>" + crossed + "</crossLines>"
				+ "<crossEndLine id=\"crossEndLine\" crossPlayer1=\"0\" crossPlayer2=\"0\" waiting=\"0\" />"
				+ "<playerInTurn value=\"2\" /><zoom value=\"12\" /></vectorAce>").getBytes("UTF-8")));
		return game;
	}

	/**
	 * Players are looked up by their id as the index into the actor list, so ids 2 and 3 are the
	 * two racers.
	 */
	private static Player player(Game game, int id) {
		return (Player) game.getActors().get(id);
	}

	private static int score(Game game, int id) {
		// Without this call, a stuck penalty would not yet show in the score.
		game.commitPendingPenalties();
		// Actor 5 is the score board.
		return ((ScoreBoard) game.getActors().get(5)).getScore(id);
	}

	@Test
	public void movesIntoAWallOrBackOverACheckpointAreRefused() throws Exception {
		// moving up at one square a turn, two squares below the top wall: going on up crosses it
		Game game = race(false, "anonymous", player(2, 17, 5, 0, -1, 1), player(3, 17, 10, 0, 0, 1), false);
		// The refused move leaves position and turn untouched, as the next three lines check.
		assertEquals(-7, game.handleCommand(7));
		assertEquals(17, player(game, 2).getX1(), 0);
		assertEquals(5, player(game, 2).getY1(), 0);
		assertEquals(2, game.getPlayerInTurn());
		// just past the start line, moving back over it
		game = race(false, "anonymous", player(2, 22, 8, -2, 0, 1), player(3, 17, 10, 0, 0, 1), false);
		assertEquals(-7, game.handleCommand(3));
		// the same move that stops on the line is allowed, and the turn passes on
		assertEquals(-8, game.handleCommand(4));
		assertEquals(3, game.getPlayerInTurn());
	}

	@Test
	public void aCheckpointGivesOnePointOnceAndLeadsToTheNext() throws Exception {
		// moving down onto the line of checkpoint 1
		Game game = race(false, "anonymous", player(2, 31, 13, 0, 1, 1), player(3, 17, 10, 0, 0, 1), false);
		game.handleCommand(1);
		assertEquals(-9, game.computeStatus());
		// Checking the status a second time does not award the checkpoint again, so the score
		// stays 1.
		assertEquals(-9, game.computeStatus());
		assertEquals(1, score(game, 2));
		assertEquals(1, player(game, 2).getGoal());
		// One move each for players 2 and 3. The goal advances to 2 only at the next status check,
		// and no further point is given.
		game.handleCommand(4);
		game.handleCommand(4);
		game.computeStatus();
		assertEquals(1, score(game, 2));
		assertEquals(2, player(game, 2).getGoal());
	}

	@Test
	public void aMarkerGivesTwoPointsInExpertModeOnly() throws Exception {
		// At y=16 moving down, player 2 reaches a marker. Expert mode adds 2 points, while basic
		// mode adds none.
		Game expert = race(true, "anonymous", player(2, 31, 16, 0, 1, 1), player(3, 17, 10, 0, 0, 1), false);
		expert.handleCommand(1);
		expert.computeStatus();
		assertEquals(2, score(expert, 2));
		Game basic = race(false, "anonymous", player(2, 31, 16, 0, 1, 1), player(3, 17, 10, 0, 0, 1), false);
		basic.handleCommand(1);
		basic.computeStatus();
		assertEquals(0, score(basic, 2));
		// a batch with no markers yet draws nothing
		new MarkerBatch(basic, new ResultLineStyle()).draw(0);
	}

	@Test
	public void aPlayerLeftWithNoMoveLosesThreePointsAndStops() throws Exception {
		// three squares a turn towards the inner wall, with only three squares to go
		Game game = race(false, "anonymous", player(2, 17, 4 + 3, 0, 3, 1), player(3, 17, 22, 0, 0, 2), false);
		assertEquals(-8, game.handleCommand(4));
		assertEquals(true, player(game, 2).isStuck());
		assertEquals(-3, score(game, 2));
		// a chooser heading for the target finds no move either
		MoveChooser pilot = AndroidFactory.createOpponent(game, "android1");
		pilot.setPlayer(player(game, 2));
		pilot.resetSearch();
		// -1 is the chooser's answer when it finds no move.
		assertEquals(-1, pilot.chooseNext());
		// Player 3's turn, which passes the turn back to the stuck player 2.
		game.handleCommand(4);
		// the stuck player stops where it is and may move again
		assertEquals(-8, game.handleCommand(0));
		assertEquals(false, player(game, 2).isStuck());
		assertEquals(0, player(game, 2).getVx(), 0);
	}

	@Test
	public void theFinishEndsTheRaceForOneOrBothPlayers() throws Exception {
		// player 2 crosses first and player 3 gets one more move, which misses the line
		Game game = race(false, "anonymous", player(2, 18, 6, 1, 0, 0), player(3, 15, 10, 1, 0, 0), true);
		game.handleCommand(5);
		// Player 2 has crossed, but player 3 still gets its move, so the race goes on.
		assertEquals(-9, game.computeStatus());
		game.handleCommand(4);
		// Player 3 missed the line, so the status becomes 0 and only player 2 gets the 3 finish
		// points.
		assertEquals(0, game.computeStatus());
		assertEquals(3, score(game, 2));
		assertEquals(0, score(game, 3));
		// player 3 crosses on its last move too
		game = race(false, "anonymous", player(2, 18, 6, 1, 0, 0), player(3, 18, 10, 1, 0, 0), true);
		game.handleCommand(5);
		assertEquals(-9, game.computeStatus());
		game.handleCommand(5);
		// When both players cross, the status is 2 and each gets 3 points.
		assertEquals(2, game.computeStatus());
		assertEquals(3, score(game, 2));
		assertEquals(3, score(game, 3));
		// against no one, crossing ends the race at once
		game = race(false, "android_none", player(2, 18, 6, 1, 0, 0), player(3, 15, 10, 0, 0, 0), true);
		game.handleCommand(5);
		// With "android_none" there is no second racer to wait for, so a single crossing gives 0
		// at once.
		assertEquals(0, game.computeStatus());
		// without checkpoint 1 behind it, the line is only the start
		game = race(false, "anonymous", player(2, 18, 6, 1, 0, 0), player(3, 15, 10, 0, 0, 0), false);
		game.handleCommand(5);
		game.handleCommand(4);
		// Because no crossLines were loaded, this crossing does not count as a finish.
		assertEquals(-9, game.computeStatus());
	}
}
