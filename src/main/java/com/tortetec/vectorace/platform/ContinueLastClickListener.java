/*
 * Click handler that resumes the saved game through the home screen's activity when the continue
 * button is pressed.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class ContinueLastClickListener implements View.OnClickListener
{
  final HomeScreen homeScreen;

  ContinueLastClickListener(HomeScreen homeScreen)
  {
    this.homeScreen = homeScreen;
  }

  @Override
  public void onClick(View v)
  {
    homeScreen.activity.resumeGame();
  }
}
