/*
 * Builds the computer opponent's move chooser from its name and the current level. Six fixed
 * settings objects are built first. A nested conditional then picks one by player name
 * ("android1", "android2" or "android3") and by whether the level at actor index 1 is named
 * "angel". Any other name yields null.
 */
package com.tortetec.vectorace.game.model;

/**
 * Creates computer player.
 */
public class AndroidFactory
{
	public static MoveChooser createOpponent (Game game, String name)
	{
		BaseSettings settings1 = new BaseSettings (5.0, 10.0, 10.0, 100.0, 80.0, 1.0, 100.0, 4.0, 1000.0, 500.0);
		BaseSettings settings2 = new BaseSettings (5.0, 30.0, 30.0, -190.0 + 60.0, 120.0, 0.75, 100.0, 4.0, 1000.0, 500.0);
		SearchSettings settings3 = new SearchSettings (5.0, 10.0, 12.0, 10.0, 80.0, 1.0, 100.0, 4.0, 1000.0, 500.0, 24);
		SearchSettings settings4 = new SearchSettings (5.0, 30.0, 30.0, -190.0 + 60.0, 120.0, 0.75, 100.0, 4.0, 1000.0, 500.0, 24);
		RefinedSettings settings5 = new RefinedSettings (5.0, 10.0, 10.0, 100.0, 80.0, 1.0, 100.0, 4.0, 1000.0, 500.0, 1.0, 1.0);
		RefinedSettings settings6 = new RefinedSettings (5.0, 30.0, 30.0, -190.0 + 60.0, 120.0, 0.75, 100.0, 4.0, 1000.0, 500.0, 0.0, 0.5);
		
		// The cast requires actor index 1 to be a Level2, or it throws ClassCastException.
		Level2 level = (Level2)game.getActors ().get (1);
		
		return 
			name.equals ("android1") ?
				level.getName ().equals ("angel") ? new MoveChooser (1, settings4)
				: new MoveChooser (1, settings3)
			: name.equals ("android2") ?
				level.getName ().equals ("angel") ? new MoveChooser (2, settings6)
				: new MoveChooser (2, settings5)
			: name.equals ("android3") ?
				level.getName ().equals ("angel") ? new MoveChooser (2, settings2)
				: new MoveChooser (2, settings1)
			: null;
	}
}
