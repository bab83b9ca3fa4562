/*
 * Click handler for the vs text on the home screen; it swaps and saves the two current players.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class VsClickListener implements View.OnClickListener
{
  final HomeScreen homeScreen;

  VsClickListener(HomeScreen homeScreen)
  {
    this.homeScreen = homeScreen;
  }

  @Override
  public void onClick(View v)
  {
    homeScreen.continueLastGame();
  }
}
