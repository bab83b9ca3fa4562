package com.tortetec.vectorace.platform;

import android.view.View;

/**
 * Handles the first change-player button by calling showSelectPlayer1.
 */
class ChangePlayer1ClickListener implements View.OnClickListener
{
  final HomeScreen homeScreen;

  ChangePlayer1ClickListener(HomeScreen homeScreen)
  {
    this.homeScreen = homeScreen;
  }

  @Override
  public void onClick(View v)
  {
    homeScreen.activity.showSelectPlayer1();
  }
}
