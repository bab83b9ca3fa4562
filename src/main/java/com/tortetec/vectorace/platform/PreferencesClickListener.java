/*
 * Click handler that opens the preferences through the home screen's activity when the preferences
 * button is pressed.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class PreferencesClickListener implements View.OnClickListener
{
  final HomeScreen homeScreen;

  PreferencesClickListener(HomeScreen homeScreen)
  {
    this.homeScreen = homeScreen;
  }

  @Override
  public void onClick(View v)
  {
    homeScreen.activity.showPreferences();
  }
}
