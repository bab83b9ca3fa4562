/*
 * Builds the new-game options screen, where a spinner picks a theme and a gallery picks a scenery,
 * then starts the game with them. showOptions inflates the layout and wires the spinner, gallery,
 * arrows and go button; onItemSelected writes to views that showOptions finds, so showOptions must
 * run first. The chosen positions live in themeIndex and sceneIndex, which the listener classes
 * and the gallery adapter read and write directly. Each scenery change refreshes the target points
 * and the current players' stored score. saveAndStart stores the chosen ids before the activity
 * starts the game, and saveState and restoreState carry both indexes across recreation.
 */
package com.tortetec.vectorace.platform;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortetec.vectorace.R;

import java.util.ArrayList;
import java.util.List;

public class GameOptionsScreen implements AdapterView.OnItemSelectedListener
{
  /**
   * Position in themeNames and themeIds; -1 means nothing is chosen yet, and showOptions turns it
   * into 0.
   */
  int themeIndex = -1;
  int sceneIndex = -1;
  /**
   * Scenery ids in gallery order; the gallery adapter, the arrow listeners and the score lookup
   * all index this array with sceneIndex.
   */
  String[] sceneIds;
  private String[] sceneNames;
  /**
   * Parallel to themeNames by position; updateThemeIds may swap in the color-blind id array, which
   * must keep the same order.
   */
  private String[] themeIds;
  private String[] themeNames;
  private MainActivity activity;
  TextView sceneName;
  TextView scenePoints;
  TextView playerPoints;
  ImageView leftArrow;
  ImageView rightArrow;

  public GameOptionsScreen(MainActivity activity)
  {
    this.activity = activity;
    this.sceneIds = activity.getResources().getStringArray(R.array.scenery_ids);
    this.sceneNames = activity.getResources().getStringArray(R.array.scenery_names);
    this.themeIds = activity.getResources().getStringArray(R.array.theme_ids);
    this.themeNames = activity.getResources().getStringArray(R.array.theme_names);
  }

  /**
   * Picks the normal or the color-blind theme id array from the colorBlindPref preference, so the
   * saved id follows the current setting.
   */
  private void updateThemeIds()
  {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    boolean colorBlind = preferences.getBoolean("colorBlindPref", false);
    if (colorBlind)
      themeIds = activity.getResources().getStringArray(R.array.cb_theme_ids);
    else
      themeIds = activity.getResources().getStringArray(R.array.theme_ids);
  }

  /**
   * Precondition: themeIndex and sceneIndex must already be valid indexes, as set by showOptions
   * or a selection; at -1 the array reads throw.
   */
  final void saveAndStart()
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    SharedPreferences.Editor edit = prefs.edit();
    // Refreshed here so that a color-blind setting changed after construction still decides which
    // id is saved for the same spinner position.
    updateThemeIds();
    edit.putString("themePref", themeIds[themeIndex]);
    edit.putString("sceneryPref", sceneIds[sceneIndex]);
    edit.commit();

    activity.getTracker().trackEvent("DataSet2", "Play Theme", themeIds[themeIndex], 1);
    activity.getTracker().trackEvent("DataSet2", "Play Circuit", sceneIds[sceneIndex], 1);
    boolean expert = prefs.getBoolean("expertModePref",false);
    // The Speed Mode event records the inverse of expertModePref, so it logs "true" when expert
    // mode is off.
    activity.getTracker().trackEvent("DataSet2", "Speed Mode", String.valueOf(!expert), 1);

    activity.startNewGame();
  }

  /**
   * Fills the two lines under the gallery: the target points of the selected scenery in the
   * current mode, and a stored score when one player is at level 0 and the other is above level 0
   * or has the android_none icon. Scores are looked up with the mode string, so Basic and Expert
   * results stay apart.
   */
  private void updateScorePanel()
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

    int[] scenePointsArray;
    String mode;
    String formatPoints;

    if (prefs.getBoolean("expertModePref", false))
    {
      mode = "Expert";
      scenePointsArray = activity.getResources().getIntArray(R.array.scenery_points);
      formatPoints = activity.getResources().getString(R.string.points_msg2);
    }
    else
    {
      mode = "Basic";
      scenePointsArray = activity.getResources().getIntArray(R.array.scenery_points2);
      formatPoints = activity.getResources().getString(R.string.points_msg1);

    }

    // Both points arrays are indexed by sceneIndex, so each needs an entry for every scenery id.
    String pointsText = String.format(formatPoints, scenePointsArray[sceneIndex]);

    String formatPlayerPoints = activity.getResources().getString(R.string.player_points_msg);

    List<String> players = new ArrayList<String>();
    List<String> scores = new ArrayList<String>();
    List<String> icons = new ArrayList<String>();
    List<String> modes = new ArrayList<String>();
    // Fills the four lists in parallel with the stored scores for this scenery; lookupValue then
    // searches them for each player.
    activity.getScoreStore().queryScoresWithMode(sceneIds[sceneIndex], players, scores, icons, modes);

    // Until players are picked, player 1 defaults to the human name at level 0 and player 2 to the
    // android name at level 1.
    String p1 = prefs.getString("current_player1", DefaultPlayerNames.getDefaultHumanName(activity.getApplicationContext()));
    int l1 = prefs.getInt("current_player1_level", 0);
    String i1 = prefs.getString("current_player1_icon", "anonymous");
    String s1 = activity.getScoreStore().lookupValue(sceneIds[sceneIndex], p1, mode, players, scores, modes);

    String p2 = prefs.getString("current_player2", DefaultPlayerNames.getDefaultAndroidName(activity.getApplicationContext()));
    int l2 = prefs.getInt("current_player2_level", 1);
    String i2 = prefs.getString("current_player2_icon", "android1");
    String s2 = activity.getScoreStore().lookupValue(sceneIds[sceneIndex], p2, mode, players, scores, modes);

    // Show the score of the human player when the other one is an android or nobody
    int score = 0;
    String playerPointsText;
    // Worked case: player 1 at level 2 and player 2 at level 0 with stored score "12" takes the
    // first branch and shows 12. Two level-0 players, two androids, or no stored score leave the
    // text empty and score at 0.
    if ((l1 > 0 || i1.equals("android_none")) && (l2 == 0 && !(s2.equals(""))))
    {
      score = Integer.parseInt(s2);
      playerPointsText = String.format(formatPlayerPoints, s2);
    }
    else if ((l2 > 0 || i2.equals("android_none")) && (l1 == 0 && !(s1.equals(""))))
    {
      score = Integer.parseInt(s1);
      playerPointsText = String.format(formatPlayerPoints, s1);
    }
    else
    {
      playerPointsText = "";
    }

    // Compares the shown score, or 0 when none is shown: with a target of 10, a score of 12 gives
    // white text plus the well-done line, while 7 stays yellow.
    if (score < scenePointsArray[sceneIndex])
    {
      playerPoints.setTextColor(Color.YELLOW);
    }
    else
    {
      playerPoints.setTextColor(Color.WHITE);
      String well_done = activity.getResources().getString(R.string.well_done_msg);
      playerPointsText = playerPointsText + "\n" + well_done;
    }
    scenePoints.setText(pointsText);
    playerPoints.setText(playerPointsText);
  }

  /**
   * Rebuilds the whole layout on each call, so every view field and listener is replaced and the
   * remembered indexes are reapplied to the new widgets.
   */
  public void showOptions()
  {
    activity.setContentView(R.layout.gameoptions);
    Spinner theme = (Spinner) activity.findViewById(R.id.themeSelector);
    ArrayAdapter<String> themeAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, themeNames);
    themeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    theme.setAdapter(themeAdapter);
    theme.setOnItemSelectedListener(new ThemeSelectedListener(this));

    // A restored or earlier theme position is reselected; otherwise 0 is taken to match the
    // spinner's first entry.
    if (themeIndex >= 0)
    {
      theme.setSelection(themeIndex);
    }
    else
    {
      themeIndex = 0;
    }

    Gallery scenery = (Gallery) activity.findViewById(R.id.gallery);
    SceneImageAdapter sceneAdapter = new SceneImageAdapter(this, activity);
    scenery.setAdapter(sceneAdapter);
    scenery.setOnItemSelectedListener(this);

    if (sceneIndex >= 0)
    {
      scenery.setSelection(sceneIndex);
    }
    else
    {
      sceneIndex = 0;
    }

    leftArrow = (ImageView) activity.findViewById(R.id.arrow_left);
    leftArrow.setOnClickListener(new PreviousSceneClickListener(this, scenery));
    rightArrow = (ImageView) activity.findViewById(R.id.arrow_right);
    rightArrow.setOnClickListener(new NextSceneClickListener(this, scenery));

    // onItemSelected and updateScorePanel write to these views, so they must be found before the
    // gallery reports a selection.
    sceneName = (TextView) activity.findViewById(R.id.scene_name);
    scenePoints = (TextView) activity.findViewById(R.id.scene_points);
    playerPoints = (TextView) activity.findViewById(R.id.player_points);

    Button go = (Button) activity.findViewById(R.id.go);
    go.setOnClickListener(new StartGameClickListener(this));
  }

  /**
   * Runs for every gallery selection, including those the arrow listeners make through
   * setSelection, which is how sceneIndex follows the gallery.
   */
  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    sceneIndex = position;
    // Arrows hide at the ends: with five sceneries, index 0 hides the left arrow and index 4 hides
    // the right one.
    if (sceneIndex == 0)
    {
      leftArrow.setVisibility(View.INVISIBLE);
    }
    else
    {
      leftArrow.setVisibility(View.VISIBLE);
    }
    if (sceneIndex == sceneIds.length - 1)
    {
      rightArrow.setVisibility(View.INVISIBLE);
    }
    else
    {
      rightArrow.setVisibility(View.VISIBLE);
    }
    sceneName.setText(sceneNames[sceneIndex]);
    updateScorePanel();
  }

  @Override
  public void onNothingSelected(AdapterView parent)
  {
  }

  /**
   * Expects the Bundle built by saveState, with the same keys; a missing key reads as 0.
   */
  public void restoreState(Parcelable parcelable)
  {
    themeIndex = ((Bundle) parcelable).getInt("GameOptions.Key1");
    sceneIndex = ((Bundle) parcelable).getInt("GameOptions.Key2");
  }

  public Parcelable saveState()
  {
    Bundle bundle = new Bundle();
    bundle.putInt("GameOptions.Key1", themeIndex);
    bundle.putInt("GameOptions.Key2", sceneIndex);
    return bundle;
  }
}
