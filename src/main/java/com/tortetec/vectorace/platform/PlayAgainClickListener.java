/*
 * Click handler for the replay button; it asks the game-over screen to start a new game and log
 * it.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class PlayAgainClickListener implements View.OnClickListener
{
  final GameOverScreen gameOverScreen;

  PlayAgainClickListener(GameOverScreen gameOverScreen)
  {
    this.gameOverScreen = gameOverScreen;
  }

  @Override
  public void onClick(View v)
  {
    gameOverScreen.playAgain();
  }
}
