/*
 * Shows the end-of-game screen with each player's name, icon and points, marks the winner, and
 * offers viewing scores, playing again or going home. The two scores are set only by restoreState
 * from the Intent extras score1 and score2, so it must run before showGameOver for real scores to
 * appear. A player whose stored name equals the no_one string has name, icon and points hidden,
 * and no winner is marked unless both players are present. The three buttons route through
 * listener classes back to this object and its activity.
 */
package com.tortetec.vectorace.platform;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.vectorace.R;

public class GameOverScreen
{
  /**
   * Zero until restoreState copies them from an Intent; the two getters return these values.
   */
  private int player1Score, player2Score;
  MainActivity activity;

  public GameOverScreen(MainActivity activity)
  {
    this.player1Score = 0;
    this.player2Score = 0;
    this.activity = activity;
  }

  /**
   * The icon preference names a drawable with an "_m" suffix added, so "anonymous" shows
   * anonymous_m; getIdentifier returns 0 when no such drawable exists.
   */
  private void setPlayerPanel(int nameId, String playerName, int iconId, String icon)
  {
    TextView textview = (TextView) activity.findViewById(nameId);
    textview.setText(playerName);
    Resources r = activity.getApplicationContext().getResources();
    int drawableId = r.getIdentifier(icon + "_m", "drawable", "com.tortetec.vectorace");
    ImageView image = (ImageView) activity.findViewById(iconId);
    image.setBackgroundResource(drawableId);
  }

  public void setPlayer1(String playerName, String icon)
  {
    setPlayerPanel(R.id.player1_2, playerName, R.id.player1Icon_2, icon);
  }

  public void setPlayer2(String playerName, String icon)
  {
    setPlayerPanel(R.id.player2_2, playerName, R.id.player2Icon_2, icon);

  }

  public int getPlayer1Score(){
    return this.player1Score;
  }

  public int getPlayer2Score(){
    return this.player2Score;
  }

  /**
   * Starts the new game first, then logs the Play Again event.
   */
  final void playAgain()
  {
    activity.startNewGame();
    activity.getTracker().trackEvent("DataSet2", "Play Again", "", 1);
  }

  public void showGameOver()
  {
    activity.setContentView(R.layout.gameover);

    SharedPreferences preference = PreferenceManager
      .getDefaultSharedPreferences(activity.getApplicationContext());
    String p1 = preference.getString("current_player1", DefaultPlayerNames.getDefaultHumanName(activity.getApplicationContext()));
    String p2 = preference.getString("current_player2", DefaultPlayerNames.getDefaultAndroidName(activity.getApplicationContext()));
    String i1 = preference.getString("current_player1_icon", "anonymous");
    String i2 = preference.getString("current_player2_icon", "android1");

    // Each stored name is compared with this string, so a player slot holding it counts as empty.
    String no_one = activity.getResources().getString(R.string.no_one);
    if (p1.equals(no_one))
    {
      activity.findViewById(R.id.player1_2).setVisibility(View.INVISIBLE);
      activity.findViewById(R.id.player1Icon_2).setVisibility(View.INVISIBLE);
    }
    else
    {
      activity.findViewById(R.id.player1_2).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.player1Icon_2).setVisibility(View.VISIBLE);
      setPlayer1(p1, i1);
    }

    if (p2.equals(no_one))
    {
      activity.findViewById(R.id.player2_2).setVisibility(View.INVISIBLE);
      activity.findViewById(R.id.player2Icon_2).setVisibility(View.INVISIBLE);
    }
    else
    {
      activity.findViewById(R.id.player2_2).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.player2Icon_2).setVisibility(View.VISIBLE);
      setPlayer2(p2, i2);
    }

    TextView player1Score = (TextView) activity.findViewById(R.id.player1Score);
    if (p1.equals(no_one))
    {
      player1Score.setVisibility(View.INVISIBLE);
    }
    else
    {
      player1Score.setVisibility(View.VISIBLE);
      player1Score.setText(String.format(activity.getResources().getString(R.string.points), this.player1Score));
    }

    TextView player2Score = (TextView) activity.findViewById(R.id.player2Score);
    if (p2.equals(no_one))
    {
      player2Score.setVisibility(View.INVISIBLE);
    }
    else
    {
      player2Score.setVisibility(View.VISIBLE);
      player2Score.setText(String.format(activity.getResources().getString(R.string.points), this.player2Score));
    }

    LinearLayout player1Back = (LinearLayout) activity.findViewById(R.id.player1Back);
    LinearLayout player2Back = (LinearLayout) activity.findViewById(R.id.player2Back);

    // Winner marking: scores 7 and 5 star player 1 and turn its points yellow, 5 and 7 do the same
    // for player 2, and a tie such as 6 and 6 stars both.
    if ((!p1.equals(no_one)) && (!p2.equals(no_one)))
    {
      if (this.player1Score > this.player2Score)
      {
        player1Back.setBackgroundResource(R.drawable.star);
        player1Score.setTextColor(Color.YELLOW);
      }
      else if (this.player1Score < this.player2Score)
      {
        player2Back.setBackgroundResource(R.drawable.star);
        player2Score.setTextColor(Color.YELLOW);
      }
      else if (this.player1Score == this.player2Score)
      {
        player1Back.setBackgroundResource(R.drawable.star);
        player2Back.setBackgroundResource(R.drawable.star);
        player1Score.setTextColor(Color.YELLOW);
        player2Score.setTextColor(Color.YELLOW);
      }
    }

    Button viewScores = (Button) activity.findViewById(R.id.view_scores);
    viewScores.setOnClickListener(new ViewScoresClickListener(this));

    Button play = (Button) activity.findViewById(R.id.play_again);
    play.setOnClickListener(new PlayAgainClickListener(this));

    Button goHome = (Button) activity.findViewById(R.id.go_home);
    goHome.setOnClickListener(new GoHomeClickListener(this));
  }

  /**
   * Expects an Intent shaped like the one saveState builds; a missing extra reads as -1.
   */
  public void restoreState(Parcelable parcelable)
  {
    player1Score = ((Intent) parcelable).getIntExtra("score1", -1);
    player2Score = ((Intent) parcelable).getIntExtra("score2", -1);
  }

  /**
   * Puts the scores under the same keys restoreState reads.
   */
  public Parcelable saveState()
  {
    Intent output = new Intent();
    output.putExtra("score1", player1Score);
    output.putExtra("score2", player2Score);
    return output;
  }
}
