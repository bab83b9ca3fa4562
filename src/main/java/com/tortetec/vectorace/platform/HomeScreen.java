/*
 * Builds the home screen from the stored current players and connects its buttons to the activity
 * through small listener classes. showHome loads names and icons from shared preferences into the
 * fields and panels, and setPlayer1 and setPlayer2 keep fields and panels in step. Tapping the vs
 * text swaps the two players and saves them through the activity. The continue button is hidden
 * when no game_state is stored.
 */
package com.tortetec.vectorace.platform;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.vectorace.R;

public class HomeScreen
{
  MainActivity activity;
  Button continueButton;
  /**
   * Mirror what the panels show; continueLastGame reads them, so showHome must load them first.
   */
  private String player1Name, player2Name, player1Icon, player2Icon;

  public HomeScreen(MainActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Same drawable lookup as the game-over screen: icon "android1" is shown as android1_m.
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

  // Swaps player 1 and player 2 and saves both
  final void continueLastGame()
  {
    String temp1 = player1Name;
    String temp2 = player1Icon;
    setPlayer1(player2Name, player2Icon);
    activity.savePlayer(1, player2Name, player2Icon);
    setPlayer2(temp1, temp2);
    activity.savePlayer(2, temp1, temp2);
  }

  public void showHome()
  {
    activity.setContentView(R.layout.home);

    SharedPreferences preference = PreferenceManager
      .getDefaultSharedPreferences(activity.getApplicationContext());
    player1Name = preference.getString("current_player1", DefaultPlayerNames.getDefaultHumanName(activity.getApplicationContext()));
    player2Name = preference.getString("current_player2", DefaultPlayerNames.getDefaultAndroidName(activity.getApplicationContext()));
    player1Icon = preference.getString("current_player1_icon", "anonymous");
    player2Icon = preference.getString("current_player2_icon", "android1");

    setPlayer1(player1Name, player1Icon);
    setPlayer2(player2Name, player2Icon);

    // An empty string stands for no saved game.
    String game_state = preference.getString("game_state", "");

    TextView vs = (TextView) activity.findViewById(R.id.vs);
    vs.setOnClickListener(new VsClickListener(this));

    continueButton = (Button) activity.findViewById(R.id.continue_last);
    continueButton.setOnClickListener(new ContinueLastClickListener(this));
    if (game_state.equals(""))
    {
      continueButton.setVisibility(View.INVISIBLE);
    }

    Button newGame = (Button) activity.findViewById(R.id.new_game);
    newGame.setOnClickListener(new NewGameClickListener(this));

    Button preferences = (Button) activity.findViewById(R.id.preferences);
    preferences.setOnClickListener(new PreferencesClickListener(this));

    Button instructions = (Button) activity.findViewById(R.id.instructions);
    instructions.setOnClickListener(new InstructionsClickListener(this));

    Button promo = (Button) activity.findViewById(R.id.promo);
    promo.setOnClickListener(new PromoClickListener(this));

    Button changePlayer1 = (Button) activity.findViewById(R.id.change_player1);
    changePlayer1.setOnClickListener(new ChangePlayer1ClickListener(this));

    Button changePlayer2 = (Button) activity.findViewById(R.id.change_player2);
    changePlayer2.setOnClickListener(new ChangePlayer2ClickListener(this));
  }

  /**
   * Updates the field and the panel together, so a later swap uses what is on screen.
   */
  public void setPlayer1(String playerName, String icon)
  {
    player1Name = playerName;
    player1Icon = icon;
    setPlayerPanel(R.id.player1, playerName, R.id.player1Icon, icon);
  }

  public void setPlayer2(String playerName, String icon)
  {
    player2Name = playerName;
    player2Icon = icon;
    setPlayerPanel(R.id.player2, playerName, R.id.player2Icon, icon);

  }
}
