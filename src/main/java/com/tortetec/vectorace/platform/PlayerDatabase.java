/*
 * SQLite helper for the players and scores database at schema version 2. onCreate builds a Players
 * table and a Scores table with a Mode column, then seeds one row per android from resource arrays
 * plus one default human. onUpgrade takes a version 1 database to version 2 by adding Mode and
 * classing the existing scores.
 */
package com.tortetec.vectorace.platform;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortetec.vectorace.R;

public class PlayerDatabase extends SQLiteOpenHelper
{
  Context context;

  PlayerDatabase(Context context)
  {
    // Version 2 must agree with the schema onCreate builds and the step onUpgrade handles.
    super(context, "vectorsfun", null, 2);
    this.context = context;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE Players (Name TEXT PRIMARY KEY, Icon TEXT, Type TEXT);");
    // The constant 2 selects the Scores table with the Mode column, matching the version given to
    // the constructor.
    switch (2)
    {
    case 1:
      db.execSQL("CREATE TABLE Scores (Scenery TEXT, Player TEXT, Score INTEGER, CONSTRAINT pk PRIMARY KEY(Scenery, Player, Score));");
      break;
    case 2:
      db.execSQL("CREATE TABLE Scores (Scenery TEXT, Player TEXT, Score INTEGER, Mode TEXT, CONSTRAINT pk PRIMARY KEY(Scenery, Player, Score, Mode));");
      break;
    default:
      break;
    }
    String[] androidNames = context.getResources().getStringArray(R.array.android_names);
    String[] androidIcons = context.getResources().getStringArray(R.array.android_icons);
    // Rows follow androidIcons, so android_names needs at least as many entries, and a repeated
    // name breaks the Name primary key.
    for (int index = 0; index < androidIcons.length; index++)
      db.execSQL("INSERT INTO Players VALUES (?, ?, 'Android');", new Object[] { androidNames[index], androidIcons[index] });
    String[] peopleIcons = context.getResources().getStringArray(R.array.people_icons);
    db.execSQL("INSERT INTO Players VALUES (?, ?, 'Humanoid');", new Object[] { context.getResources().getString(R.string.default_human), peopleIcons[0] });
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Only the step from 1 to 2 is handled; other version pairs leave the tables unchanged.
    if ((oldVersion == 1) && (newVersion == 2))
    {
      // Existing rows get Mode 'Basic', then rows above a per-scenery score become 'Expert': a
      // 'mini' score of 8 turns Expert while 6 stays Basic.
      db.execSQL("ALTER TABLE Scores ADD COLUMN Mode TEXT DEFAULT 'Basic'");
      db.execSQL("UPDATE Scores SET Mode = 'Expert'  WHERE Scenery = 'mini' AND Score > 6");
      db.execSQL("UPDATE Scores SET Mode = 'Expert'  WHERE Scenery = 'octogon' AND Score > 10");
      db.execSQL("UPDATE Scores SET Mode = 'Expert'  WHERE Scenery = 'angel' AND Score > 12");
      db.execSQL("UPDATE Scores SET Mode = 'Expert'  WHERE Scenery = 'boomerang' AND Score > 15");
      db.execSQL("UPDATE Scores SET Mode = 'Expert'  WHERE Scenery = 'guitar' AND Score > 21");
    }
  }
}
