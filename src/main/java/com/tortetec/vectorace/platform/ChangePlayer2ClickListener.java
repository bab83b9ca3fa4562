package com.tortetec.vectorace.platform;

import android.view.View;

/**
 * Handles the second change-player button by calling showSelectPlayer2.
 */
class ChangePlayer2ClickListener implements View.OnClickListener
{
  final HomeScreen homeScreen;

  ChangePlayer2ClickListener(HomeScreen homeScreen)
  {
    this.homeScreen = homeScreen;
  }

  @Override
  public void onClick(View v)
  {
    homeScreen.activity.showSelectPlayer2();
  }
}
