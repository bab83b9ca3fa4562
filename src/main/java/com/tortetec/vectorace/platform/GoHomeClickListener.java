/*
 * Click handler on the game-over screen that returns to the menu by calling the activity's
 * showMenu.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class GoHomeClickListener implements View.OnClickListener
{
  final GameOverScreen gameOverScreen;

  GoHomeClickListener(GameOverScreen gameOverScreen)
  {
    this.gameOverScreen = gameOverScreen;
  }

  @Override
  public void onClick(View v)
  {
    gameOverScreen.activity.showMenu();
  }
}
