package com.tortetec.vectorace.platform;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Database access for player records and scores.
 */
public class ScoreStore {

	/** Application context. */
	Context context;

	/** Handle for reading the database. */
	SQLiteDatabase readDb;

	/** Handle for writing the database. */
	SQLiteDatabase writeDb;

	/** Helper class. */
	PlayerDatabase dbHelper;

	/**
	 * Pass in a context to the constructor that will be used to get a database
	 * handle.
	 * 
	 * @param context
	 *            application context
	 */
	public ScoreStore(final Context context) {
		this.context = context;

		this.dbHelper = new PlayerDatabase(context);
		this.readDb = this.dbHelper.getReadableDatabase();
		this.writeDb = this.dbHelper.getWritableDatabase();
	}

	/**
	 * This method will update the database with a score change, if the row
	 * exists.
	 * 
	 * @param values
	 *            the new values for the columns
	 * @param whereClause
	 *            where clause for the update
	 * @param whereArgs
	 *            where clause arguments
	 */
	private void updateScore(final ContentValues values, final String whereClause, final String[] whereArgs) {
		try {
			// Updates every row matching the clause. An SQLite error is dropped silently.
			this.writeDb.update("Scores", values, whereClause, whereArgs);
		} catch (final SQLiteException ex) {
			// failed; give up
		}
	}

	/**
	 * This method will add a score to the database.
	 * 
	 * @param scenery
	 *            the scenery
	 * @param player
	 *            the player name
	 * @param score
	 *            the numeric score
	 * @param mode
	 *            the mode
	 */
	private void insertScore(final String scenery, final String player, final int score, final String mode) {

		// The board is per scenery and mode and is read highest first, so the last entry is the
		// lowest.
		final List<String> names = new ArrayList<String>();
		final List<String> scores = new ArrayList<String>();
		// queryScores joins on Players, so only rows whose player has a Players row count toward
		// the 20.
		this.queryScores(mode, scenery, names, scores, new ArrayList<String>());

		// is there space on the board to add this score?
		final int count = scores.size();
		final ContentValues values = new ContentValues();
		values.put("Scenery", scenery);
		values.put("Player", player);
		values.put("Score", score);
		values.put("Mode", mode);

		// For example, with 20 entries and a lowest of 150, a score of 151 overwrites that row,
		// while 150 changes nothing.
		if (count < 20) {
			// yes, insert it
			try {
				this.writeDb.insert("Scores", "", values);
			} catch (final Exception ex) {
				// failed; give up
			}
		} else {
			// no, replace the lowest score if the new one is higher
			final String lowest = scores.get(count - 1);
			final String loser = names.get(count - 1);
			// Scores come back as strings and are compared numerically here.
			if (score > Integer.parseInt(lowest)) {
				final String selection = "Scenery=? AND Player=? AND Score=? AND Mode=?";
				final String[] selectionArgs = { scenery, loser, lowest, mode };
				this.updateScore(values, selection, selectionArgs);
			}
		}
	}

	/**
	 * Returns the entry of the scores list at the first index where the players
	 * list matches player and the modes list matches mode, or an empty string.
	 * The scenery is not compared.
	 */
	public String lookupValue(final String scenery, final String player, final String mode, final List<String> players,
			final List<String> scores, final List<String> modes) {

		String retcode = "";
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).equals(player) && modes.get(i).equals(mode)) {
				retcode = scores.get(i);
				break;
			}
		}
		return retcode;
	}

	public String modeName(final boolean val) {
		return val ? "Expert" : "Basic";
	}

	/**
	 * Delete a player from the records table.
	 * 
	 * @param player
	 *            the name of the player to delete
	 */
	public void deletePlayer(final String player) {
		// Also removes the player's scores in every scenery and mode.
		final String[] selectionArgs = { player };
		this.writeDb.delete("Players", "Name = ?", selectionArgs);
		this.writeDb.delete("Scores", "Player = ?", selectionArgs);
	}

	/**
	 * When the game is completed this is the function that records the scores.
	 * There is a maximum of 20 scores per scenery and mode.
	 * 
	 * @param scenery
	 *            the scenery
	 * @param player1
	 *            the player 1 name
	 * @param score1
	 *            the score for player 1
	 * @param player2
	 *            the player 2 name
	 * @param score2
	 *            the score for player 2
	 * @param mode
	 *            the mode
	 */
	public void recordScores(final String scenery, final String player1, final int score1, final String player2,
			final int score2, final String mode) {
		// Each insert re-reads the board. With 19 entries, player 1 takes the last free place, and
		// player 2 must then beat the lowest.
		this.insertScore(scenery, player1, score1, mode);
		this.insertScore(scenery, player2, score2, mode);
	}

	/**
	 * Fills the results lists.
	 * 
	 * @param mode
	 *            the mode we want to get
	 * @param scenery
	 *            the scenery we want to get
	 * @param players
	 *            the string list for players filter results
	 * @param scores
	 *            the string list for scores filter results
	 * @param icons
	 *            list of icons
	 */
	public void queryScores(final String mode, final String scenery, final List<String> players,
			final List<String> scores, final List<String> icons) {

		final String[] selectionArgs = { scenery, mode };
		final String sql = "SELECT Player, Score, Icon, Mode FROM Scores JOIN Players ON Scores.Player = Players.Name WHERE Scenery=? AND Mode=? ORDER BY Score DESC;";
		final Cursor cursor = this.readDb.rawQuery(sql, selectionArgs);

		// On an empty result the cursor is already after the last row, so the loop is skipped.
		// Rows are appended, so callers pass empty lists.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			players.add(cursor.getString(0));
			scores.add(cursor.getString(1));
			icons.add(cursor.getString(2));
			cursor.moveToNext();
		}

		cursor.close();
	}

	/**
	 * Fills the results lists with the scores of all modes.
	 * 
	 * @param scenery
	 *            the scenery we want to get
	 * @param players
	 *            list of players
	 * @param scores
	 *            list of scores
	 * @param icons
	 *            list of icons
	 * @param modes
	 *            list of modes
	 */
	public void queryScoresWithMode(final String scenery, final List<String> players, final List<String> scores,
			final List<String> icons, final List<String> modes) {

		final String[] selectionArgs = { scenery };
		String sql = "";
		switch (2) {
		case 1:
			sql = "SELECT Player, Score, Icon FROM Scores JOIN Players ON Scores.Player = Players.Name WHERE Scenery=? ORDER BY Score DESC;";
			break;
		case 2:
			sql = "SELECT Player, Score, Icon, Mode FROM Scores JOIN Players ON Scores.Player = Players.Name WHERE Scenery=? ORDER BY Score DESC;";
			break;
		}

		if (!sql.equals("")) {
			final Cursor cursor = this.readDb.rawQuery(sql, selectionArgs);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				players.add(cursor.getString(0));
				scores.add(cursor.getString(1));
				icons.add(cursor.getString(2));
				modes.add(cursor.getString(3));
				cursor.moveToNext();
			}

			cursor.close();
		}
	}

	/**
	 * Fills the result lists.
	 * 
	 * @param names
	 *            the string list for filter results
	 * @param icons
	 *            the string list for filter results
	 * @param typeFilter
	 *            the string filter
	 */
	public void queryPlayers(final List<String> names, final List<String> icons, final String typeFilter) {

		final String[] selectionArgs = { typeFilter };

		// Type must match exactly.
		final String sql = "SELECT Name, Icon FROM Players WHERE Type=?";
		final Cursor cursor = this.readDb.rawQuery(sql, selectionArgs);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			names.add(cursor.getString(0));
			icons.add(cursor.getString(1));
			cursor.moveToNext();
		}

		cursor.close();
	}

	/**
	 * Add a player to the database, if there are fewer than 20 Humanoid
	 * players.
	 * 
	 * @param name
	 *            the player name to add
	 * @param icon
	 *            the player icon
	 * @param type
	 *            the player type
	 * @return true if the player was added
	 */
	public boolean addPlayer(final String name, final String icon, final String type) {

		boolean retcode = false;

		final List<String> playerlist = new ArrayList<String>();
		final List<String> iconlist = new ArrayList<String>();
		this.queryPlayers(playerlist, iconlist, "Humanoid");
		// The limit counts Humanoid rows only, whatever type is being added; the 20th Humanoid is
		// still accepted.
		if (playerlist.size() < 20) {

			final ContentValues values = new ContentValues();
			values.put("Name", name);
			values.put("Icon", icon);
			values.put("Type", type);
			this.writeDb.insert("Players", "", values);
			retcode = true;
		}
		return retcode;
	}
}
