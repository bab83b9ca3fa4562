/*
 * Click handler for the go button on the options screen; it saves the chosen theme and scenery and
 * starts the game.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class StartGameClickListener implements View.OnClickListener
{
  final GameOptionsScreen optionsScreen;

  StartGameClickListener(GameOptionsScreen optionsScreen)
  {
    this.optionsScreen = optionsScreen;
  }

  @Override
  public void onClick(View v)
  {
    optionsScreen.saveAndStart();
  }
}
