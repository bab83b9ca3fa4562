/*
 * Records races into a ScoreStore on the Robolectric application and reads a single board back
 * through queryScores. queryScores fills three lists, and only the middle one, the scores as
 * strings, is kept. The test checks that each board is kept per track and mode, holds at most
 * twenty entries, lists the highest score first and drops the lowest one when it is full.
 */
package com.tortetec.vectorace.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreStoreTest {

	private final ScoreStore store = new ScoreStore(RuntimeEnvironment.getApplication());

	private List<String> board(String mode, String scenery) {
		List<String> scores = new ArrayList<String>();
		store.queryScores(mode, scenery, new ArrayList<String>(), scores, new ArrayList<String>());
		return scores;
	}

	@Test
	public void aBoardKeepsTwentyScoresPerTrackAndModeAndDropsTheLowest() {
		// Each call records both players, so ten calls fill the board with 1 to 10 and 51 to 60,
		// which puts 60 first.
		for (int i = 1; i <= 10; i++) {
			store.recordScores("mini", "Player", i, "Android One", 50 + i, "Basic");
		}
		assertEquals(20, board("Basic", "mini").size());
		assertEquals("60", board("Basic", "mini").get(0));
		// neither beats the lowest, 1
		store.recordScores("mini", "Player", 0, "Android Two", 1, "Basic");
		assertFalse(board("Basic", "mini").contains("0"));
		assertEquals("1", board("Basic", "mini").get(19));
		// 30 enters and pushes out the lowest 1, so the last entry becomes 2. The 0 does not
		// enter.
		store.recordScores("mini", "Android Two", 30, "Android Three", 0, "Basic");
		assertEquals(20, board("Basic", "mini").size());
		assertTrue(board("Basic", "mini").contains("30"));
		assertEquals("2", board("Basic", "mini").get(19));
		// other modes and tracks have boards of their own
		store.recordScores("mini", "Player", 0, "Android One", 0, "Expert");
		store.recordScores("octogon", "Player", 0, "Android One", 0, "Basic");
		assertEquals(2, board("Expert", "mini").size());
		assertEquals(2, board("Basic", "octogon").size());
		assertEquals(20, board("Basic", "mini").size());
	}
}
