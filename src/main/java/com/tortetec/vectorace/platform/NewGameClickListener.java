package com.tortetec.vectorace.platform;

import android.view.View;

/**
 * Handles the New Game button by calling the activity's showGameOptions.
 */
class NewGameClickListener implements View.OnClickListener
{
  final HomeScreen homeScreen;

  NewGameClickListener(HomeScreen homeScreen)
  {
    this.homeScreen = homeScreen;
  }

  @Override
  public void onClick(View v)
  {
    homeScreen.activity.showGameOptions();
  }
}
