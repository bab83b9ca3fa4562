/*
 * Click handler on the home screen that opens the instructions by calling the activity's
 * showInstructions.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class InstructionsClickListener implements View.OnClickListener
{
  final HomeScreen homeScreen;

  InstructionsClickListener(HomeScreen homeScreen)
  {
    this.homeScreen = homeScreen;
  }

  @Override
  public void onClick(View v)
  {
    homeScreen.activity.showInstructions();
  }
}
