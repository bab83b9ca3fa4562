/*
 * Click handler on the game-over screen that opens the scores view through that screen's activity.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class ViewScoresClickListener implements View.OnClickListener
{
  final GameOverScreen gameOverScreen;

  ViewScoresClickListener(GameOverScreen gameOverScreen)
  {
    this.gameOverScreen = gameOverScreen;
  }

  @Override
  public void onClick(View v)
  {
    gameOverScreen.activity.showScores();
  }

}
